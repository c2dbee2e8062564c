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
import io.github.renvimex.motd.stubserver.StandInServer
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
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val app = AppDriver(rule)

    @After
    fun stop() = server.stop()

    private fun pickDocument(file: File) {
        val resolver = shadowOf(rule.activity.contentResolver)
        resolver.registerInputStreamSupplier(Uri.fromFile(file)) { file.inputStream() }
        app.pickDocument(file)
    }

    @Test
    fun aModelImportedInTheLibraryIsCheckedAndListedAndAFileThatIsNoModelIsRefused() {
        app.onboard(server.ircPort, tls = false)
        val networkId = app.awaitReady()
        app.finish()
        var id = 0L
        var asked = 0L
        app.waitUntil(30_000) {
            if (System.currentTimeMillis() - asked > 3_000) asked = System.currentTimeMillis().also { runCatching { app.io { app.graph.connectionManager().joinChannel(networkId, "#ai") } } }
            app.io { app.graph.database().bufferDao().byName(networkId, "#ai") }?.takeIf { it.joined }?.also { id = it.id } != null
        }
        app.waitUntil(30_000) { rule.onAllNodesWithTag("chat_row_$id").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("chat_row_$id").performClick()
        app.waitUntil { rule.onAllNodesWithTag("composer").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("composer").performTextInput("see you tomorow")
        rule.onNodeWithContentDescription("More composer actions").performClick()
        app.click("Writing style")
        app.click("Open setup")
        app.click("Model library")
        app.waitFor("No models yet. Import one to get started.")

        val model = File(rule.activity.cacheDir, "ggml-tiny.bin").apply { writeBytes(byteArrayOf(0x6c, 0x6d, 0x67, 0x67) + ByteArray(4096) { it.toByte() }) }
        app.click("Import model")
        pickDocument(model)
        app.waitFor("ggml-tiny.bin", 60_000)
        val sha = MessageDigest.getInstance("SHA-256").digest(model.readBytes()).joinToString("") { "%02x".format(it) }
        app.waitFor("SHA-256 $sha")

        val notAModel = File(rule.activity.cacheDir, "notes.txt").apply { writeText("just some notes, no model") }
        app.click("Import model")
        pickDocument(notAModel)
        app.waitFor("This file is not a supported model.", 60_000)
        assertEquals(listOf("ggml-tiny.bin"), app.io { app.graph.aiLabsCalls().state.first() }.models.map { it.displayName })
    }
}
