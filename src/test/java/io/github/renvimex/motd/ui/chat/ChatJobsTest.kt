package io.github.renvimex.motd.ui.chat

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import io.github.renvimex.motd.service.session
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.semantics.SemanticsProperties
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.stubserver.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation's jobs from the program's start: MainActivity, the app's component, the stand-in server and a second client. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * The server starts when the field is initialised. JUnit 4 makes a new instance for each test
     * method, so every test gets its own server and port.
     */
    private val server = StandInServer().start()
    /**
     * SupervisorJob keeps a failure in one child, such as bob's run loop, from cancelling the
     * other coroutines launched here.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    /**
     * With an unlimited buffer, bob's run loop never suspends on a slow reader. Events wait here
     * until bobGets or the invite wait drains them, and any that do not match are thrown away.
     */
    private val bobEvents = Channel<IrcEvent>(Channel.UNLIMITED)
    /**
     * Assigned only inside channel(), so reading bob before channel() has run throws.
     */
    private lateinit var bob: IrcClient

    @After
    fun stop() {
        // The scope is cancelled before the server stops, so bob's loop ends before its socket is
        // closed under it.
        scope.cancel()
        server.stop()
    }



    /** Onboards, puts bob and the app in #test, sends bob's [lines] first; returns the channel's buffer id. */
    private fun channel(lines: List<String> = emptyList()): Long {
        app.onboard(server.ircPort, tls = false)
        val networkId = app.awaitReady()
        app.finish()
        bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())
        // runCatching swallows the error bob.run raises when the scope is cancelled or the socket
        // closes at teardown.
        scope.launch { runCatching { bob.run(bobEvents) } }
        app.io {
            // Nothing is sent until bob reports Ready, so JOIN and the PRIVMSGs go out on a
            // registered session.
            bob.state.first { it is IrcClientState.Ready }
            bob.send(IrcMessage("JOIN", listOf("#test")))
            lines.forEach { bob.send(IrcMessage("PRIVMSG", listOf("#test", it))) }
            bob.probeLiveness(10_000) // the server has taken every line before the app joins
        }
        // id is written from inside the waitUntil lambda. asked holds the time of the last JOIN
        // request and starts at 0.
        var id = 0L
        var asked = 0L
        app.waitUntil(30_000) { // Finish connects the bouncer's network, and the session may come back once meanwhile: JOIN again until it holds
            // Because asked starts at 0, the first pass always sends JOIN, and after that it
            // repeats at most every 3 s. runCatching ignores a join that fails while the session
            // is down.
            if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, "#test") } } }
            // The wait ends only when the #test buffer row exists and is marked joined. Its id is
            // then kept for the caller.
            app.io { app.graph.database().bufferDao().byName(networkId, "#test") }?.takeIf { it.joined }?.also { id = it.id } != null
        }
        return id
    }

    /** Opens the chat from its row in the chat list. */
    private fun open(bufferId: Long) {
        // waitForIdle inside the condition lets the chat list recompose before each check for the
        // row's tag.
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_row_$bufferId").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$bufferId").performClick()
        // The composer appearing is the sign that the chat screen, not the list, is showing.
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Reads the stored rows straight from the database, independent of what the UI has rendered.
     */
    private fun rows(bufferId: Long): List<TimelineEventEntity> = app.io { app.graph.database().messageDao().historyRowsForMerge(bufferId) }

    /**
     * Counts nodes whose text equals text exactly. 0 means it is not on screen.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    /** Waits, letting the app's main looper run, for bob's next chat message that matches. */
    private fun bobGets(match: (IrcEvent.ChatMessage) -> Boolean): IrcEvent.ChatMessage {
        var got: IrcEvent.ChatMessage? = null
        // Each poll drains every queued event until one matches or the channel is empty. The break
        // hands control back to waitUntil, which runs the main looper and polls again. Events that
        // do not match are lost to later calls.
        app.waitUntil { while (got == null) (bobEvents.tryReceive().getOrNull() ?: break).let { e -> got = (e as? IrcEvent.ChatMessage)?.takeIf(match) }; got != null }
        return got!!
    }

    private fun longPress(text: String) {
        // Waits for the text to show before long-pressing it, which opens the message's action
        // sheet.
        app.waitFor(text)
        rule.onNodeWithText(text).performTouchInput { longClick() }
    }

    private fun send(text: String) {
        // performTextInput adds to whatever the composer already holds, then Send is tapped.
        rule.onNodeWithTag("composer").performTextInput(text)
        rule.onNodeWithContentDescription("Send").performClick()
    }

    @Test
    fun historyShowsInOrderAndOlderPagesComeFromTheServer() {
        val lines = (1..240).map { "line %03d".format(it) }
        val id = channel(lines)
        open(id)
        val shownLines = { rule.onAllNodes(hasText("line ", substring = true)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() to it.boundsInRoot.top } }
        app.waitUntil(40_000) { shownLines().size >= 2 } // the chat opens at the first unread line
        // The oldest line is not stored yet when the chat opens, so the later check proves an
        // older page was fetched from the server.
        assertTrue(rows(id).none { it.text == "line 001" })
        // Sorting by the top edge in root makes upper the visible line nearest the top.
        val (upper, lower) = shownLines().sortedBy { it.second }.let { it[0].first to it[1].first }
        assertTrue("$upper above $lower", upper < lower)
        app.waitUntil(90_000) {
            val list = rule.onNodeWithTag("message_list")
            list.performScrollToIndex(list.fetchSemanticsNode().config[SemanticsProperties.CollectionInfo].rowCount - 1) // the oldest row stands last
            listOf("Load older messages", "Retry").firstOrNull { shown(it) > 0 }?.let { rule.onNodeWithText(it).performClick() } // where paging stops short of the start or fails, the footer offers these, and a user taps them
            shown("line 001") > 0
        }
        assertTrue(rows(id).any { it.text == "line 001" })
    }

    @Test
    fun aNotificationTapJumpsToAnOlderMessage() {
        val id = channel((1..240).map { "line %03d".format(it) })
        open(id)
        // Waits until the newest line is stored, so the whole history is present before leaving
        // the chat.
        app.waitUntil(40_000) { rows(id).any { it.text == "line 240" } }
        rule.onNodeWithContentDescription("Back").performClick()
        // Takes the first line row historyRowsForMerge returns, and jumps to its msgid.
        val target = rows(id).first { it.text?.startsWith("line ") == true }
        // The intent action and the notif_buffer_id and notif_jump_msgid extras are what the
        // notification's tap is expected to deliver to the running activity.
        app.newIntent(Intent("io.github.renvimex.motd.OPEN_BUFFER").putExtra("notif_buffer_id", id).putExtra("notif_jump_msgid", target.msgid))
        app.waitFor(target.text!!, 30_000)
    }

    @Test
    fun aMessageFromTheComposerReachesTheOtherClientAndShowsOnceAndTheOtherClientsShows() {
        val id = channel()
        open(id)
        send("hello bob")
        // The app's messages come from the nick newbie, which is how bob's filter tells them apart
        // from its own echoes.
        assertEquals("hello bob", bobGets { it.source.nick == "newbie" }.text)
        app.waitUntil { rows(id).any { it.text == "hello bob" && it.msgid != null } && shown("hello bob") > 0 } // the list follows the database
        // Exactly one node: the message sent from the composer and the server's echo of it must
        // not both be listed.
        assertEquals(1, shown("hello bob"))
        app.io { bob.send(IrcMessage("PRIVMSG", listOf("#test", "hi newbie"))) }
        app.waitFor("hi newbie")
    }

    @Test
    fun aSlashCommandGoesToTheServerAndAnUnknownOneStaysInTheComposer() {
        val id = channel()
        open(id)
        send("/msg bob psst")
        assertEquals("psst", bobGets { it.source.nick == "newbie" }.text)
        app.waitFor("psst")
        rule.mainClock.autoAdvance = false // the snackbar would come and go within one idle wait
        send("/frob")
        // With the clock stopped, each poll advances one frame and checks for the snackbar, so it
        // cannot come and go between checks.
        rule.waitUntil(15_000) { rule.mainClock.advanceTimeByFrame(); shown("Commands here must start with /.") > 0 }
        rule.mainClock.autoAdvance = true
        // The unknown command is not sent. Its text stays in the composer.
        app.waitFor("/frob")
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        val id = channel()
        open(id)
        rule.onNodeWithTag("composer").performTextInput("   ")
        // A composer holding only whitespace leaves Send disabled.
        rule.onNodeWithContentDescription("Send").assertIsNotEnabled()
        // Replacement, not input, so the spaces are gone and bob receives exactly "after".
        rule.onNodeWithTag("composer").performTextReplacement("after")
        rule.onNodeWithContentDescription("Send").performClick()
        assertEquals("after", bobGets { it.source.nick == "newbie" }.text)
    }

    @Test
    fun aNickCompletesAndABoldWordGoesOutWithItsCodes() {
        val id = channel(listOf("hey"))
        open(id)
        rule.onNodeWithTag("composer").performTextInput("bo")
        // The node is searched for only under the completions popup, so "bob" elsewhere on screen,
        // such as in the message list, does not match.
        rule.waitUntil(10_000) { rule.onAllNodes(hasAnyAncestor(hasTestTag("completions")) and hasText("bob")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasAnyAncestor(hasTestTag("completions")) and hasText("bob")).performClick()
        rule.onNodeWithContentDescription("More composer actions").performClick()
        // Bold is switched on before "hi" is typed, so the bold codes wrap only that word.
        app.click("Bold")
        rule.onNodeWithTag("composer").performTextInput("hi")
        rule.onNodeWithContentDescription("Send").performClick()
        assertEquals("bob: \u0002hi\u0002", bobGets { it.source.nick == "newbie" }.text)
    }

    @Test
    fun aDraftSurvivesLeavingTheChat() {
        val id = channel()
        open(id)
        rule.onNodeWithTag("composer").performTextInput("half a thought")
        // Runs main-looper work scheduled within the next second before leaving the chat, so the
        // draft is stored first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.onNodeWithContentDescription("Back").performClick()
        // The composer vanishing shows the chat has closed before it is opened again.
        rule.waitUntil(10_000) { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isEmpty() }
        open(id)
        app.waitFor("half a thought")
    }

    @Test
    fun aMessageIsForwardedToAnotherChatWithItsSender() {
        val id = channel(listOf("ship it friday"))
        // The network id is read from the stored buffer row for the joins below.
        val networkId = app.io { app.graph.database().bufferDao().rawById(id)!!.networkId }
        // bob joins #other, so a message forwarded there reaches bob.
        app.io { bob.send(IrcMessage("JOIN", listOf("#other"))) }
        var other = 0L
        app.waitUntil(30_000) {
            // Unlike channel(), JOIN is sent on every poll until the #other buffer is marked
            // joined.
            app.io { app.graph.connectionManager().joinChannel(networkId, "#other"); app.graph.database().bufferDao().byName(networkId, "#other") }?.takeIf { it.joined }?.also { other = it.id } != null
        }
        open(id)
        longPress("ship it friday")
        app.click("Forward")
        // Each forward target is tagged with its buffer id, so the test picks #other's by id.
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("message_forward_target_$other").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("message_forward_target_$other").performClick()
        rule.onNodeWithTag("message_forward_confirm").performClick()
        // The forward quotes the message with its original sender as "> bob: …".
        assertEquals("> bob: ship it friday", bobGets { it.target == "#other" }.text)
    }

    @Test
    fun aMessageGoesToATranslationAppThroughTheChooser() {
        val pm = shadowOf(rule.activity.packageManager)
        val translator = android.content.ComponentName("org.example.translate", "org.example.translate.Translate")
        // Registers an exported activity with the package manager that answers ACTION_PROCESS_TEXT
        // for text/plain, so there is an app to offer for translation.
        pm.addActivityIfNotPresent(translator).exported = true
        pm.addIntentFilterForActivity(translator, android.content.IntentFilter(Intent.ACTION_PROCESS_TEXT).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        val id = channel(listOf("bonjour à tous"))
        open(id)
        longPress("bonjour à tous")
        app.click("Translate")
        app.click("Other app")
        var started: Intent? = null
        // Each poll drains the activities started so far and keeps a chooser found on an earlier
        // pass.
        app.waitUntil { started = generateSequence { shadowOf(rule.activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } ?: started; started != null }
        // The chooser wraps the real intent under EXTRA_INTENT, and the message travels as its
        // EXTRA_PROCESS_TEXT. The single-argument getParcelableExtra is deprecated, hence the
        // suppression.
        @Suppress("DEPRECATION")
        assertEquals("bonjour à tous", (started!!.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)?.getStringExtra(Intent.EXTRA_PROCESS_TEXT))
    }

    @Test
    fun aReplyCarriesTheRepliedMessagesMsgid() {
        val id = channel(listOf("who's there?"))
        open(id)
        longPress("who's there?")
        app.click("Reply")
        // A mistyped command is refused; the draft it leaves still answers the message.
        send("/mee waves")
        // The refused command is left in the composer, which is then cleared so "me" goes out
        // alone.
        app.waitFor("/mee waves")
        rule.onNodeWithTag("composer").performTextReplacement("")
        send("me")
        val reply = bobGets { it.source.nick == "newbie" }
        // The reply's +draft/reply tag must equal the stored msgid of the message it answers.
        assertEquals(rows(id).single { it.text == "who's there?" }.msgid, reply.tags["+draft/reply"])
    }

    @Test
    fun aReactionShowsAndIsTakenBack() {
        val id = channel(listOf("nice work"))
        open(id)
        longPress("nice work")
        // Reaction buttons in the sheet are tagged react_ followed by the emoji.
        rule.onNodeWithTag("react_👍").performClick()
        // The chip shows the emoji and its count. Tapping your own chip takes the reaction back.
        app.waitFor("👍 1")
        app.click("👍 1")
        app.waitUntil { shown("👍 1") == 0 }
        // The database also holds no reactions for the message's msgid once the chip is gone.
        assertTrue(app.io { app.graph.database().reactionDao().observeFor(id, listOf(rows(id).single { it.text == "nice work" }.msgid!!)).first() }.isEmpty())
    }

    @Test
    fun aRedactedMessageIsHidden() {
        val id = channel()
        open(id)
        send("oops")
        // Waits for the server's echo to give the row a msgid before the sheet is used.
        app.waitUntil { rows(id).any { it.text == "oops" && it.msgid != null } }
        var pressed = 0L
        app.waitUntil(60_000) { // a sheet opened before the list took in the server's echo offers no delete: it is closed and opened again
            if (System.currentTimeMillis() - pressed > 3_000) {
                if (shown("Reply") > 0) app.click("Copy") else longPress("oops") // the sheet's own item closes it; the activity's Back would leave the chat
                pressed = System.currentTimeMillis()
            }
            shown("Delete message") > 0
        }
        app.click("Delete message")
        app.click("Delete")
        // The original text leaves the list and a placeholder naming the sender takes its place.
        app.waitUntil { shown("oops") == 0 }
        app.waitFor("newbie: message deleted")
    }

    @Test
    fun typingFromTheOtherClientShows() {
        val id = channel()
        open(id)
        // An IRCv3 TAGMSG with +typing=active, which the app shows as a typing notice.
        app.io { bob.send(IrcMessage("TAGMSG", listOf("#test"), mapOf("+typing" to "active"))) }
        app.waitFor("bob is typing…")
    }

    @Test
    fun theReadMarkerMovesWhenTheMessageIsRead() {
        val id = channel(listOf("read me"))
        open(id)
        app.waitFor("read me")
        // The stored serverTime of the line is what the read marker must reach.
        val sent = rows(id).single { it.text == "read me" }.serverTime
        val networkId = app.io { app.graph.database().bufferDao().rawById(id) }!!.networkId
        app.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // the read position is debounced on the main looper
            app.io {
                // With no client yet, 0 is returned and the wait keeps polling.
                val client = app.graph.connectionManager().clientFor(networkId) ?: return@io 0L
                withTimeoutOrNull(5_000) { // a session that is going away may never answer
                    // UNDISPATCHED subscribes to broadcastEvents before fetchReadMarker sends its
                    // request, so a fast answer is not missed.
                    val marker = async(start = CoroutineStart.UNDISPATCHED) { client.broadcastEvents.first { it is IrcEvent.ReadMarker && it.target == "#test" } as IrcEvent.ReadMarker }
                    client.fetchReadMarker("#test")
                    // The poll ends once the marker the server reports is at or after the
                    // message's time.
                    marker.await().timestamp
                } ?: 0L
            } >= sent
        }
    }

    @Test
    fun anInviteFromTheMenuOrTheNickSheetReachesItsUserAndAnEmptyNickIsRefused() {
        val id = channel(listOf("bob was here"))
        val networkId = app.io { app.graph.database().bufferDao().observeById(id) }!!.networkId
        // The app joins #side, which becomes the target of the invite sent from the nick sheet.
        app.io { app.graph.connectionManager().joinChannel(networkId, "#side") }
        app.waitUntil { app.io { app.graph.database().bufferDao().byName(networkId, "#side") }?.joined == true }
        val carl = app.io { server.session("carl", scope) }
        open(id)
        rule.onNodeWithContentDescription("More").performClick()
        app.click("Invite user")
        // Tapping Invite with the nick field empty is refused with an error rather than sent.
        app.click("Invite")
        app.waitFor("Enter a valid nick.")
        rule.onNode(hasSetTextAction() and hasText("Nick")).performTextInput("carl")
        rule.mainClock.autoAdvance = false // the snackbar would come and go within one idle wait
        app.click("Invite")
        rule.waitUntil(15_000) { rule.mainClock.advanceTimeByFrame(); shown("Invite sent.") > 0 }
        rule.mainClock.autoAdvance = true
        // carl must get an INVITE for #test.
        app.io { carl.next<IrcEvent.Invited> { it.channel == "#test" } }

        longPress("bob was here")
        app.click("User details")
        app.click("Invite to channel")
        app.click("#side")
        var invited = false
        // The same draining loop as bobGets, waiting for an Invited event for #side.
        app.waitUntil { while (!invited) (bobEvents.tryReceive().getOrNull() ?: break).let { invited = it is IrcEvent.Invited && it.channel == "#side" }; invited }

        // Compact density shows the nick inline with the text, which is why the next lookups use
        // "bob: bob was here".
        app.io { app.graph.settingsRepository().update { it.copy(layoutDensity = LayoutDensity.COMPACT) } }
        app.click("bob: bob was here") // a compact row's nick opens the same sheet
        app.waitFor("Invite to channel")
        // Mention closes the user sheet, which the wait below confirms.
        app.click("Mention")
        app.waitUntil { shown("Invite to channel") == 0 }
        // In compact rows a long-press still opens the message sheet, not the user sheet.
        longPress("bob: bob was here")
        app.waitFor("User details")
    }
}
