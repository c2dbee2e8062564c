/*
 * Runs the whole app under Robolectric against a local IRC server to check four jobs: onboarding
 * saves and connects a network; a private message from a second client notifies and the inline
 * reply reaches that client; the connection returns when the server comes back on the same port;
 * and an STS advertisement leads to a TLS connection once its certificate is trusted. The private
 * helpers forward to AppDriver.
 */
package io.github.renvimex.motd.service

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.EntryPointAccessors
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.di.RequiredE2eEntryPoint
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.stubserver.StandInServer
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The connection jobs from the program's start: MainActivity, the app's component, the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ConnectionJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * FreshPreferences wraps the activity rule, so stored preferences are reset before
     * MainActivity launches.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()

    /**
     * Runs bob's client and is cancelled in stop, so it does not outlive the test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    private val app = AppDriver(rule)
    /**
     * A getter, so each use reads the driver's graph at that moment.
     */
    private val graph get() = app.graph

    private fun waitFor(text: String) = app.waitFor(text)

    private fun click(text: String) = app.click(text)

    private fun onboard(port: Int, tls: Boolean) = app.onboard(port, tls)

    private fun awaitReady() = app.awaitReady()

    @Test
    fun onboardingToTheStandInSavesTheNetworkAndConnects() {
        onboard(server.ircPort, tls = false)
        val id = awaitReady()
        val saved = runBlocking { graph.database().networkDao().byId(id)!! }
        // Compares host, port, TLS flag and nick in one list, so a failure shows all four.
        assertEquals(listOf("127.0.0.1", server.ircPort, false, "newbie"), listOf(saved.host, saved.port, saved.tls, saved.nick))
    }

    @Test
    fun aMessageFromAnotherClientNotifiesAndTheInlineReplyReachesIt() {
        onboard(server.ircPort, tls = false)
        awaitReady()
        val bobEvents = Channel<IrcEvent>(Channel.UNLIMITED)
        // A second client built straight from the IRC client classes, outside the app, acting as
        // another user.
        val bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())
        // runCatching keeps bob's run from throwing into the scope when its connection ends or the
        // scope is cancelled.
        scope.launch { runCatching { bob.run(bobEvents) } }
        // Waits up to 10 s for bob to finish registering before sending.
        runBlocking { withTimeout(10_000) { bob.state.first { it is IrcClientState.Ready } } }
        runBlocking { bob.send(IrcMessage("PRIVMSG", listOf("newbie", "lunch?"))) }
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))
        rule.waitUntil(15_000) { notifications.allNotifications.any { it.extras.toString().contains("lunch?") } }
        // The notification must have exactly one action, the reply; single fails the test
        // otherwise.
        val reply = notifications.allNotifications.first { it.extras.toString().contains("lunch?") }.actions.single()
        // Rebuilds the reply broadcast from the saved intent and adds the typed text under the
        // remote input's key, as the system would on a reply.
        val answer = Intent(shadowOf(reply.actionIntent).savedIntent).also {
            RemoteInput.addResultsToIntent(arrayOf(RemoteInput.Builder(reply.remoteInputs.single().resultKey).build()), it, Bundle().apply { putCharSequence(reply.remoteInputs.single().resultKey, "on my way") })
        }
        // Calls the receiver directly instead of broadcasting, so the reply is handled right here.
        ReplyReceiver().onReceive(ApplicationProvider.getApplicationContext(), answer)
        // Reads bob's events, skipping everything else, until a chat message from newbie arrives;
        // times out after 15 s.
        val got = runBlocking { withTimeout(15_000) { while (true) { val e = bobEvents.receive(); if (e is IrcEvent.ChatMessage && e.source.nick == "newbie") return@withTimeout e } ; error("") } }
        assertEquals("on my way", (got as IrcEvent.ChatMessage).text)
    }

    @Test
    fun theConnectionComesBackAfterTheServerDropsIt() {
        onboard(server.ircPort, tls = false)
        awaitReady()
        val port = server.ircPort
        server.stop()
        // Polls until no network is Ready; waitForIdle inside each check lets the app's state
        // changes settle.
        rule.waitUntil(15_000) { graph.connectionManager().connectionStates.value.values.none { it is IrcClientState.Ready }.also { rule.waitForIdle() } }
        // Restarts on the old port because the saved network points at it.
        val again = StandInServer().start(ircPort = port)
        try {
            rule.waitUntil(30_000) { graph.connectionManager().connectionStates.value.values.any { it is IrcClientState.Ready }.also { rule.waitForIdle() } }
        } finally {
            again.stop()
        }
    }

    /** The plaintext port advertises STS: the app moves to TLS, where the self-signed certificate asks. */
    @Test
    fun stsMovesToTlsWhereASelfSignedCertificateAsksAndTrustConnects() {
        server.advertiseSts = true
        onboard(server.ircPort, tls = false)
        waitFor("Untrusted certificate")
        waitFor(server.certificateSha256)
        click("Trust")
        awaitReady()
        // The only network's client must now use a TLS endpoint, though it was onboarded with tls
        // = false.
        assertEquals(true, graph.connectionManager().clientFor(graph.connectionManager().connectionStates.value.keys.single())?.config?.endpoint?.tls)
    }
}
