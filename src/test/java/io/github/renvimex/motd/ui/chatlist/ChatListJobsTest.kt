package io.github.renvimex.motd.ui.chatlist

import androidx.compose.ui.test.assertIsNotEnabled
import io.github.renvimex.motd.service.session
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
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

/** The chat list's jobs from the program's start: MainActivity, the app's component, the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatListJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * FreshPreferences is the outer rule, so its setup runs before the activity rule launches
     * MainActivity and its teardown runs after the activity closes.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    /**
     * SupervisorJob keeps one failing child from cancelling the others; the whole scope is
     * cancelled in stop().
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    /**
     * A getter, so the app graph is read when a test uses it, not when the test object is built.
     */
    private val manager get() = app.graph.connectionManager()

    /**
     * The scope is cancelled before the server stops, so bob's coroutines end first.
     */
    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /** Onboards to the stand-in and leaves setup for the chat list; returns the network's id. */
    private fun start(): Long {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.finish()
        // Each poll lets composition go idle before looking for the chat_list tag; the wait gives
        // up after 30 seconds.
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty() }
        return id
    }

    /** Joins [channel] by typing /join in the network's server chat, as the chat screen would send it; returns the chat's id. */
    private fun join(networkId: Long, channel: String): Long {
        // The command goes through the connection manager into the network's server buffer, the
        // same path as text typed in that chat.
        runBlocking { manager.sendMessage(manager.ensureServerBuffer(networkId), "/join $channel") }
        app.waitFor(channel)
        // Fails unless exactly one chat list row carries the channel's name.
        return bufferId(channel)
    }

    /**
     * first() takes the flow's current list, and single throws on zero or several matches, so
     * display names must be unique in the list.
     */
    private fun bufferId(name: String) = runBlocking { app.graph.database().bufferDao().observeChatList().first().single { it.displayName == name }.bufferId }

    private fun bob(): IrcClient {
        return runBlocking { server.session("bob", scope) }.client
    }

    /**
     * The unmerged tree is searched so tags on nodes merged into a parent's semantics still count;
     * this helper and shown() wait at most 10 seconds.
     */
    private fun gone(tag: String) = rule.waitUntil(10_000) { rule.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

    private fun shown(tag: String) = rule.waitUntil(10_000) { rule.onAllNodesWithTag(tag, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aJoinedChannelCountsAnotherClientsMessagesAndMarkReadClearsThem() {
        val channel = join(start(), "#motd")
        val bob = bob()
        runBlocking {
            // Bob joins first so his messages reach the channel; the two PRIVMSGs should make the
            // badge read 2.
            bob.send(IrcMessage("JOIN", listOf("#motd")))
            bob.send(IrcMessage("PRIVMSG", listOf("#motd", "hello")))
            bob.send(IrcMessage("PRIVMSG", listOf("#motd", "anyone?")))
        }
        rule.waitUntil(15_000) { rule.onAllNodes(hasTestTag("unread_$channel") and hasText("2"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // A long press selects the row, which brings up the selection actions holding Mark as
        // read.
        rule.onNodeWithTag("chat_row_$channel").performTouchInput { longClick() }
        rule.onNodeWithContentDescription("Mark as read").performClick()
        gone("unread_$channel")
    }

    @Test
    fun theDrawerShowsTheNetworkAndDisconnectsAndReconnectsIt() {
        val id = start()
        rule.onNodeWithContentDescription("Open menu").performClick()
        // The drawer shows the connection status with the nick, and the test expects newbie as the
        // onboarded nick.
        app.waitFor("Connected · newbie")
        // The expand toggle's tag carries the network id that start() returned.
        rule.onNodeWithTag("drawer_expand_$id").performClick()
        app.click("Disconnect")
        // Disconnect has 15 seconds to show Disconnected; the reconnect then gets 20 seconds to
        // reach Connected again.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Disconnected")).fetchSemanticsNodes().isNotEmpty() }
        app.click("Reconnect")
        app.waitFor("Connected · newbie", 20_000)
    }

    @Test
    fun theNewConversationSheetRefusesAnEmptyChannelAndJoinsOne() {
        start()
        rule.onNodeWithContentDescription("New conversation").performClick()
        app.waitFor("Join channel")
        // Join starts disabled while the channel field is empty.
        rule.onNodeWithText("Join").assertIsNotEnabled()
        // Typed without a leading #, yet the chat that appears is #motd.
        rule.onNodeWithTag("new_sheet_channel").performTextInput("motd")
        rule.onNodeWithText("Join").performClick()
        app.waitFor("#motd")
    }

    @Test
    fun anInvitationFromAnotherClientIsAcceptedAndJoins() {
        start()
        val bob = bob()
        runBlocking {
            // Bob joins #secret before inviting, so he is on the channel he invites newbie to.
            bob.send(IrcMessage("JOIN", listOf("#secret")))
            bob.send(IrcMessage("INVITE", listOf("newbie", "#secret")))
        }
        app.click("Invitations")
        app.waitFor("Invited by bob")
        app.click("Join")
        app.waitFor("Joined")
        // !! fails the test if the buffer row is missing, and its joined flag must be true after
        // accepting.
        assertEquals(true, runBlocking { app.graph.database().bufferDao().observeById(bufferId("#secret"))!!.joined })
    }

    @Test
    fun aFolderCreatedInFolderManagementHoldsAChat() {
        val channel = join(start(), "#motd")
        rule.onNodeWithContentDescription("More actions").performClick()
        app.click("Manage folders")
        rule.onNodeWithContentDescription("Create folder").performClick()
        // Names the folder Work, picks #motd as its one chat, then saves; the management screen
        // then counts 1 chat.
        rule.onNodeWithTag("folder_name").performTextInput("Work")
        app.click("#motd")
        app.click("Save")
        app.waitFor("1 chat")
        rule.onNodeWithContentDescription("Back").performClick()
        // folderId!! fails the test unless saving put the chat into a folder; that id forms the
        // header's tag.
        val folder = runBlocking { app.graph.database().bufferDao().observeChatList().first().single { it.bufferId == channel }.folderId!! }
        shown("folder_header_$folder")
        shown("chat_row_$channel")
    }

    @Test
    fun archivingAChatHidesItAndUndoBringsItBack() {
        val channel = join(start(), "#motd")
        // The long press selects the row; Archive sits in the selection bar's overflow.
        rule.onNodeWithTag("chat_row_$channel").performTouchInput { longClick() }
        rule.onNodeWithContentDescription("More actions").performClick()
        app.click("Archive")
        app.waitFor("Chat archived")
        // The row leaves the list before Undo is pressed and returns after it.
        gone("chat_row_$channel")
        app.click("Undo")
        shown("chat_row_$channel")
        // Polls the database until the row's archived flag is false again, so Undo is checked in
        // storage as well as on screen.
        rule.waitUntil(10_000) { runBlocking { app.graph.database().bufferDao().observeChatList().first().single { it.bufferId == channel }.archived.not() } }
    }
}
