package io.github.renvimex.motd.ui.settings

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcClientConfig
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.irc.transport.SocketTransportFactory
import io.github.renvimex.motd.irc.transport.TransportEndpoint
import io.github.renvimex.motd.stubserver.StandInServer
import io.github.renvimex.motd.ui.nav.AddNetworkRoute
import io.github.renvimex.motd.ui.nav.NetworkSettingsRoute
import io.github.renvimex.motd.ui.nav.NetworkToolsRoute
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network screens from the program's start: MainActivity, the app's component and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NetworksJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    private val db get() = app.graph.database()
    private val connections get() = app.graph.connectionManager()

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /** Scrolls the screen's list to the node first: lazy lists compose only what shows. */
    private fun shown(matcher: SemanticsMatcher) = rule.onNode(matcher).also { rule.onNode(hasScrollToIndexAction()).performScrollToNode(matcher) }

    private fun field(label: String) = shown(hasSetTextAction() and hasText(label))

    private fun tap(text: String) = shown(hasText(text) and hasClickAction()).performClick()

    private fun networks(): List<NetworkEntity> = runBlocking { db.networkDao().allNow() }

    private fun column(sql: String): List<String> = runBlocking(Dispatchers.IO) { db.query(sql, null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } } }

    private fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) = rule.waitUntil(timeoutMs) {
        rule.waitForIdle()
        condition()
    }

    /** Fills the add-network form for the stand-in's plaintext port and confirms the plaintext warning. */
    private fun addNetwork(nick: String, bouncer: Boolean = false) {
        app.navigate(AddNetworkRoute)
        if (bouncer) tap("Bouncer")
        field("Server").performTextInput("127.0.0.1")
        field("Port").performTextReplacement("${server.ircPort}")
        tap("Use TLS")
        field("Nick").performTextInput(nick)
        if (bouncer) {
            field("SASL user name").performTextInput("alice")
            field("soju password").performTextInput("secret")
        }
        tap("Connect and save")
        app.click("Connect anyway")
    }

    @Test
    fun aNetworkAddedThroughTheFormIsSavedAndConnects() {
        addNetwork("formnick")
        val id = app.awaitReady()
        val saved = networks().single { it.id == id }
        assertEquals(listOf("127.0.0.1", server.ircPort, false, "formnick"), listOf(saved.host, saved.port, saved.tls, saved.nick))
    }

    @Test
    fun aFormWithAnEmptyHostOrABadPortIsRefused() {
        app.navigate(AddNetworkRoute)
        field("Nick").performTextInput("someone")
        shown(hasText("Connect and save") and hasClickAction()).assertIsNotEnabled()
        field("Server").performTextInput("127.0.0.1")
        field("Port").performTextReplacement("70000")
        shown(hasText("Connect and save") and hasClickAction()).assertIsNotEnabled()
        assertTrue(networks().isEmpty())
    }

    @Test
    fun aNewNameAndNickSavedInNetworkSettingsAreWhatTheReconnectUses() {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.navigate(NetworkSettingsRoute(id))
        field("Display name").performTextReplacement("Home")
        field("Nick").performTextReplacement("renamed")
        app.click("Save")
        waitUntil { (connections.connectionStates.value[id] as? IrcClientState.Ready)?.nick == "renamed" }
        assertEquals("Home", networks().single().name)
    }

    @Test
    fun anIgnoreMaskHidesTheSendersMessages() {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.navigate(NetworkToolsRoute(id))
        field("Mask, such as nick!*@*").performTextInput("bob!*@*")
        app.click("Add ignore")
        app.waitFor("bob!*@*")
        for (nick in listOf("bob", "carol")) {
            val client = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), nick), SocketTransportFactory())
            scope.launch { runCatching { client.run(Channel(Channel.UNLIMITED)) } }
            runBlocking { withTimeout(10_000) { client.state.first { it is IrcClientState.Ready } } }
            runBlocking { client.send(IrcMessage("PRIVMSG", listOf("newbie", "hi from $nick"))) }
        }
        val senders = "SELECT sender FROM messages WHERE text LIKE 'hi from %'"
        waitUntil { "carol" in column(senders) }
        assertEquals(listOf("carol"), column(senders))
    }

    /** Adds a soju bouncer for the stand-in's account alice; the app opens its networks, importing them. */
    private fun bouncer(): Long {
        server.addAccount("alice", "secret")
        addNetwork("alice", bouncer = true)
        app.waitFor("stand-in.local")
        return networks().single { it.role == NetworkRole.BOUNCER_ROOT }.id
    }

    @Test
    fun aBouncersNetworksAreListedAndOneCreatedOrDeletedThroughBouncerServComesOrGoes() {
        val root = bouncer()
        tap("Add to bouncer")
        field("Name").performTextInput("second")
        field("Address").performTextInput("irc://second.test")
        app.click("Save")
        waitUntil { networks().any { it.parentId == root && it.name == "second" } }
        val child = networks().single { it.parentId == root && it.name == "second" }
        waitUntil { connections.connectionStates.value[child.id] is IrcClientState.Ready }
        runBlocking { connections.joinChannel(child.id, "#second") }
        waitUntil { "#second" in column("SELECT name FROM buffers WHERE networkId = ${child.id}") }
        app.waitFor("second")
        rule.onAllNodesWithContentDescription("More")[1].performClick()
        app.click("Delete from bouncer")
        app.click("Delete")
        waitUntil { networks().none { it.id == child.id } }
        waitUntil { rule.onAllNodesWithText("second").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theConsoleShowsBouncerServsAnswer() {
        bouncer()
        app.click("Console")
        field("Command").performTextInput("help network")
        rule.onNodeWithContentDescription("Send").performClick()
        waitUntil { rule.onAllNodes(hasText("network delete", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }
}
