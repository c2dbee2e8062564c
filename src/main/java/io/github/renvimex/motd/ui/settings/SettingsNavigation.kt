package io.github.renvimex.motd.ui.settings

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import io.github.renvimex.motd.ui.about.AboutScreen
import io.github.renvimex.motd.ui.nav.AboutRoute
import io.github.renvimex.motd.ui.nav.GestureMenuEditorRoute
import io.github.renvimex.motd.ui.nav.LabsRoute
import io.github.renvimex.motd.ui.settings.labs.GestureMenuEditorScreen
import io.github.renvimex.motd.ui.settings.labs.LabsScreen
import io.github.renvimex.motd.ui.nav.AppearanceSettingsRoute
import io.github.renvimex.motd.ui.nav.BackupRestoreRoute
import io.github.renvimex.motd.ui.nav.ChatSettingsRoute
import io.github.renvimex.motd.ui.nav.ChatSoundCueEditorRoute
import io.github.renvimex.motd.ui.nav.ChatSoundSettingsRoute
import io.github.renvimex.motd.ui.nav.DeliverySettingsRoute
import io.github.renvimex.motd.ui.nav.DirectConnectionsRoute
import io.github.renvimex.motd.ui.nav.FoolsRoute
import io.github.renvimex.motd.ui.nav.FriendsRoute
import io.github.renvimex.motd.ui.nav.HistorySettingsRoute
import io.github.renvimex.motd.ui.nav.NickColorsRoute
import io.github.renvimex.motd.ui.nav.NotificationSettingsRoute
import io.github.renvimex.motd.ui.nav.SecuritySettingsRoute
import io.github.renvimex.motd.ui.nav.SettingsRoute
import io.github.renvimex.motd.ui.nav.SettingsTarget
import io.github.renvimex.motd.ui.nav.UploadSettingsRoute

/** The settings home and the screens it leads to. */
fun NavGraphBuilder.settingsDestinations(nav: NavHostController) {
    val back: () -> Unit = { nav.navigateUp() }
    val open: (Any) -> Unit = { nav.navigate(it) }
    composable<SettingsRoute> { SettingsHomeScreen(back, open, canOpen = { nav.graph.findNode(it::class) != null }) }
    composable<AppearanceSettingsRoute> { AppearanceSettingsScreen(it.toRoute<AppearanceSettingsRoute>().target, back) }
    composable<ChatSettingsRoute> {
        ChatSettingsScreen(it.toRoute<ChatSettingsRoute>().target, back, onOpenTheme = { open(AppearanceSettingsRoute(SettingsTarget.THEME)) })
    }
    composable<ChatSoundSettingsRoute> { ChatSoundSettingsScreen(back, onEditCue = { open(ChatSoundCueEditorRoute(it)) }) }
    composable<ChatSoundCueEditorRoute> { ChatSoundCueEditorScreen(it.toRoute<ChatSoundCueEditorRoute>().cue, back) }
    composable<NotificationSettingsRoute> { NotificationSettingsScreen(back) }
    composable<DeliverySettingsRoute> { DeliverySettingsScreen(it.toRoute<DeliverySettingsRoute>().target, back) }
    composable<HistorySettingsRoute> { HistorySettingsScreen(it.toRoute<HistorySettingsRoute>().target, back) }
    composable<SecuritySettingsRoute> { SecuritySettingsScreen(it.toRoute<SecuritySettingsRoute>().target, back) }
    composable<BackupRestoreRoute> { BackupRestoreScreen(it.toRoute<BackupRestoreRoute>().target, back) }
    composable<UploadSettingsRoute> { UploadSettingsScreen(back) }
    composable<FriendsRoute> { ManageNicksScreen(NickListKind.FRIENDS, back) }
    composable<FoolsRoute> { ManageNicksScreen(NickListKind.FOOLS, back) }
    composable<NickColorsRoute> { ManageNicksScreen(NickListKind.COLORS, back) }
    composable<DirectConnectionsRoute> { DirectConnectionsScreen(back) }
    composable<LabsRoute> { LabsScreen(back, { r -> if (nav.graph.findNode(r::class) != null) open(r) }) }
    composable<GestureMenuEditorRoute> { GestureMenuEditorScreen(back) }
    composable<AboutRoute> { AboutScreen(it.toRoute<AboutRoute>().target, back) }
}
