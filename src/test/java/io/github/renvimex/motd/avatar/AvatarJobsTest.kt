/*
 * Runs the whole app under Robolectric against a local StandInServer and checks that avatars can
 * be set, stored, published and shown. Each test onboards through AppDriver, which connects to the
 * server's IRC port and gives back a network id. Helpers then read a buffer's avatarOverrideModel
 * from the app's Room database and wait for Compose nodes tagged avatar_image inside a chat row.
 * The server starts when the test instance is built. stop() stops it and cancels the IO scope that
 * holds any second user's session.
 */
package io.github.renvimex.motd.avatar

import android.app.Activity
import io.github.renvimex.motd.service.session
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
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
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Avatars from the program's start: MainActivity, the app's component and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AvatarJobsTest {
    /**
     * FreshPreferences is the outer rule of the chain, so its setup runs before this rule launches
     * MainActivity.
     */
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    /**
     * This runs as each test instance is constructed, which is before any rule applies, so the
     * ports are known when onboarding begins.
     */
    private val server = StandInServer().start()
    private val app = AppDriver(rule)
    /**
     * This is a getter, so each use reads the database from app.graph at that moment instead of
     * keeping one captured when the field was built.
     */
    private val db get() = app.graph.database()

    /**
     * With a SupervisorJob, one failed child does not cancel the others. stop() cancels the whole
     * scope after each test.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * Onboards over plain TCP (tls = false) to the server's IRC port and waits for the ready
     * network id. It then calls finish on the driver before returning that id.
     */
    private fun start(): Long {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.finish()
        return id
    }

    /**
     * Reads the buffer row inside app.io. The result is null when no row comes back or the row has
     * no override model.
     */
    private fun avatarModel(id: Long) = app.io { db.bufferDao().observeById(id) }?.avatarOverrideModel

    /** Joins #art and opens its avatar editor from channel info; returns the channel's buffer id. */
    private fun openAvatarEditor(): Long {
        val networkId = start()
        // The TOPIC sets the channel's topic to "Pictures", and that text is the tap target used
        // below to open channel info. The !! requires a client to exist for the network.
        app.io {
            app.graph.connectionManager().joinChannel(networkId, "#art")
            app.graph.connectionManager().clientFor(networkId)!!.send(IrcMessage("TOPIC", listOf("#art", "Pictures")))
        }
        var id = 0L
        // Polls until the #art row exists and is marked joined, and records its id as a side
        // effect of the check.
        app.waitUntil { app.io { db.bufferDao().byName(networkId, "#art") }?.takeIf { it.joined }?.also { id = it.id } != null }
        // Chat rows are tagged with their buffer id, so the row must be rendered before it can be
        // clicked.
        app.waitUntil { rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
        app.click("Pictures")
        app.click("Change avatar")
        return id
    }

    private fun awaitShownInChatList(id: Long) {
        // Two back presses leave the avatar editor and then the chat.
        repeat(2) { rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        // Searches the unmerged tree so that an image node keeps its own tag even inside a row
        // whose semantics are merged.
        app.waitUntil { rule.onAllNodes(hasTestTag("avatar_image") and hasAnyAncestor(hasTestTag("chat_row_$id")), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aChatsAvatarSetFromALinkShowsInTheChatListAndABadLinkIsRefused() {
        val id = openAvatarEditor()
        // An ftp link is refused with the validation message, and no override is written.
        rule.onNodeWithTag("avatar_url_field").performTextInput("ftp://127.0.0.1/me.png")
        app.click("Save link")
        app.waitFor("Enter a valid https link.")
        assertNull(avatarModel(id))
        val link = "https://127.0.0.1:${server.httpPort}/art.png"
        // Uses replacement rather than input so the new link does not get appended to the refused
        // text.
        rule.onNodeWithTag("avatar_url_field").performTextReplacement(link)
        app.click("Save link")
        app.waitUntil { avatarModel(id) == link }
        awaitShownInChatList(id)
    }

    @Test
    fun aChatsAvatarSetFromAPickedFileShowsInTheChatList() {
        val id = openAvatarEditor()
        // The temp file holds a few bytes and is deleted when the JVM exits.
        val image = File.createTempFile("art", ".png").apply { deleteOnExit(); writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        app.click("Image file")
        app.pickDocument(image)
        app.waitUntil { avatarModel(id)?.startsWith("file://") == true }
        assertArrayEquals(image.readBytes(), File(Uri.parse(avatarModel(id)).path!!).readBytes())
        awaitShownInChatList(id)
    }

    @Test
    fun aChatsAvatarUploadedToTheFileHostIsSharedWithTheChannel() {
        val id = openAvatarEditor()
        val image = File.createTempFile("art", ".png").apply { deleteOnExit(); writeBytes(byteArrayOf(-119, 80, 78, 71, 13)) }
        app.click("Upload")
        app.pickDocument(image)
        // Waits up to 30 s for the server to hold avatar metadata for #art. The stored model must
        // equal that published link, and fetching the link must return the uploaded bytes.
        app.waitUntil(30_000) { server.metadata("#art")["avatar"] != null }
        val link = server.metadata("#art")["avatar"]!!
        assertEquals(link, avatarModel(id))
        assertArrayEquals(image.readBytes(), URL(link).readBytes())
    }

    @Test
    fun anAvatarAnotherUserPublishesShowsOnTheirChat() {
        val networkId = start()
        // Opens a second client named bob on the server inside the test scope.
        val bob = app.io { server.session("bob", scope) }.client
        app.io {
            // Bob publishes his own avatar with target *, then messages newbie. The wait below
            // relies on that message creating a buffer named bob.
            bob.send(IrcMessage("METADATA", listOf("*", "SET", "avatar", "https://127.0.0.1:${server.httpPort}/bob.png")))
            bob.send(IrcMessage("PRIVMSG", listOf("newbie", "hello")))
        }
        var id: Long? = null
        // The id is captured inside the check so the node lookup that follows can use it.
        app.waitUntil { id = app.io { db.bufferDao().byName(networkId, "bob")?.id }; id != null }
        app.waitUntil { rule.onAllNodes(hasTestTag("avatar_image") and hasAnyAncestor(hasTestTag("chat_row_$id")), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theSelfAvatarIsPublishedToTheServer() {
        val id = start()
        // Opens the drawer, waits for the connected status for nick newbie, expands this network's
        // entry and opens its settings.
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.waitFor("Connected · newbie")
        rule.onNodeWithTag("drawer_expand_$id").performClick()
        app.click("Network settings")
        val field = hasSetTextAction() and hasText("Avatar link")
        // Retries scrolling the first scrollable list to the avatar link field until the scroll
        // succeeds, because the field may not be laid out yet.
        app.waitUntil { runCatching { rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToNode(field) }.isSuccess }
        val link = "https://127.0.0.1:${server.httpPort}/me.png"
        rule.onNode(field).performTextInput(link)
        app.click("Publish avatar")
        // The link must appear on the server as avatar metadata for the nick newbie.
        app.waitUntil { server.metadata("newbie")["avatar"] == link }
    }
}
