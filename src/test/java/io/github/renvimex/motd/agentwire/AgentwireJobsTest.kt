/*
 * Drives the whole app against a StandInServer, with a second IRC client, bob, acting as the
 * Agentwire bridge. start() launches bob, waits for it to be Ready, then has it join #agent, set
 * an agentwire:v1 topic and post a turn.completed line. Only after that does the app onboard,
 * switch Agentwire on and join each requested channel. Everything bob receives is queued in
 * bobEvents, and bobGets drains that queue to find what the app sent. The server and the coroutine
 * scope belong to one test instance and are torn down in stop().
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.robolectric.Shadows.shadowOf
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The agent session from the program's start: a channel whose topic declares agentwire:v1, with bob as its bridge. */
@RunWith(RobolectricTestRunner::class)
class AgentwireJobsTest {
    /**
     * This rule is not annotated itself; the RuleChain wraps it, so FreshPreferences runs outside
     * it, before the activity launches.
     */
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * The server starts when the test object is built. JUnit builds one object per test method, so
     * each test gets its own server, and stop() shuts it down.
     */
    private val server = StandInServer().start()
    /**
     * The SupervisorJob keeps a failing child from cancelling its siblings. stop() cancels the
     * whole scope, which ends bob's run loop.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    /**
     * The queue is unlimited, so bob's run loop never suspends while the test is not draining
     * events.
     */
    private val bobEvents = Channel<IrcEvent>(Channel.UNLIMITED)

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * On each wait tick, this drains every queued event without blocking: tryReceive yields null
     * when the queue is empty, which breaks the loop. Events that are not a ChatMessage from
     * newbie matching the predicate are thrown away, so a later call cannot see them. The method
     * returns the first matching text.
     */
    private fun bobGets(match: (String) -> Boolean): String {
        var got: String? = null
        app.waitUntil { while (got == null) (bobEvents.tryReceive().getOrNull() ?: break).let { e -> got = (e as? IrcEvent.ChatMessage)?.takeIf { it.source.nick == "newbie" && match(it.text) }?.text }; got != null }
        return got!!
    }

