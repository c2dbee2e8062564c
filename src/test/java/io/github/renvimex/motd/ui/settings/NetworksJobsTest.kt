/*
 * Drives the network screens end to end under Robolectric: the settings list of networks, the
 * add-network form, network settings, ignore masks, and a soju bouncer with its child networks and
 * console. Tests begin with start, which onboards newbie against a StandInServer and waits for the
 * chat list. They then move through the drawer with helpers that scroll lazy lists before finding
 * fields or buttons. Outcomes are checked through the connection manager's state flow, the network
 * DAO and raw SQL, while extra IRC sessions on the shared scope act as other users. stop cancels
 * that scope and stops the server after each test.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.ui.test.SemanticsMatcher
import io.github.renvimex.motd.service.session
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithText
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

/** The network screens from the program's start: MainActivity, the app's component and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class NetworksJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * Started when the test instance is built, so each test gets its own running server before any
     * rule runs.
     */
    private val server = StandInServer().start()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    private val db get() = app.graph.database()
    /**
     * A getter, so the connection manager is looked up from the graph only after the activity has
     * started.
     */
    private val connections get() = app.graph.connectionManager()

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /** Scrolls the screen's list to the node first (lazy lists compose only what shows), unless it stands in a dialog. */
    private fun shown(matcher: SemanticsMatcher) = rule.onNode(matcher).also {
        // Failures are swallowed: with no scrollable node, index 0 throws, and a node outside the
        // list cannot be scrolled to. Either way the unscrolled node is still returned.
        runCatching { rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(matcher) }
    }

    /**
     * Matches an editable field by its label or current text.
     */
    private fun field(label: String) = shown(hasSetTextAction() and hasText(label))

    /**
     * Requiring a click action skips plain labels that show the same text.
     */
    private fun tap(text: String) = shown(hasText(text) and hasClickAction()).performClick()

    /**
     * Blocks the calling thread until the DAO returns all stored networks.
     */
    private fun networks(): List<NetworkEntity> = runBlocking { db.networkDao().allNow() }

    /**
     * Runs raw SQL on the IO dispatcher and returns the first column of every row as strings; use
     * closes the cursor.
     */
    private fun column(sql: String): List<String> = runBlocking(Dispatchers.IO) { db.query(sql, null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } } }


    /** Onboards the stand-in as newbie and waits until it is ready, on the chat list. */
    private fun start(): Long {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.finish()
        // waitForIdle inside the condition lets pending UI work settle on each poll, for up to 30
        // seconds.
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty() }
        return id
    }

    private fun drawer(item: String) {
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.click(item)
    }

    /** Opens the network's settings from the server drawer. */
    private fun networkSettings(id: Long) {
        rule.onNodeWithContentDescription("Open menu").performClick()
        // The drawer must show the network connected as newbie before its row is expanded.
        app.waitFor("Connected · newbie")
        rule.onNodeWithTag("drawer_expand_$id").performClick()
        app.click("Network settings")
    }

    /** Opens the add-network form from the drawer and fills it for the stand-in's plaintext port, confirming the plaintext warning. */
    private fun addNetwork(nick: String, bouncer: Boolean = false) {
        drawer("Add network")
        // The bouncer choice comes first, so the form shows its SASL fields.
        if (bouncer) tap("Bouncer")
        field("Server").performTextInput("127.0.0.1")
        // Replacement clears whatever the port field holds before the server's plaintext port goes
        // in.
        field("Port").performTextReplacement("${server.ircPort}")
        // Toggles TLS; the saved network is later expected to have tls false.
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
    fun theSettingsNetworksRowListsTheNetworksAndOpensTheInviteScanner() {
        start()
        drawer("Settings")
        app.waitFor("Appearance")
        rule.onNode(hasText("Networks") and hasClickAction()).performScrollTo().performClick() // below the fold of the test's small screen
        // The networks row shows the host and port, so a substring match finds it.
        app.waitUntil { rule.onAllNodes(hasText("127.0.0.1:${server.ircPort}", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        tap("Scan invite")
        app.waitFor("Paste an invite link")
    }

    @Test
    fun aNetworkAddedThroughTheFormIsSavedAndConnects() {
        start()
        addNetwork("formnick")
        // Done when any connection reports Ready with the nick typed in the form.
        app.waitUntil { connections.connectionStates.value.values.any { (it as? IrcClientState.Ready)?.nick == "formnick" } }
        val saved = networks().single { it.nick == "formnick" }
        assertEquals(listOf("127.0.0.1", server.ircPort, false), listOf(saved.host, saved.port, saved.tls))
    }

    @Test
    fun aFormWithAnEmptyHostOrABadPortIsRefused() {
        start()
        drawer("Add network")
        // A nick with no server leaves Connect and save disabled.
        field("Nick").performTextInput("someone")
        shown(hasText("Connect and save") and hasClickAction()).assertIsNotEnabled()
        field("Server").performTextInput("127.0.0.1")
        // 70000 is above the highest TCP port, 65535, so the button stays disabled.
        field("Port").performTextReplacement("70000")
        shown(hasText("Connect and save") and hasClickAction()).assertIsNotEnabled()
        // Only the onboarded network exists, so nothing was saved.
        assertEquals(1, networks().size)
    }

    @Test
    fun aNewNameAndNickSavedInNetworkSettingsAreWhatTheReconnectUses() {
        val id = start()
        networkSettings(id)
        field("Display name").performTextReplacement("Home")
        field("Nick").performTextReplacement("renamed")
        app.click("Save")
        // The reconnect is seen when this network's state is Ready with the new nick.
        app.waitUntil { (connections.connectionStates.value[id] as? IrcClientState.Ready)?.nick == "renamed" }
        // The rename applies to the one onboarded network.
        assertEquals("Home", networks().single().name)
    }

    @Test
    fun anIgnoreMaskHidesTheSendersMessages() {
        networkSettings(start())
        tap("Network tools")
        field("Mask, such as nick!*@*").performTextInput("bob!*@*")
        app.click("Add ignore")
        app.waitFor("bob!*@*")
        for (nick in listOf("bob", "carol")) {
            // bob matches the mask and carol does not; each sends a private message to newbie from
            // its own session.
            val client = runBlocking { server.session(nick, scope) }.client
            runBlocking { client.send(IrcMessage("PRIVMSG", listOf("newbie", "hi from $nick"))) }
        }
        val senders = "SELECT sender FROM messages WHERE text LIKE 'hi from %'"
        // Once carol's row is stored, a list holding only carol shows that no message from bob was
        // stored.
        app.waitUntil { "carol" in column(senders) }
        assertEquals(listOf("carol"), column(senders))
    }

    /** Adds a soju bouncer for the stand-in's account alice; the app opens its networks, importing them. */
    private fun bouncer(): Long {
        // The account the bouncer form logs in with through SASL.
        server.addAccount("alice", "secret")
        start()
        addNetwork("alice", bouncer = true)
        // The imported networks page shows the server's network name.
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
        // The new network shows up as a stored child of the root once BouncerServ has created it.
        app.waitUntil { networks().any { it.parentId == root && it.name == "second" } }
        val child = networks().single { it.parentId == root && it.name == "second" }
        app.waitUntil { connections.connectionStates.value[child.id] is IrcClientState.Ready }
        // Joining a channel on the child gives it a stored buffer.
        runBlocking { connections.joinChannel(child.id, "#second") }
        app.waitUntil { "#second" in column("SELECT name FROM buffers WHERE networkId = ${child.id}") }
        app.waitFor("second")
        // Index 1 picks the second More button on screen, taken here as the new network's.
        rule.onAllNodesWithContentDescription("More")[1].performClick()
        app.click("Delete from bouncer")
        app.click("Delete")
        // After the delete is confirmed, both the stored child and its name on screen must go.
        app.waitUntil { networks().none { it.id == child.id } }
        app.waitUntil { rule.onAllNodesWithText("second").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theConsoleShowsBouncerServsAnswer() {
        bouncer()
        rule.onNodeWithText("Console").performScrollTo().performClick()
        // "Verified" appears once the console has read BouncerServ's help.
        app.waitFor("Verified")
        field("Command").performTextInput("help nosuch")
        // Waits up to 15 seconds for the Send button to become enabled before clicking it.
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Send") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Send").performClick()
        val answer = hasText("unknown command \"nosuch\"", substring = true)
        // The reply may sit below the fold, so a successful scroll to it is the check.
        app.waitUntil { runCatching { rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(answer) }.isSuccess }
    }
}
