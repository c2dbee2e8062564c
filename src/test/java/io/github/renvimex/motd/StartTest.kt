/*
 * Launches MainActivity as on a first run and waits up to ten seconds for the onboarding welcome
 * text. Before that, it checks that the test runs under the app's own MotdApplication and not a
 * plain Application.
 */
package io.github.renvimex.motd

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstRunOpensOnboarding() {
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is MotdApplication)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Welcome to motd").fetchSemanticsNodes().isNotEmpty() }
    }
}
