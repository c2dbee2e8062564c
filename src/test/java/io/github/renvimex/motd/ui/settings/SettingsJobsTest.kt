/*
 * Exercises the settings screens end to end under Robolectric: search inside settings, appearance
 * and launcher icon, chat and notification choices that must survive recreating the activity, chat
 * sounds, link-type lookup, friends and fools, diagnostic export, and backup and restore.
 * openSettings onboards against a StandInServer and opens Settings from the drawer. search, tap,
 * back and snackbar move through the screens. awaitStored polls the app's preference stores and
 * repositories until they hold the expected value, so each UI action is checked against what was
 * persisted. File output and input go through AppDriver.pickDocument and real files in the
 * activity's cache directory.
 */
package io.github.renvimex.motd.ui.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.github.renvimex.motd.AppDriver
import io.github.renvimex.motd.FreshPreferences
import io.github.renvimex.motd.MainActivity
import io.github.renvimex.motd.appearance.launcherAliasFqcn
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.HistoryRetention
import io.github.renvimex.motd.data.prefs.LauncherIcon
import io.github.renvimex.motd.service.NotificationMode
import io.github.renvimex.motd.service.NotificationSettingsState
import io.github.renvimex.motd.stubserver.StandInServer
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings jobs from the program's start: MainActivity, the app's component and stores, the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(FreshPreferences).around(rule)
    private val server = StandInServer().start()
    private val app = AppDriver(rule)
    private val graph get() = app.graph

    @After
    fun stop() = server.stop()

    /** Waits until the app's stores read [expected] through [read]; the main looper runs while it waits. */
    private fun <T> awaitStored(expected: T, read: suspend () -> T) = rule.waitUntil(30_000) {
        rule.waitForIdle()
        // Wrapping the read in a list separates a stored null from a timeout. withTimeoutOrNull
        // gives null on timeout, which never equals listOf(expected). A read that returns null
        // gives listOf(null), which equals listOf(null) when null is expected.
        runBlocking { kotlinx.coroutines.withTimeoutOrNull(5_000) { listOf(read()) } } == listOf(expected)
    }

    /** Onboards to the stand-in, then opens Settings from the chat list's drawer; returns the network's id. */
    private fun openSettings(): Long {
        app.onboard(server.ircPort, tls = false)
        val id = app.awaitReady()
        app.finish()
        rule.waitUntil(30_000) { rule.waitForIdle(); rule.onAllNodesWithTag("chat_list").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Open menu").performClick()
        app.click("Settings")
        app.waitFor("Appearance")
        return id
    }

    /** Searches the settings for [query] and opens the result titled [result]. */
    private fun search(query: String, result: String) {
        // Clicks the search icon only when one is shown; the single text field then gets the
        // query, replacing any earlier text.
        if (rule.onAllNodesWithContentDescription("Search settings").fetchSemanticsNodes().isNotEmpty()) {
            rule.onNodeWithContentDescription("Search settings").performClick()
        }
        rule.onNode(hasSetTextAction()).performTextReplacement(query)
        tap(result)
    }

    /** Clicks the node showing [text], scrolled into view first when it stands in a scrolling list. */
    private fun tap(text: String) {
        app.waitFor(text)
        val node = rule.onNodeWithText(text)
        // Scrolling fails when the node is not in a scroll container, and the click goes ahead
        // anyway.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun back() {
        // Dispatches back on the activity's thread, the way a system back press reaches it.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /** Waits for the snackbar showing [text], then lets it go: on the test's small screen it covers the buttons below. */
    private fun snackbar(text: String) {
        app.waitFor(text, 30_000)
        // Each poll moves the test clock one second ahead, so the snackbar's display time runs out
        // without real waiting.
        rule.waitUntil(10_000) { rule.mainClock.advanceTimeBy(1_000); rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Waits up to 30 seconds for an option with this text to be shown as selected.
     */
    private fun selected(text: String) = rule.waitUntil(30_000) { rule.onAllNodes(hasText(text) and isSelected()).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theDrawerOpensSettingsWhoseSearchOpensAScreenAtItsSetting() {
        openSettings()
        listOf("Chat", "Notifications", "Message delivery", "History", "Backup and restore").forEach(app::waitFor)
        // The query "COMPACT data" finds "Compact database", so settings search ignores case.
        search("COMPACT data", "Compact database")
        // The result opens the screen that also holds Keep history.
        app.waitFor("Keep history")
        app.waitFor("Compact database")
    }

    @Test
    fun appearanceKeepsTheThemeAndEnablesTheChosenLauncherIcon() {
        openSettings()
        search("app icon", "App icon")
        tap("Gruvbox")
        awaitStored(LauncherIcon.GRUVBOX) { graph.appearancePrefs().config.first().launcherIcon }
        val pm = rule.activity.packageManager
        // Reads each icon alias's enabled state from PackageManager by its component name.
        val alias = { icon: LauncherIcon -> pm.getComponentEnabledSetting(ComponentName(rule.activity, launcherAliasFqcn(icon))) }
        rule.waitUntil(5_000) { alias(LauncherIcon.GRUVBOX) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        // Choosing Gruvbox must also disable the default alias.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias(LauncherIcon.DEFAULT))

        back()
        search("theme", "Theme")
        // "drac" narrows the theme list so Dracula can be tapped.
        rule.onNode(hasSetTextAction() and hasText("Search themes")).performTextInput("drac")
        tap("Dracula")
        awaitStored(ColorThemePreset.DRACULA) { graph.appearancePrefs().config.first().theme }
    }

    @Test
    fun aChatSettingAChannelsNotificationLevelAndARetentionPresetOutliveARestart() {
        val network = openSettings()
        val manager = graph.connectionManager()
        // A slash command on the server buffer joins #motd, so a channel exists for the
        // notification settings.
        runBlocking { manager.sendMessage(manager.ensureServerBuffer(network), "/join #motd") }
        search("fools", "Messages from fools")
        tap("Do not show messages from fools.")
        awaitStored(FoolsMode.HIDE) { graph.settingsRepository().settings.first().foolsMode }
        back()
        search("notifications", "Notifications")
        tap("#motd")
        // The level choices sit in a dialog, hence the ancestor matcher.
        rule.onNode(hasText("All messages") and hasAnyAncestor(isDialog())).performClick()
        // Channel notification levels are keyed by buffer id, so the id of #motd is read from the
        // chat list.
        val channel = runBlocking { graph.database().bufferDao().observeChatList().first().single { it.displayName == "#motd" }.bufferId }
        awaitStored(NotificationMode.ALL) { (graph.notificationSettings().state.value as? NotificationSettingsState.Ready)?.config?.channels?.get(channel) }
        back()
        search("keep history", "Keep history")
        tap("Small")
        // The retention preset is stored only after Apply.
        tap("Apply")
        // The "Small" option is stored as COMPACT.
        awaitStored(HistoryRetention.COMPACT) { graph.settingsRepository().settings.first().historyRetention }

        // recreate rebuilds the activity, so everything checked below must come back from the
        // stores.
        rule.activityRule.scenario.recreate()
        // After recreating, the Keep history screen must still show Small selected.
        selected("Small")
        back()
        search("fools", "Messages from fools")
        selected("Do not show messages from fools.")
        back()
        search("notifications", "Notifications")
        app.waitFor("#motd")
        awaitStored(NotificationMode.ALL) { (graph.notificationSettings().state.value as? NotificationSettingsState.Ready)?.config?.channels?.get(channel) }
    }

    @Test
    fun chatSoundsTurnOffAndTheCueEditorPlaysItsSound() {
        openSettings()
        tap("Chat sounds")
        app.waitFor("Send sound")
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Sounds when you send and receive messages.") and isOn()).fetchSemanticsNodes().isNotEmpty() } // the stored choice, not the screen's first default
        // The first click turns chat sounds off and the second turns them back on, each checked in
        // settings.
        rule.onNode(hasText("Sounds when you send and receive messages.")).performClick()
        awaitStored(false) { graph.settingsRepository().settings.first().chatSoundsEnabled }
        rule.onNode(hasText("Sounds when you send and receive messages.")).performClick()
        awaitStored(true) { graph.settingsRepository().settings.first().chatSoundsEnabled }
        tap("Receive sound")
        tap("Play")
        tap("Use the built-in sound")
        // Choosing the built-in sound stores a null receive-sound URI.
        awaitStored(null) { graph.chatSoundPrefs().config.first().receiveSoundUri }
    }

    @Test
    fun securityAllowsTheLinkTypeLookup() {
        openSettings()
        search("link types", "Look up link types")
        tap("Look up link types")
        // Tapping the setting stores allowTrackingProbe as true.
        awaitStored(true) { graph.contentPreviewPrefs().config.first().allowTrackingProbe }
    }

    @Test
    fun aFriendAndAFoolAreAdded() {
        openSettings()
        for ((list, nick) in listOf("Friends" to "alice", "Fools" to "troll")) {
            tap(list)
            rule.onNode(hasSetTextAction() and hasText("Nick")).performTextInput(nick)
            tap("Add")
            app.waitFor(nick)
            // Either list is accepted here, since the loop adds to both.
            awaitStored(true) { graph.settingsRepository().settings.first().let { nick in it.friends || nick in it.fools } }
            back()
        }
        // At the end each nick is in its own list only.
        awaitStored(setOf("alice") to setOf("troll")) { graph.settingsRepository().settings.first().let { it.friends to it.fools } }
    }

    @Test
    fun aboutExportsTheDiagnosticLog() {
        openSettings()
        search("diagnostic", "Diagnostic logging")
        tap("Diagnostic logging")
        val file = File(rule.activity.cacheDir, "diagnostics.txt")
        tap("Export diagnostics")
        // pickDocument answers the file picker with this file.
        app.pickDocument(file)
        // The exported text must contain "diagnostics enabled" within 60 seconds.
        rule.waitUntil(60_000) { rule.waitForIdle(); file.exists() && file.readText().contains("diagnostics enabled") }
    }
    @Test
    fun aBackupWithItsPasswordMergesBackTheSettingsItSavedAndAWrongPasswordIsRefused() {
        openSettings()
        val fools = suspend { graph.settingsRepository().settings.first().foolsMode }
        // HIDE is set directly before saving, so the backup holds it.
        runBlocking { graph.settingsRepository().update { it.copy(foolsMode = FoolsMode.HIDE) } }
        val file = File(rule.activity.cacheDir, "motd-backup.json")
        val resolver = shadowOf(rule.activity.contentResolver)
        resolver.registerOutputStreamSupplier(Uri.fromFile(file)) { file.outputStream() } // Robolectric's resolver writes no file of its own
        resolver.registerInputStreamSupplier(Uri.fromFile(file)) { file.inputStream() }
        tap("Backup and restore")
        tap("Include passwords")
        // With passwords included, the backup needs a password to protect them.
        rule.onNode(hasSetTextAction() and hasText("Backup password")).performTextInput("correct horse")
        tap("Choose where to save the backup")
        app.pickDocument(file)
        snackbar("Backup saved.")
        // COLLAPSE is set after saving, so restoring HIDE is what the last check can see.
        runBlocking { graph.settingsRepository().update { it.copy(foolsMode = FoolsMode.COLLAPSE) } }

        tap("Choose a backup file")
        app.pickDocument(file)
        app.waitFor("Preview")
        // Index 1 picks the second Backup password field, the one on the restore side.
        val password = rule.onAllNodes(hasSetTextAction() and hasText("Backup password"))[1]
        password.performTextInput("wrong horse")
        tap("Preview")
        // The wrong password yields this snackbar; the correct one then lets the preview through.
        snackbar("Wrong password, or the backup is damaged.")
        password.performTextReplacement("correct horse")
        tap("Preview")
        tap("Merge")
        tap("Apply backup")
        // Merging the backup brings back the HIDE it was saved with.
        awaitStored(FoolsMode.HIDE) { fools() }
    }
}
