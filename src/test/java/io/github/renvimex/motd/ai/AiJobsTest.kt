/*
 * Runs the AI Labs flows end to end through MainActivity against a StandInServer. openChannel
 * onboards, joins a channel with retries and opens its chat, and openModelLibrary walks from the
 * composer menu through Writing style and Open setup to the library. Model files are written to
 * the activity's cache directory and served through the shadow content resolver, so the document
 * picker returns them. The first test checks that an import is verified by SHA-256 and that a
 * non-model is refused. The second assigns and enables transcription, uploads a sealed WAV and
 * transcribes bob's link to it.
 */
package io.github.renvimex.motd.ai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import io.github.renvimex.motd.audio.VoiceCrypto
import io.github.renvimex.motd.audio.wavHeader
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.session
import io.github.renvimex.motd.stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On-device AI from the program's start: the composer's writing help leads to AI Labs and its model library. */
@RunWith(RobolectricTestRunner::class)
class AiJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * FreshPreferences runs outside the activity rule, before the activity launches.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val app = AppDriver(rule)

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    private fun pickDocument(file: File) {
        // A supplier is registered for the file's Uri, so the app's read of that Uri yields the
        // file's bytes.
        val resolver = shadowOf(rule.activity.contentResolver)
        resolver.registerInputStreamSupplier(Uri.fromFile(file)) { file.inputStream() }
        app.pickDocument(file)
    }

    /** Onboards, joins [channel] and opens its chat. */
    private fun openChannel(channel: String) {
        app.onboard(server.ircPort, tls = false)
        val networkId = app.awaitReady()
        app.finish()
        var id = 0L
        // Holds the time of the last join request. A join is repeated every 3 s until the buffer
        // is joined; here, unlike the Agentwire case, no topic is needed.
        var asked = 0L
        app.waitUntil(30_000) {
            if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, channel) } } }
            app.io { app.graph.database().bufferDao().byName(networkId, channel) }?.takeIf { it.joined }?.also { id = it.id } != null
        }
        app.waitUntil(30_000) { rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
        // The composer must exist before the tests type into it or open its menu.
        app.waitUntil { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun openModelLibrary() {
        rule.onNodeWithContentDescription("More composer actions").performClick()
        app.click("Writing style")
        app.click("Open setup")
        app.click("Model library")
    }

    /**
     * Writes a fixed four-byte prefix followed by 4096 bytes counting 0 to 255 and wrapping, since
     * toByte keeps only the low eight bits: 4100 bytes in all.
     */
    private fun ggml(name: String) = File(rule.activity.cacheDir, name).apply { writeBytes(byteArrayOf(0x6c, 0x6d, 0x67, 0x67) + ByteArray(4096) { it.toByte() }) }

    private fun back() {
        // Waits until exactly one Back node exists, so the click is not ambiguous while screens
        // change.
        app.waitUntil { rule.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithContentDescription("Back").performClick()
    }

    @Test
    fun aModelImportedInTheLibraryIsCheckedAndListedAndAFileThatIsNoModelIsRefused() {
        openChannel("#ai")
        rule.onNodeWithTag("composer").performTextInput("see you tomorow")
        openModelLibrary()
        app.waitFor("No models yet. Import one to get started.")

        val model = ggml("ggml-tiny.bin")
        app.click("Import model")
        pickDocument(model)
        app.waitFor("ggml-tiny.bin", 60_000)
        // Each digest byte becomes two lower-case hex digits, for example 0x0a becomes "0a", and
        // the library must show "SHA-256 " followed by that hex.
        val sha = MessageDigest.getInstance("SHA-256").digest(model.readBytes()).joinToString("") { "%02x".format(it) }
        app.waitFor("SHA-256 $sha")

        val notAModel = File(rule.activity.cacheDir, "notes.txt").apply { writeText("just some notes, no model") }
        app.click("Import model")
        pickDocument(notAModel)
        app.waitFor("This file is not a supported model.", 60_000)
        // After the refusal, the state still lists only the first import.
        assertEquals(listOf("ggml-tiny.bin"), app.io { app.graph.aiLabsCalls().state.first() }.models.map { it.displayName })
    }

    @Test
    fun aVoiceMessagesTranscriptionRunsToTheRuntimesAnswer() {
        openChannel("#voice")
        // bob is a second session on the server that joins #voice, so the voice link arrives from
        // another user.
        val bob = app.io { server.session("bob", scope).also { it.client.send(IrcMessage("JOIN", listOf("#voice"))) } }
        openModelLibrary()
        app.click("Import model")
        pickDocument(ggml("ggml-base.bin"))
        app.click("Choose active model")
        // A non-empty assignments list confirms the model was assigned before the test navigates
        // back.
        app.waitUntil { app.io { app.graph.aiLabsCalls().state.first() }.assignments.isNotEmpty() }
        back()
        // Exactly one toggleable must be on the screen reached by back. Clicking it must add
        // TRANSCRIPTION to enabledFeatures.
        app.waitUntil { rule.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 1 }
        rule.onNode(isToggleable()).performClick()
        app.waitUntil { AiFeature.TRANSCRIPTION in app.io { app.graph.aiLabsCalls().state.first() }.enabledFeatures }
        back()

        // 1.5 s recorded at 8 kHz, sealed and put on the stand-in's file host as a voice message's sender does.
        val samples = ByteArray(24_000) { if (it % 2 == 1) (it % 64).toByte() else 0 }
        // 24,000 bytes of 16-bit mono samples make 12,000 samples, and 12,000 at 8,000 Hz make 1.5
        // s, which is the length the expected transcript names. The odd bytes carry it % 64, and
        // the even bytes are 0.
        val sealed = VoiceCrypto().encrypt(wavHeader(samples.size.toLong(), 8_000) + samples)
        val url = "http://127.0.0.1:${server.httpPort}/voice/hello.wav"
        val put = URL(url).openConnection() as HttpURLConnection
        put.requestMethod = "PUT"; put.doOutput = true
        put.outputStream.use { it.write(sealed.bytes) }
        // A 201 response confirms the server stored the sealed bytes.
        assertEquals(201, put.responseCode)
        // The sealed fragment goes after '#' in the link, because decryption reads the key from
        // the link's fragment.
        app.io { bob.client.send(IrcMessage("PRIVMSG", listOf("#voice", "$url#${sealed.fragment}"))) }
        app.click("Transcribe")
        // The download is confirmed before transcription runs; the test then waits up to 60 s for
        // the server's transcript text.
        app.click("Download anyway")
        app.waitFor("Stand-in transcript of 1.5 s of audio", 60_000)
    }
}
