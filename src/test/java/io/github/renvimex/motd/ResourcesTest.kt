/*
 * Checks that the app's string, plural, font and raw resources resolve under Robolectric, both
 * while Compose renders and through the plain Resources API. The composable path proves the
 * formatted count reaches HistorySyncSpinner as its content description and that the singular
 * plural renders as text. The Context path then checks the plural's other form, loads a second
 * font and reads the first bytes of a raw file.
 */
package io.github.renvimex.motd

import android.app.Application
import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import io.github.renvimex.motd.ui.components.HistorySyncSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application is configured, so the app's own application class is not started for this
 * test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun givenIdsResolveWhileRendering() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        rule.setContent {
            HistorySyncSpinner(stringResource(R.string.chatlist_sync_header_count, 4))
            Text(pluralStringResource(R.plurals.folders_assigned_count, 1, 1), fontFamily = FontFamily(Font(R.font.jetbrains_mono_wght)))
        }
        rule.onNodeWithContentDescription("Syncing 4 chats…").assertExists()
        rule.onNodeWithText("1 chat").assertExists()
        assertEquals("3 chats", ctx.resources.getQuantityString(R.plurals.folders_assigned_count, 3, 3))
        assertNotNull(ResourcesCompat.getFont(ctx, R.font.jetbrains_mono_italic_wght))
        // Four bytes are read and compared with "RIFF", so the raw sound is checked as a RIFF
        // container without being decoded; a shorter read also fails the equality.
        val header = ctx.resources.openRawResource(R.raw.chat_send).use { String(it.readNBytes(4)) }
        assertEquals("RIFF", header)
    }
}
