package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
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

/** Channel info and the channel list from the program's start: MainActivity, the app's component, the stand-in server and a second client. */
@RunWith(RobolectricTestRunner::class)
class ChannelInfoJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    private val bobEvents = Channel<IrcEvent>(Channel.UNLIMITED)
    /**
     * A getter, so the database is fetched from the app's graph at each use rather than when the
     * test object is built.
     */
    private val db get() = app.graph.database()

    @After
    fun stop() {
        // Cancelling scope ends bob's run loop; the server stops after it.
        scope.cancel()
        server.stop()
    }



    private fun start(): Long {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.finish()
        // Calling waitForIdle inside the condition lets composition catch up before each check for
        // chat_list.
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty() }
        return id
    }

    /** Bob opens #motd and sets its topic, the app joins and bob makes it an operator; opens the chat's info from its top bar. */
    private fun openInfo(): Long {
        val networkId = start()
        val bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())
        scope.launch { runCatching { bob.run(bobEvents) } }
        // Bob must be Ready before he sends, and JOIN goes before TOPIC so the topic is set on a
        // channel he is in.
        app.io {
            bob.state.first { it is IrcClientState.Ready }
            bob.send(IrcMessage("JOIN", listOf("#motd")))
            bob.send(IrcMessage("TOPIC", listOf("#motd", "Talk about motd")))
        }
        // Waits for the server to echo the topic to bob, so it is in place before the app joins.
        bobSees { it is IrcEvent.Topic && it.topic == "Talk about motd" }
        app.io { app.graph.connectionManager().joinChannel(networkId, "#motd") }
        var id = 0L
        // Only a row with joined set counts, and its id is captured for the chat row's tag.
        app.waitUntil { app.io { db.bufferDao().byName(networkId, "#motd") }?.takeIf { it.joined }?.also { id = it.id } != null }
        app.io { bob.send(IrcMessage("MODE", listOf("#motd", "+o", "newbie"))) }
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
        // Tapping the topic shown in the chat's top bar opens channel info.
        app.click("Talk about motd")
        app.waitFor("Channel info")
        return id
    }

    private fun bobSees(match: (IrcEvent) -> Boolean) = app.io {
        while (!match(bobEvents.receive())) Unit
    }

    @Test
    fun channelInfoShowsTopicAndMembersAndSendsTopicBanAndModeChanges() {
        val id = openInfo()
        app.waitFor("Talk about motd")
        rule.onNodeWithTag("topic_edit").performClick()
        rule.onNodeWithTag("dialog_field").performTextReplacement("New topic")
        rule.onNodeWithText("Save").performClick()
        // Bob must see the new topic come from newbie, and the app's stored buffer must then carry
        // it too.
        bobSees { it is IrcEvent.Topic && it.topic == "New topic" && it.source?.nick == "newbie" }
        app.waitUntil { app.io { db.bufferDao().observeById(id) }?.topic == "New topic" }

        rule.onNodeWithTag("channel_info").performScrollToNode(hasTestTag("mode_on_m"))
        rule.onNodeWithTag("mode_on_m").performClick()
        // The mode_on_m toggle must reach bob as +m.
        bobSees { it is IrcEvent.ModeChanged && it.modes == "+m" }

        rule.onNodeWithTag("channel_info").performScrollToNode(hasText("Bans"))
        rule.onNodeWithText("Bans").performClick()
        rule.onNodeWithTag("ban_who").performTextInput("bob")
        rule.onNodeWithTag("ban_confirm").performClick()
        // The NICK scope's mask, bob!*@*, reaches bob as a +b with that mask as its only argument.
        bobSees { it is IrcEvent.ModeChanged && it.modes == "+b" && it.args == listOf("bob!*@*") }
        app.waitFor("Ban sent.")

        // performScrollToNode throws while a member row is missing, so each scroll is retried
        // until both bob and newbie are listed.
        for (nick in listOf("bob", "newbie")) app.waitUntil { runCatching { rule.onNodeWithTag("channel_info").performScrollToNode(hasTestTag("member_$nick")) }.isSuccess }

        // Both changes of one MODE line to the same member hold: newbie steps down from operator to voice.
        app.io {
            val networkId = db.bufferDao().observeById(id)!!.networkId
            // Sent from the app's own client, so the app processes the server's reply like any
            // other mode change.
            app.graph.connectionManager().clientFor(networkId)!!.send(IrcMessage("MODE", listOf("#motd", "-o+v", "newbie", "newbie")))
        }
        // After -o+v, newbie's prefixes must be exactly "+": the removal of @ and the addition of
        // + both apply.
        app.waitUntil { app.io { db.memberDao().allNow(id) }.any { it.nick == "newbie" && it.prefixes == "+" } }
    }

    @Test
    fun leavingTheChannelPartsAndRemovesTheChat() {
        val id = openInfo()
        app.click("Leave channel")
        app.waitFor("Leave channel?")
        rule.onNodeWithTag("leave_confirm").performClick()
        // The PART from newbie reaches bob, and the chat's buffer row is then deleted from the
        // database.
        bobSees { it is IrcEvent.Parted && it.source.nick == "newbie" }
        app.waitUntil { app.io { db.bufferDao().observeById(id) } == null }
    }

    @Test
    fun theChannelListShowsTheServersChannelsAndJoinsOne() {
        val networkId = start()
        val bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())
        scope.launch { runCatching { bob.run(bobEvents) } }
        app.io {
            bob.state.first { it is IrcClientState.Ready }
            bob.send(IrcMessage("JOIN", listOf("#kotlin")))
            bob.send(IrcMessage("JOIN", listOf("#android")))
        }
        // Waiting for the second JOIN means both channels exist before the app requests the list.
        bobSees { it is IrcEvent.Joined && it.channel == "#android" }
        rule.onNodeWithContentDescription("New conversation").performClick()
        app.click("Browse channels")
        app.waitFor("#kotlin")
        app.waitFor("#android")
        rule.onNodeWithTag("join_#kotlin").performClick()
        app.waitUntil { app.io { db.bufferDao().byName(networkId, "#kotlin") }?.joined == true }
        app.waitFor("Joined")
        // Joining #kotlin leaves #android's join button in place, still exactly one of it.
        assertEquals(1, rule.onAllNodesWithTag("join_#android").fetchSemanticsNodes().size)
    }
}
