package io.github.renvimex.motd.ui.settings

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.printToString
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.ui.nav.AppearanceSettingsRoute
import io.github.renvimex.motd.ui.nav.SettingsTarget
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZzDebugTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val app = AppDriver(rule)

    @Test
    fun dump() {
        app.waitFor("Welcome to motd")
        app.navigate(AppearanceSettingsRoute(SettingsTarget.LAUNCHER_ICON))
        app.waitFor("App icon")
        rule.waitForIdle()
        println("TREE1 " + rule.onAllNodes(isRoot()).printToString(maxDepth = 3))
        app.click("Gruvbox")
        rule.waitForIdle()
        println("STORED " + runBlocking { app.graph.appearancePrefs().config.first() })
        Thread.sleep(500)
        rule.waitForIdle()
        println("STORED2 " + runBlocking { app.graph.appearancePrefs().config.first() })
        println("TREE2 " + rule.onAllNodes(isRoot()).printToString(maxDepth = 3))
    }
}
