package io.github.renvimex.motd.ui.invite

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.RGBLuminanceSource
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.invite.JoinInviteV2
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.stubserver.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The invite jobs from the program's start: MainActivity, the app's component, the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class InviteJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val app = AppDriver(rule)
    /**
     * Getters, so the graph is read only when a test uses these.
     */
    private val db get() = app.graph.database()
    private val connections get() = app.graph.connectionManager()

    @After
    fun stop() = server.stop()

    /** Hands MainActivity a motd://invite link. */
    private fun open(link: String) = app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /**
     * Finds the editable field whose text or label matches, then replaces its whole content.
     */
    private fun type(label: String, text: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    /** Joins an invite to the stand-in as a new network with [nick] (a plaintext port, so the warning comes first); the app opens its chat. */
    private fun joinAs(nick: String): NetworkEntity {
        // Continue leaves the invite summary for the form where the nick is set.
        app.click("Continue")
        type("Nick", nick)
        rule.onNodeWithText("Connect").performScrollTo().performClick() // below the fold of the test's small screen
        app.click("Connect anyway")
        // Each poll idles Compose first, then requires exactly one saved network whose state in
        // the connection manager is Ready; 40 seconds covers connecting and registering.
        rule.waitUntil(40_000) {
            rule.waitForIdle()
            runBlocking { db.networkDao().allNow() }.singleOrNull()?.let { connections.connectionStates.value[it.id] is IrcClientState.Ready } == true
        }
        // single() fails if the join left anything but one network.
        return runBlocking { db.networkDao().allNow().single() }
    }

    @Test
    fun aChannelInviteWithItsKeyOpensTheJoinScreenWhichConnectsAndJoins() {
        // A v1 channel invite with key sesame; the screen warns that a key is included.
        open(JoinInviteCodec.encode(JoinInviteV1("127.0.0.1", server.ircPort, false, "#motd", "sesame")))
        app.waitFor("This invite contains a channel key.")
        val network = joinAs("friend")
        // The network takes host, port and TLS from the invite and the nick typed in joinAs.
        assertEquals(listOf("127.0.0.1", server.ircPort, false, "friend"), listOf(network.host, network.port, network.tls, network.nick))
        // The buffer is looked up by the normalized channel name and polled until it is marked
        // joined.
        rule.waitUntil(15_000) { rule.waitForIdle().let { runBlocking { db.bufferDao().byName(network.id, IrcIdentityRules().normalize("#motd")) }?.joined == true } }
        app.waitFor("Message") // the chat's composer
    }

    @Test
    fun aContactInviteFromTheDrawerRoundTripsThroughTheCodecAndTheQrCode() {
        // Onboards with nick alice so the contact invite carries that nick.
        app.onboard(server.ircPort, tls = false, nick = "alice")
        app.awaitReady()
        app.finish()
        rule.waitUntil(15_000) { rule.onAllNodesWithContentDescription("Open menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.click("Contact invite")
        app.click("Copy link")
        // Copy link puts the invite on the system clipboard, and its first item is the link text.
        val link = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        val invite = JoinInviteCodec.parse(link)
        // The contact invite is version 2 with alice's nick, and its network name here equals the
        // host.
        assertEquals(JoinInviteV2("127.0.0.1", server.ircPort, false, "alice", networkName = "127.0.0.1"), invite)
        val matrix = inviteQrMatrix(link)
        // Pixels are row-major: index i maps to column i % width and row i / width, so with width
        // 21 index 22 is (1, 1); set modules are black 0, the rest white 0xffffff.
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) 0 else 0xffffff }
        // Decoding the rendered QR and parsing it must give back the same invite.
        assertEquals(invite, JoinInviteCodec.parse(decodeInviteQr(RGBLuminanceSource(matrix.width, matrix.height, pixels))!!))
    }

    @Test
    fun aNetworkJoinedThroughAnInviteRemindsOfAnAccountInItsChatUntilNotNow() {
        open(JoinInviteCodec.encode(JoinInviteV1("127.0.0.1", server.ircPort, false, "#help")))
        joinAs("dora")
        // A network joined by invite, with no account signed in, shows this reminder in its chat.
        app.waitFor("You are not signed in to an account on this network. Register one to keep your nick.")
        app.click("Set up account")
        app.waitFor("Create account")
        // Goes back from the account screen to the chat, where the reminder is still shown.
        rule.onAllNodesWithContentDescription("Back").onFirst().performClick()
        app.click("Not now")
        // Not now dismisses the reminder from the chat.
        app.waitUntil { rule.onAllNodesWithText("Not now").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aLinkWithABadPayloadIsRefusedWithItsMessage() {
        // The channel value lacks a prefix, so the codec refuses it.
        open("motd://invite?v=1&host=127.0.0.1&port=6667&tls=1&channel=nochannel")
        app.waitFor("Could not use this invite.")
        // Nothing was saved to the database.
        assertTrue(runBlocking { db.networkDao().allNow() }.isEmpty())
    }

    @Test
    fun accountSetupRegistersWithAVerifiedEmailAndTurnsSaslOn() {
        open(JoinInviteCodec.encode(JoinInviteV1("127.0.0.1", server.ircPort, false, "#help")))
        val id = joinAs("carol").id
        app.waitFor("Message") // the chat's composer: back from the chat, then the server drawer's network settings
        // onFirst picks one of possibly several Back buttons on screen.
        rule.onAllNodesWithContentDescription("Back").onFirst().performClick()
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.waitFor("Connected · carol")
        // Expanding the network in the drawer exposes its settings entry.
        rule.onNodeWithTag("drawer_expand_$id").performClick()
        app.click("Network settings")
        app.waitFor("Set up account")
        // Scrolled into view first, since the settings can run below the screen.
        rule.onNodeWithText("Set up account").performScrollTo().performClick()
        // The account form opens with the network's nick, carol.
        app.waitFor("carol")
        type("Email (optional)", "carol@example.org")
        app.click("Create account")
        app.waitFor("Verification code")
        type("Verification code", server.verificationCode("carol")!!)
        app.click("Verify")
        app.waitFor("Your account is ready.", 40_000)
        val network = runBlocking { db.networkDao().allNow().single() }
        // Verification stores SASL PLAIN with carol as user, and the connection is Ready
        // afterward.
        assertEquals(listOf("PLAIN", "carol"), listOf(network.saslMechanism, network.saslUser))
        assertTrue(connections.connectionStates.value[network.id] is IrcClientState.Ready)
    }
}
