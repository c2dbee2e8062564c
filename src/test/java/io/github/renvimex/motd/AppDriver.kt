package io.github.renvimex.motd

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.EntryPointAccessors
import io.github.renvimex.motd.di.RequiredE2eEntryPoint
import io.github.renvimex.motd.irc.event.IrcClientState

/** Drives the app from MainActivity as a user does, for the tests of the program's jobs. */
internal class AppDriver(val rule: AndroidComposeTestRule<*, *>) {
    val graph: RequiredE2eEntryPoint
        get() = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), RequiredE2eEntryPoint::class.java)

    fun waitFor(text: String, timeoutMs: Long = 15_000) =
        rule.waitUntil(timeoutMs) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun click(text: String) {
        waitFor(text)
        rule.onNodeWithText(text).performClick()
    }

    /** Runs the first-run setup to a server on 127.0.0.1 with [nick], without sign-in. */
    fun onboard(port: Int, tls: Boolean, nick: String = "newbie") {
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
        click("Next")
        click("Next")
    }

    /**
     * Opens [route] through the app's navigation controller, for destinations that no screen leads to yet. The
     * controller is found as NavHost registered it: an observer of the activity's lifecycle.
     */
    fun navigate(route: Any) {
        rule.waitForIdle()
        val registry = rule.activity.lifecycle
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(registry)!!
        var controller: NavController? = null
        val visit: (Map.Entry<*, *>) -> Unit = { entry ->
            entry.key!!.javaClass.declaredFields.forEach { field ->
                val value = field.apply { isAccessible = true }.get(entry.key)
                if (value != null && value.javaClass.name == "androidx.navigation.internal.NavControllerImpl") {
                    controller = value.javaClass.getDeclaredField("navController").apply { isAccessible = true }.get(value) as NavController
                }
            }
        }
        observers.javaClass.getMethod("forEachWithAdditions", Function1::class.java).invoke(observers, visit)
        rule.runOnUiThread { controller!!.navigate(route) }
    }

    /** The connect step shows "Ready"; the manager then holds the network's Ready state. Returns its id. */
    fun awaitReady(): Long {
        waitFor("Ready")
        return graph.connectionManager().connectionStates.value.entries.single { it.value is IrcClientState.Ready }.key
    }
}
