package io.github.renvimex.motd.ui.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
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
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.onAllNodesWithContentDescription
import org.junit.Assert.assertArrayEquals
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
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
    /**
     * Set in openChannel, so tests that send as bob must call it first.
     */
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
        // Bob waits for Ready before his JOIN, so #test exists with him in it.
        app.io { bob.state.first { it is IrcClientState.Ready }; bob.send(IrcMessage("JOIN", listOf("#test"))) }
        var id = 0L
        var asked = 0L
        app.waitUntil(30_000) {
            // The app's join is re-sent at most every 3 s until the buffer row shows joined,
            // within 30 s overall. runCatching keeps a failed attempt from ending the wait.
            if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, "#test") } } }
            // The joined row's id names the chat row to tap.
            app.io { app.graph.database().bufferDao().byName(networkId, "#test") }?.takeIf { it.joined }?.also { id = it.id } != null
        }
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
        rule.waitUntil(15_000) { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
        // Returns the network id, not the buffer id.
        return networkId
    }

    private fun attachFile(file: File) {
        rule.onNodeWithContentDescription("Attach").performClick()
        app.click("File")
        // pickDocument answers the file picker with this file, and the upload dialog that follows
        // is confirmed.
        app.pickDocument(file)
        app.waitFor("Upload file?")
        app.click("Upload")
    }

    /** Waits for the upload's link in the composer, sends it and returns what bob got. */
    private fun sendLink(): String {
        val base = "http://127.0.0.1:${server.httpPort}/f/"
        // Reads the composer's editable text, or an empty string when the node has none.
        fun draft() = rule.onNodeWithTag("composer").fetchSemanticsNode().config.getOrElse(SemanticsProperties.EditableText) { androidx.compose.ui.text.AnnotatedString("") }.text
        app.waitUntil(30_000) { draft().startsWith(base) }
        rule.onNodeWithContentDescription("Send").performClick()
        var got: String? = null
        // tryReceive drains bob's events without blocking, skipping everything but a chat message
        // starting with base. When the channel is empty the inner loop breaks and waitUntil polls
        // again.
        app.waitUntil { while (got == null) (bobEvents.tryReceive().getOrNull() ?: break).let { e -> got = (e as? IrcEvent.ChatMessage)?.text?.takeIf { it.startsWith(base) } }; got != null }
        return got!!
    }

    @Test
    fun aFileSharedIntoTheAppIsUploadedFromTheChatThePickerOpens() {
        // openChannel returns the network id, and the #test buffer's id names the share target's
        // tag.
        val id = app.io { app.graph.database().bufferDao().byName(openChannel(), "#test") }!!.id
        val file = File.createTempFile("shared", ".txt").apply { writeText("shared from another app") }
        // ACTION_SEND with the file's URI in EXTRA_STREAM arrives at the running activity, which
        // then offers a chat to share into.
        app.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)))
        app.waitFor("Share to")
        rule.onNodeWithTag("share_$id").performClick()
        app.waitFor("Upload file?")
        app.click("Upload")
        assertEquals("shared from another app", URL(sendLink()).readText())
        // Once the upload is under way, the share chooser is gone.
        assertEquals(0, rule.onAllNodesWithText("Share to").fetchSemanticsNodes().size)
    }

    @Test
    fun aFileAndATextUploadAndTheirLinksGoOutInTheMessage() {
        openChannel()
        val file = File.createTempFile("notes", ".txt").apply { writeText("the meeting notes") }
        attachFile(file)
        assertEquals("the meeting notes", URL(sendLink()).readText())

        rule.onNodeWithContentDescription("Attach").performClick()
        app.click("Text")
        // The Text option shows a field whose contents are uploaded like a file.
        rule.waitUntil(10_000) { rule.onAllNodesWithTag("attachment_text").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("attachment_text").performTextInput("a pasted log line")
        app.click("Continue")
        app.click("Upload")
        assertEquals("a pasted log line", URL(sendLink()).readText())
    }

    @Test
    fun aHeldVoiceMessageGoesOutSealedAndPlaysBackFromTheMessage() {
        val application = rule.activity.application
        shadowOf(application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        // Robolectric binds no service by itself: hand the controller the binder of the service Android would start.
        val service = org.robolectric.Robolectric.buildService(io.github.renvimex.motd.audio.AudioPlaybackService::class.java).create().get()
        shadowOf(application).setComponentNameAndServiceForBindService(
            android.content.ComponentName(application, io.github.renvimex.motd.audio.AudioPlaybackService::class.java),
            service.onBind(Intent(androidx.media3.session.MediaSessionService.SERVICE_INTERFACE)),
        )
        openChannel()
        // Holds the record button for 2 s.
        app.holdToRecord("voice_record", 2_000)
        var link: String? = null
        // Scans bob's messages for a link containing .wav#k=; the part before # is downloaded, and
        // the whole link goes to decrypt.
        app.waitUntil(30_000) { while (link == null) (bobEvents.tryReceive().getOrNull() ?: break).let { e -> link = (e as? IrcEvent.ChatMessage)?.text?.takeIf { ".wav#k=" in it } }; link != null }
        val wav = io.github.renvimex.motd.audio.VoiceCrypto().decrypt(URL(link!!.substringBefore('#')).readBytes(), link!!)
        // The decrypted bytes must start with the RIFF header.
        assertEquals("RIFF", String(wav, 0, 4))

        app.waitUntil(30_000) { rule.onAllNodesWithContentDescription("Play voice message").fetchSemanticsNodes().isNotEmpty() }
        // Its length, read from the file, shows before it plays; its waveform once it has played.
        app.waitFor("0:%02d".format((wav.size - 44) / 2 / java.nio.ByteBuffer.wrap(wav, 24, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int), 30_000)
        rule.onNodeWithContentDescription("Play voice message").performClick()
        // Collects on scope until playback is on with a known duration; the wait below also needs
        // the waveform.
        val playing = scope.async { app.graph.audioPlaybackController().state.first { it.isPlaying && it.durationMs > 0 } }
        app.waitUntil(60_000) { playing.isCompleted && rule.onAllNodesWithTag("audio_waveform").fetchSemanticsNodes().isNotEmpty() }
        // The service was built by hand above, so it is destroyed by hand.
        service.onDestroy()
    }

    @Test
    fun anUploadTheHostRefusesShowsRetry() {
        openChannel()
        attachFile(File.createTempFile("big", ".bin").apply { writeBytes(ByteArray(5 shl 20)) })
        app.waitFor("Upload failed.", 30_000)
        app.click("Retry")
        app.waitFor("Upload failed.", 30_000)
    }

    /** Opens #test with the network's media going through the stand-in's SOCKS proxy, which serves [path] under a *.test name. */
    private fun openChannelServing(path: String, type: String, body: ByteArray) {
        openChannel()
        app.io {
            val dao = app.graph.database().networkDao()
            dao.allNow().forEach { dao.update(it.copy(obfsMode = ObfsMode.SOCKS5, proxyHost = "127.0.0.1", proxyPort = server.socksPort)) }
        }
        val put = URL("http://127.0.0.1:${server.httpPort}$path").openConnection() as java.net.HttpURLConnection
        put.requestMethod = "PUT"; put.doOutput = true; put.setRequestProperty("Content-Type", type)
        put.outputStream.use { it.write(body) }
        assertEquals(201, put.responseCode)
    }

    @Test
    fun aLinkShowsThePreviewOfThePageTheNetworksProxyFetches() {
        // The page holds only og:title and og:description, and both must show in the preview.
        val page = "<html><head><meta property=\"og:title\" content=\"Release notes 2.0\"><meta property=\"og:description\" content=\"What changed\"></head></html>"
        openChannelServing("/pages/notes", "text/html", page.toByteArray())
        // The link names pages.test, which the app reaches through the network's SOCKS proxy.
        app.io { bob.send(IrcMessage("PRIVMSG", listOf("#test", "read http://pages.test:${server.httpPort}/pages/notes"))) }
        app.waitFor("Release notes 2.0", 30_000)
        app.waitFor("What changed")
    }

    @Test
    fun anImageLinkShowsInlineOpensInTheViewerAndSaves() {
        // These exact bytes are served as image/png, and Save must write them back unchanged.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")
        openChannelServing("/img/cat.png", "image/png", png)
        app.io { bob.send(IrcMessage("PRIVMSG", listOf("#test", "look http://images.test:${server.httpPort}/img/cat.png"))) }
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("inline_image", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("inline_image", useUnmergedTree = true).performClick()
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithContentDescription("Image").fetchSemanticsNodes().isNotEmpty() }

        val saved = ByteArrayOutputStream()
        val resolver = shadowOf(rule.activity.contentResolver)
        // Save writes to the first row of the external images collection. The supplier hands it
        // saved, so the written bytes can be read back.
        resolver.registerOutputStreamSupplier(Uri.parse("${MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)}/1")) { saved }
        rule.onNodeWithContentDescription("Save").performClick()
        app.waitUntil(15_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Image saved.", ShadowToast.getTextOfLatestToast())
        // The inserted row is named cat.png, the last segment of the link's path.
        assertEquals("cat.png", resolver.insertStatements.last().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertArrayEquals(png, saved.toByteArray())
    }
}
