/*
 * Drives the whole app under Robolectric through MainActivity to check message search, the
 * mentions feed and text shared in by an intent. Each test first calls chat, which onboards
 * against a StandInServer, joins #motd and has a second IRC session named bob post lines there. It
 * waits until every line is stored, so the UI checks that follow see settled data. Assertions read
 * both the Compose semantics tree and the database DAOs through AppDriver's io helper. stop
 * cancels the shared coroutine scope and stops the server after each test.
 */
package io.github.renvimex.motd.ui.search

import android.content.Intent
import io.github.renvimex.motd.service.session
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search, the feeds and sharing into the app, from the program's start with the stand-in server and a second client. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * FreshPreferences is the outer rule, so it is set up before the activity launches and torn
     * down after it closes.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    /**
     * SupervisorJob keeps one failing coroutine, such as a server session, from cancelling the
     * others in the scope; stop cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    /**
     * A getter, not a stored value, so each use asks the app's graph for the database after the
     * activity has started.
     */
    private val db get() = app.graph.database()

    @After
    fun stop() {
        // The scope is cancelled first, ending bob's session before the server itself is stopped.
        scope.cancel()
        server.stop()
    }



    /**
     * Searches the unmerged tree, so tags on children folded into a parent's semantics are still
     * found; true when at least one node carries the tag.
     */
    private fun tagged(tag: String) = rule.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Onboards as newbie, joins #motd with bob, who says [lines] (newbie is named in the last); returns the chat's id. */
    private fun chat(vararg lines: String): Long {
        app.onboard(server.ircPort, tls = false)
        val networkId = app.awaitReady()
        app.finish()
        app.waitUntil { tagged("chat_list") }
        app.io { app.graph.connectionManager().joinChannel(networkId, "#motd") }
        var id = 0L
        // Polls until the buffer row exists and is joined, capturing its id as a side effect; the
        // lambda gives non-null only in that case.
        app.waitUntil { app.io { db.bufferDao().byName(networkId, "#motd") }?.takeIf { it.joined }?.also { id = it.id } != null }
        // bob's session runs in the shared scope, so stop can cancel it.
        val bob = app.io { server.session("bob", scope) }.client
        app.io {
            bob.send(IrcMessage("JOIN", listOf("#motd")))
            lines.forEach { bob.send(IrcMessage("PRIVMSG", listOf("#motd", it))) }
        }
        // Done only when every sent line has a stored row in this buffer; with no lines the check
        // passes at once.
        app.waitUntil { app.io { db.messageDao().historyRowsForMerge(id) }.let { rows -> lines.all { l -> rows.any { it.text == l } } } }
        return id
    }

    @Test
    fun searchFindsAWordLocallyAndOnTheServerAndOpensTheChatAtTheHit() {
        val id = chat("the quick brown fox", "nothing here")
        rule.onNodeWithContentDescription("Search").performClick()
        app.waitFor("Type to search your messages.")
        rule.onNodeWithTag("search_field").performTextInput("zebra")
        // "zebra" is in neither line, so the empty result state must show.
        app.waitFor("No results")
        rule.onNodeWithTag("search_field").performTextReplacement("brown")
        // Hit rows are tagged with the stored message id, so the id is looked up from the buffer's
        // history.
        val hit = app.io { db.messageDao().historyRowsForMerge(id) }.single { it.text == "the quick brown fox" }
        app.waitUntil { tagged("search_hit_${hit.id}") }
        assertEquals(1, rule.onAllNodes(hasTestTag("search_results")).fetchSemanticsNodes().size)

        // Switches the search to the server; exactly one server hit must come back.
        rule.onNodeWithTag("search_chip_server").performClick()
        app.waitUntil { tagged("server_hit") }
        assertEquals(1, rule.onAllNodesWithTag("server_hit").fetchSemanticsNodes().size)

        // Back to local scope across all chats, where the same local hit must show again.
        rule.onNodeWithText("All chats").performClick()
        app.waitUntil { tagged("search_hit_${hit.id}") }
        rule.onNodeWithTag("search_hit_${hit.id}").performClick()
        // Opening the hit leaves search: the message text is on screen and the results list is
        // gone.
        app.waitUntil { rule.onAllNodes(hasText("the quick brown fox")).fetchSemanticsNodes().isNotEmpty() && !tagged("search_results") }
    }

    @Test
    fun anEmptyQueryShowsNothing() {
        chat("the quick brown fox")
        rule.onNodeWithContentDescription("Search").performClick()
        // A query of only spaces must count as empty and keep the prompt.
        rule.onNodeWithTag("search_field").performTextInput("   ")
        app.waitFor("Type to search your messages.")
        rule.waitForIdle()
        // The pause gives any delayed search time to run before the check; the idle waits flush UI
        // work on either side.
        Thread.sleep(400)
        rule.waitForIdle()
        // Neither a server hit nor the message text may appear for a blank query.
        assertEquals(false, tagged("server_hit") || rule.onAllNodes(hasText("the quick brown fox")).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theMentionsFeedListsOnlyTheMessagesThatNameTheUser() {
        // Only the second line names newbie, so only it may reach the mentions feed.
        chat("just chatting", "newbie: are you there?")
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.click("Mentions")
        app.waitFor("newbie: are you there?")
        assertEquals(0, rule.onAllNodes(hasText("just chatting")).fetchSemanticsNodes().size)
    }

    @Test
    fun aSharedTextLandsInTheChosenChatsComposer() {
        val id = chat("hello")
        // ACTION_SEND with plain text is delivered to the running activity as a new intent.
        app.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this"))
        app.waitFor("Share to")
        // Share targets are tagged with the buffer id that chat returned.
        rule.onNodeWithTag("share_$id").performClick()
        // Checks the composer draft stored for that buffer, not the screen.
        app.waitUntil { app.io { db.composerDraftDao().byRoom(id) }?.text == "look at this" }
    }
}
