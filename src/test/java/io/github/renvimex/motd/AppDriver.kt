package io.github.renvimex.motd

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.EntryPointAccessors
import io.github.renvimex.motd.di.RequiredE2eEntryPoint
import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Drives the app from MainActivity as a user does, for the tests of the program's jobs. */
internal class AppDriver(val rule: AndroidComposeTestRule<*, *>) {
    val graph: RequiredE2eEntryPoint
        get() = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), RequiredE2eEntryPoint::class.java)

    fun waitFor(text: String, timeoutMs: Long = 15_000) =
        waitUntil(timeoutMs) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun click(text: String) {
        waitFor(text)
        rule.onNodeWithText(text).performClick()
    }

    /** Holds the microphone tagged [tag] while it records for [ms], then lets go. */
    fun holdToRecord(tag: String, ms: Long) {
        rule.onNodeWithTag(tag).performTouchInput { down(center) }
        waitFor("Recording: slide left to cancel, up to lock")
        val held = System.currentTimeMillis()
        waitUntil { System.currentTimeMillis() - held > ms }
        rule.onNodeWithTag(tag).performTouchInput { up() }
    }

    /** Answers the document picker (open or create) that the screen started with [file]. */
    fun pickDocument(file: File) {
        rule.waitForIdle()
        val activity = rule.activity as ComponentActivity
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action?.endsWith("_DOCUMENT") == true }
        rule.runOnUiThread { activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))) }
    }

    /**
     * Waits for [check] while the main looper runs (it runs only while the rule idles). Robolectric's clock, which the
     * timeout and the app's own timeouts read, moves a frame at each round: each round lets as much real time pass, so
     * that the app's work on other threads keeps pace with it.
     */
    fun waitUntil(timeoutMs: Long = 20_000, check: () -> Boolean) {
        val clock = SystemClock.uptimeMillis() - realMillis()
        rule.waitUntil(timeoutMs) {
            rule.waitForIdle()
            check().also { if (!it) Thread.sleep((SystemClock.uptimeMillis() - realMillis() - clock).coerceIn(0, 250)) }
        }
    }

    /** The wall clock, which Robolectric leaves alone in the JDK's classes. */
    private fun realMillis() = java.time.Instant.now().toEpochMilli()

    /** Runs [block] off the main thread's looper, for the app's suspending APIs and the second clients. */
    fun <T> io(block: suspend CoroutineScope.() -> T): T = runBlocking { withTimeout(20_000, block) }

    /** Hands MainActivity [intent] as Android does for a running activity (Instrumentation's own call upsets the scenario's lifecycle). */
    fun newIntent(intent: android.content.Intent) = rule.runOnUiThread {
        val activity = rule.activity as MainActivity
        val start = activity.intent
        MainActivity::class.java.getDeclaredMethod("onNewIntent", android.content.Intent::class.java).apply { isAccessible = true }.invoke(activity, intent)
        activity.intent = start // ActivityScenario follows only the activity whose intent matches the one it started
    }

    /** Leaves onboarding: Finish acts only while the session is Ready, so it is pressed again (every 3 s) until the chat list shows. */
    fun finish() {
        var pressed = 0L
        waitUntil(60_000) {
            if (System.currentTimeMillis() - pressed > 3_000 && rule.onAllNodesWithText("Finish").fetchSemanticsNodes().isNotEmpty()) {
                pressed = System.currentTimeMillis()
                runCatching { rule.onNodeWithText("Finish").performClick() }
            }
            rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Runs the first-run setup to a server on 127.0.0.1 with [nick], signing in with [sasl] (user, password) if given. */
    fun onboard(port: Int, tls: Boolean, nick: String = "newbie", sasl: Pair<String, String>? = null) {
        click("Get started")
        waitFor("How do you connect?")
        click("Next")
        waitFor("Use TLS")
        rule.onNode(hasSetTextAction() and hasText("Server")).performTextInput("127.0.0.1")
        rule.onNode(hasSetTextAction() and hasText("Port")).performTextReplacement("$port")
        rule.onNode(hasSetTextAction() and hasText("Nick")).performTextInput(nick)
        if (!tls) {
            click("Use TLS")
            click("Next")
            click("Connect anyway")
        } else {
            click("Next")
        }
        if (sasl != null) {
            click("User name and password")
            rule.onNode(hasSetTextAction() and hasText("SASL user name")).performTextInput(sasl.first)
            rule.onNode(hasSetTextAction() and hasText("SASL password")).performTextInput(sasl.second)
        }
        click("Next")
        click("Next")
    }

    /** Waits until the app's connection manager holds a Ready network, and returns its id. */
    fun awaitReady(timeoutMs: Long = 20_000): Long {
        fun ready() = graph.connectionManager().connectionStates.value.entries.firstOrNull { it.value is IrcClientState.Ready }?.key
        waitUntil(timeoutMs) { ready() != null }
        return ready()!!
    }
}
