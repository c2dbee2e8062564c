package io.github.renvimex.motd.ui.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.data.db.ObfsMode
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
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Attachments and media from the program's start: uploads go to the bouncer's FILEHOST on the stand-in and their links go out; links show previews. */
@RunWith(RobolectricTestRunner::class)
class AttachmentJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val app = AppDriver(rule)
    private val bobEvents = Channel<IrcEvent>(Channel.UNLIMITED)
    private lateinit var bob: IrcClient

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /** Onboards, puts bob and the app in #test and opens its chat. */
    private fun openChannel(): Long {
        app.onboard(server.ircPort, tls = false)
        val networkId = app.awaitReady()
        app.finish()
        bob = IrcClient(IrcClientConfig(TransportEndpoint("127.0.0.1", server.ircPort, tls = false), "bob"), SocketTransportFactory())
        scope.launch { runCatching { bob.run(bobEvents) } }
        app.io { bob.state.first { it is IrcClientState.Ready }; bob.send(IrcMessage("JOIN", listOf("#test"))) }
        var id = 0L
        var asked = 0L
        app.waitUntil(30_000) {
            if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, "#test") } } }
            app.io { app.graph.database().bufferDao().byName(networkId, "#test") }?.takeIf { it.joined }?.also { id = it.id } != null
        }
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
        return networkId
    }

    private fun attachFile(file: File) {
        rule.onNodeWithContentDescription("Attach").performClick()
        app.click("File")
        rule.waitForIdle()
        val shadow = shadowOf(rule.activity)
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT }
        rule.runOnUiThread { rule.activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
        app.waitFor("Upload file?")
        app.click("Upload")
    }

    /** Waits for the upload's link in the composer, sends it and returns what bob got. */
    private fun sendLink(): String {
        val base = "http://127.0.0.1:${server.httpPort}/f/"
        fun draft() = rule.onNodeWithTag("composer").fetchSemanticsNode().config.getOrElse(SemanticsProperties.EditableText) { androidx.compose.ui.text.AnnotatedString("") }.text
        app.waitUntil(30_000) { draft().startsWith(base) }
        rule.onNodeWithContentDescription("Send").performClick()
        var got: String? = null
        app.waitUntil { while (got == null) (bobEvents.tryReceive().getOrNull() ?: break).let { e -> got = (e as? IrcEvent.ChatMessage)?.text?.takeIf { it.startsWith(base) } }; got != null }
        return got!!
    }

    @Test
    fun aFileAndATextUploadAndTheirLinksGoOutInTheMessage() {
        openChannel()
        val file = File.createTempFile("notes", ".txt").apply { writeText("the meeting notes") }
        attachFile(file)
        assertEquals("the meeting notes", URL(sendLink()).readText())

        rule.onNodeWithContentDescription("Attach").performClick()
        app.click("Text")
        rule.waitUntil(10_000) { rule.onAllNodesWithTag("attachment_text").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("attachment_text").performTextInput("a pasted log line")
        app.click("Continue")
        app.click("Upload")
        assertEquals("a pasted log line", URL(sendLink()).readText())
    }

    @Test
    fun anUploadTheHostRefusesShowsRetry() {
        openChannel()
        attachFile(File.createTempFile("big", ".bin").apply { writeBytes(ByteArray(5 shl 20)) })
        app.waitFor("Upload failed.", 30_000)
        app.click("Retry")
        app.waitFor("Upload failed.", 30_000)
    }

    @Test
    fun aLinkShowsThePreviewOfThePageTheNetworksProxyFetches() {
        openChannel()
        app.io {
            val dao = app.graph.database().networkDao()
            dao.allNow().forEach { dao.update(it.copy(obfsMode = ObfsMode.SOCKS5, proxyHost = "127.0.0.1", proxyPort = server.socksPort)) }
        }
        val page = "<html><head><meta property=\"og:title\" content=\"Release notes 2.0\"><meta property=\"og:description\" content=\"What changed\"></head></html>"
        val put = URL("http://127.0.0.1:${server.httpPort}/pages/notes").openConnection() as java.net.HttpURLConnection
        put.requestMethod = "PUT"; put.doOutput = true; put.setRequestProperty("Content-Type", "text/html")
        put.outputStream.use { it.write(page.toByteArray()) }
        assertEquals(201, put.responseCode)
        app.io { bob.send(IrcMessage("PRIVMSG", listOf("#test", "read http://pages.test:${server.httpPort}/pages/notes"))) }
        app.waitFor("Release notes 2.0", 30_000)
        app.waitFor("What changed")
    }
}