    /**
     * bob opens its own plain socket connection to the server's IRC port, separate from the app's
     * connection.
     */
    private val bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())

    /** bob bridges #agent; the app joins [channels] with Labs' Agentwire on; gives their buffer ids. */
    private fun start(vararg channels: String): List<Long> {
        // runCatching swallows whatever run throws, including the cancellation when stop() cancels
        // the scope.
        scope.launch { runCatching { bob.run(bobEvents) } }
        app.io {
            // bob sends nothing until its state reaches Ready.
            bob.state.first { it is IrcClientState.Ready }
            bob.send(IrcMessage("JOIN", listOf("#agent")))
            // The topic names bob as account and agent. The text after the bar, "Build fixer", is
            // what openAgentSession later waits to see.
            bob.send(IrcMessage("TOPIC", listOf("#agent", "agentwire:v1;account=bob;agent=bob;backend=pi | Build fixer")))
            // This line is posted before the app has joined. openAgentSession still waits for
            // "Ready for work", so the app has to obtain this earlier line.
            bob.send(IrcMessage("PRIVMSG", listOf("#agent", """agentwire:v1 {"kind":"turn.completed","sid":"s1","tid":"t1","text":"Ready for work"}""")))
        }
        app.onboard(server.ircPort, tls = false)
        val networkId = app.awaitReady()
        app.finish()
        // Agentwire is switched on only after onboarding has finished, through the app's graph on
        // the io dispatcher.
        app.io { app.graph.agentwirePrefs().setEnabled(true) }
        return channels.map { name ->
            var id = 0L
            // Holds the time of the last join request. It starts at 0, so the first tick asks at
            // once; after that, a join is repeated every 3 s until it succeeds.
            var asked = 0L
            app.waitUntil(30_000) {
                // Errors from joinChannel are ignored; the next request three seconds later simply
                // tries again.
                if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, name) } } }
                // A buffer counts once it is joined, and #agent must also have its topic stored.
                // For example, #dev is accepted as soon as it is joined, while #agent waits until
                // bob's topic arrives.
                app.io { app.graph.database().bufferDao().byName(networkId, name) }?.takeIf { it.joined && (it.topic != null || name != "#agent") }?.also { id = it.id } != null
            }
            id
        }
    }

    private fun openChat(id: Long) {
        // Waits up to 30 s for the chat list row tagged with this buffer id before tapping it.
        app.waitUntil(30_000) { rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
    }

    /** Opens the agent screen of #agent, whose topic bob (the bridge) sets. */
    private fun openAgentSession() {
        openChat(start("#agent").single())
        // performClick throws while the "Agent session" action is absent, so the tap is retried
        // until it succeeds.
        app.waitUntil { runCatching { rule.onNodeWithContentDescription("Agent session").performClick() }.isSuccess }
        app.waitFor("Build fixer")
        app.waitFor("Ready for work")
    }

    @Test
    fun theAgentScreenOpensFromTheChannelSendsPromptsAndAnswersApprovals() {
        openAgentSession()
        rule.onNodeWithTag("agentwire_composer").performTextInput("fix the build")
        rule.onNodeWithContentDescription("Send").performClick()
        // The prompt has to reach bob as a plain channel line, without the agentwire prefix.
        assertEquals("fix the build", bobGets { !it.startsWith(AGENTWIRE_PREFIX) })

        // bob, as the bridge, posts an approval request with rid r1. Tapping "Allow once" must
        // send back a prefixed command carrying op request.approve and that same rid.
        app.io { bob.send(IrcMessage("PRIVMSG", listOf("#agent", """agentwire:v1 {"kind":"request","rid":"r1","sid":"s1","text":"Run make?"}"""))) }
        app.click("Allow once")
        assertTrue(bobGets { it.startsWith(AGENTWIRE_PREFIX) }.let { "\"op\":\"request.approve\"" in it && "\"rid\":\"r1\"" in it })
    }

    @Test
    fun catchingUpAChatHandsItsRecentMessagesToTheAgentChatsContext() {
        // start returns ids in argument order, so agent is #agent's buffer and dev is #dev's.
        val (agent, dev) = start("#agent", "#dev")
        app.io {
            bob.send(IrcMessage("JOIN", listOf("#dev")))
            bob.send(IrcMessage("PRIVMSG", listOf("#dev", "the build fails on arm")))
            bob.send(IrcMessage("PRIVMSG", listOf("#dev", "only with -O2")))
        }
        openChat(dev)
        app.waitFor("only with -O2", 30_000)
        rule.onNodeWithContentDescription("More").performClick()
        app.click("Catch up")
        app.waitFor("The messages you pick are sent to the agent.")
        // The test waits until exactly one "Catch up" node is on screen, so the second click has a
        // single target.
        app.waitUntil { rule.onAllNodesWithText("Catch up").fetchSemanticsNodes().size == 1 }
        app.click("Catch up")
        app.waitUntil { rule.onAllNodesWithTag("share_$agent").fetchSemanticsNodes().isNotEmpty() }
        // The share tag carries #agent's buffer id, which makes #agent the receiver of the picked
        // messages.
        rule.onNodeWithTag("share_$agent").performClick()
        app.waitUntil { runCatching { rule.onNodeWithContentDescription("Agent session").performClick() }.isSuccess }
        app.waitFor("Context selected")
        // Both of bob's #dev lines must appear in the agent session, each quoted as "> bob: " and
        // joined by a newline.
        app.waitFor("> bob: the build fails on arm\n> bob: only with -O2")
    }

    @Test
    fun holdingToTalkSendsAVoiceMessageToTheAgentsChannel() {
        // RECORD_AUDIO is granted on the shadow application before the hold gesture starts
        // recording.
        shadowOf(rule.activity.application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        openAgentSession()
        app.holdToRecord("agentwire_voice", 1_000)
        // The recorded message must reach bob as a link to the server's HTTP port that carries a
        // ".wav#k=" fragment.
        assertTrue(bobGets { ".wav#k=" in it }.startsWith("http://127.0.0.1:${server.httpPort}/"))
    }
}
