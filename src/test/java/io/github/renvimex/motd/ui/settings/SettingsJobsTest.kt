package io.github.renvimex.motd.ui.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.BuildConfig
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.appearance.launcherAliasFqcn
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.testNetwork
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.HistoryRetention
import io.github.renvimex.motd.data.prefs.LauncherIcon
import io.github.renvimex.motd.service.NotificationMode
import io.github.renvimex.motd.service.NotificationSettingsState
import io.github.renvimex.motd.ui.nav.AboutRoute
import io.github.renvimex.motd.ui.nav.AppearanceSettingsRoute
import io.github.renvimex.motd.ui.nav.BackupRestoreRoute
import io.github.renvimex.motd.ui.nav.ChatSettingsRoute
import io.github.renvimex.motd.ui.nav.ChatSoundSettingsRoute
import io.github.renvimex.motd.ui.nav.HistorySettingsRoute
import io.github.renvimex.motd.ui.nav.NotificationSettingsRoute
import io.github.renvimex.motd.ui.nav.SecuritySettingsRoute
import io.github.renvimex.motd.ui.nav.SettingsRoute
import io.github.renvimex.motd.ui.nav.SettingsTarget
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings jobs from the program's start: MainActivity, the app's component, its stores. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val app = AppDriver(rule)
    private val graph get() = app.graph

    /** Waits until the app's stores read [expected] through [read]; the main looper runs while it waits. */
    private fun <T> awaitStored(expected: T, read: suspend () -> T) = rule.waitUntil(10_000) {
        rule.waitForIdle()
        runBlocking { read() } == expected
    }

    private fun open(route: Any, title: String) {
        app.waitFor("Welcome to motd")
        app.navigate(route)
        app.waitFor(title)
    }

    /** Answers the document picker that the screen started with [file]. */
    private fun pickDocument(file: File) {
        rule.waitForIdle()
        val shadow = shadowOf(rule.activity)
        val request = generateSequence { shadow.nextStartedActivityForResult }.first { it.intent.action?.endsWith("_DOCUMENT") == true }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun offlineNetwork(name: String) = testNetwork(name).copy(host = "127.0.0.1", port = 1, autoConnect = false)

    @Test
    fun homeListsTheSectionsAndItsSearchOpensAScreenAtItsSetting() {
        open(SettingsRoute, "Settings")
        listOf("Appearance", "Chat", "Notifications", "Message delivery", "History", "Backup and restore", "About").forEach(app::waitFor)
        rule.onNodeWithContentDescription("Search settings").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("COMPACT data")
        app.click("Compact database")
        app.waitFor("Keep history")
        rule.onNodeWithText("Compact database").assertIsDisplayed()
    }

    @Test
    fun appearanceKeepsTheThemeAndEnablesTheChosenLauncherIcon() {
        open(AppearanceSettingsRoute(SettingsTarget.LAUNCHER_ICON), "App icon")
        app.click("Gruvbox")
        awaitStored(LauncherIcon.GRUVBOX) { graph.appearancePrefs().config.first().launcherIcon }
        val pm = rule.activity.packageManager
        val alias = { icon: LauncherIcon -> pm.getComponentEnabledSetting(ComponentName(rule.activity, launcherAliasFqcn(icon))) }
        rule.waitUntil(5_000) { alias(LauncherIcon.GRUVBOX) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias(LauncherIcon.DEFAULT))

        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        open(AppearanceSettingsRoute(SettingsTarget.THEME), "Follow system")
        rule.onNode(hasSetTextAction() and hasText("Search themes")).performTextInput("drac")
        app.click("Dracula")
        awaitStored(ColorThemePreset.DRACULA) { graph.appearancePrefs().config.first().theme }
    }

    @Test
    fun chatSettingIsKeptAcrossARestartOfTheActivity() {
        open(ChatSettingsRoute(SettingsTarget.FOOLS), "Messages from fools")
        app.click("Do not show messages from fools.")
        awaitStored(FoolsMode.HIDE) { graph.settingsRepository().settings.first().foolsMode }
        rule.activityRule.scenario.recreate()
        app.waitFor("Messages from fools")
        rule.onNode(hasText("Do not show messages from fools.") and isSelected()).assertExists()
    }

    @Test
    fun chatSoundsTurnOffAndTheCueEditorPlaysItsSound() {
        open(ChatSoundSettingsRoute, "Send sound")
        rule.onNode(hasText("Sounds when you send and receive messages.")).performClick()
        awaitStored(false) { graph.settingsRepository().settings.first().chatSoundsEnabled }
        rule.onNode(hasText("Sounds when you send and receive messages.")).performClick()
        awaitStored(true) { graph.settingsRepository().settings.first().chatSoundsEnabled }
        app.click("Receive sound")
        app.click("Play")
        app.click("Use the built-in sound")
        awaitStored(null) { graph.chatSoundPrefs().config.first().receiveSoundUri }
    }

    @Test
    fun oneChannelNotifiesForEveryMessage() {
        val channel = runBlocking {
            val db = graph.database()
            val network = db.networkDao().insertLast(offlineNetwork("Libera"))
            db.bufferDao().insert(RoomEntity(networkId = network, name = "#motd", displayName = "#motd", type = BufferType.CHANNEL, joined = true))
        }
        open(NotificationSettingsRoute(), "#motd")
        app.click("#motd")
        rule.onNode(hasText("All messages") and hasAnyAncestor(isDialog())).performClick()
        awaitStored(NotificationMode.ALL) { (graph.notificationSettings().state.value as? NotificationSettingsState.Ready)?.config?.channels?.get(channel) }
    }

    @Test
    fun historyRetentionPresetIsStoredWhenApplied() {
        open(HistorySettingsRoute(SettingsTarget.RETENTION), "Keep history")
        app.click("Small")
        app.click("Apply")
        awaitStored(HistoryRetention.COMPACT) { graph.settingsRepository().settings.first().historyRetention }
    }

    @Test
    fun securityAllowsTheLinkTypeLookup() {
        open(SecuritySettingsRoute(), "Look up link types")
        app.click("Look up link types")
        awaitStored(true) { graph.contentPreviewPrefs().config.first().allowTrackingProbe }
    }

    @Test
    fun backupExportedThenMergedRestoresANetworkAndAWrongPasswordIsRefused() {
        val db = graph.database()
        val id = runBlocking { db.networkDao().insertLast(offlineNetwork("Saved")) }
        val file = File(rule.activity.cacheDir, "backup.json")
        open(BackupRestoreRoute(), "Export backup")
        rule.onNode(hasSetTextAction() and hasText("Backup password")).performTextInput("correct horse")
        app.click("Choose where to save the backup")
        pickDocument(file)
        app.waitFor("Backup saved.")
        runBlocking { db.networkDao().deleteLocalTree(id) }

        app.click("Choose a backup file")
        pickDocument(file)
        app.waitFor("Preview")
        val importPassword = rule.onAllNodes(hasSetTextAction() and hasText("Backup password")).onLast()
        importPassword.performTextInput("wrong horse")
        app.click("Preview")
        app.waitFor("Wrong password, or the backup is damaged.")
        importPassword.performTextReplacement("correct horse")
        app.click("Preview")
        app.click("Apply backup")
        app.waitFor("Backup restored.")
        assertEquals(listOf("Saved"), runBlocking { db.networkDao().allNow().map { it.name } })
    }

    @Test
    fun aboutShowsTheVersionAndExportsTheDiagnosticLog() {
        open(AboutRoute(), "Version ${BuildConfig.VERSION_NAME}")
        app.click("Diagnostic logging")
        val file = File(rule.activity.cacheDir, "diagnostics.txt")
        app.click("Export diagnostics")
        pickDocument(file)
        app.waitFor("Diagnostics exported.")
        assertTrue(file.readText().contains("diagnostics enabled"))
    }
}
