package io.github.renvimex.motd.ui.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.SyncAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.nav.AboutRoute
import io.github.renvimex.motd.ui.nav.AppearanceSettingsRoute
import io.github.renvimex.motd.ui.nav.BackupRestoreRoute
import io.github.renvimex.motd.ui.nav.ChatSettingsRoute
import io.github.renvimex.motd.ui.nav.ChatSoundSettingsRoute
import io.github.renvimex.motd.ui.nav.DeliverySettingsRoute
import io.github.renvimex.motd.ui.nav.DirectConnectionsRoute
import io.github.renvimex.motd.ui.nav.FoolsRoute
import io.github.renvimex.motd.ui.nav.FriendsRoute
import io.github.renvimex.motd.ui.nav.HistorySettingsRoute
import io.github.renvimex.motd.ui.nav.LabsRoute
import io.github.renvimex.motd.ui.nav.NetworkSettingsRoute
import io.github.renvimex.motd.ui.nav.NetworksSettingsRoute
import io.github.renvimex.motd.ui.nav.NickColorsRoute
import io.github.renvimex.motd.ui.nav.NotificationSettingsRoute
import io.github.renvimex.motd.ui.nav.SecuritySettingsRoute
import io.github.renvimex.motd.ui.nav.SettingsTarget
import io.github.renvimex.motd.ui.nav.UploadSettingsRoute

/** A setting the search finds: its title, the screen it lives on, and the route that opens that screen at it. */
internal data class SettingsSearchEntry(@StringRes val title: Int, @StringRes val screen: Int, val route: Any)

internal val settingsSearchIndex: List<SettingsSearchEntry> = listOf(
    SettingsSearchEntry(R.string.settings_theme, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.THEME)),
    SettingsSearchEntry(R.string.settings_app_font, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.FONT)),
    SettingsSearchEntry(R.string.settings_time_format, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.TIME_FORMAT)),
    SettingsSearchEntry(R.string.settings_density, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.LAYOUT)),
    SettingsSearchEntry(R.string.settings_nick_colors, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.NICK_COLORS)),
    SettingsSearchEntry(R.string.settings_wallpaper, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.WALLPAPER)),
    SettingsSearchEntry(R.string.settings_app_icon_section, R.string.settings_appearance, AppearanceSettingsRoute(SettingsTarget.LAUNCHER_ICON)),
    SettingsSearchEntry(R.string.settings_presence_title, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.PRESENCE)),
    SettingsSearchEntry(R.string.settings_fools_mode, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.FOOLS)),
    SettingsSearchEntry(R.string.settings_reply_prefix, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.REPLIES)),
    SettingsSearchEntry(R.string.settings_media_previews_section, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.MEDIA_PREVIEWS)),
    SettingsSearchEntry(R.string.settings_composer_section, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.COMPOSER)),
    SettingsSearchEntry(R.string.settings_auto_away, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.AUTO_AWAY)),
    SettingsSearchEntry(R.string.settings_clear_audio_cache, R.string.settings_chat, ChatSettingsRoute(SettingsTarget.AUDIO_CACHE)),
    SettingsSearchEntry(R.string.settings_chat_sounds, R.string.settings_chat_sounds_desc, ChatSoundSettingsRoute),
    SettingsSearchEntry(R.string.settings_notifications, R.string.settings_notifications_summary, NotificationSettingsRoute()),
    SettingsSearchEntry(R.string.settings_delivery_method, R.string.settings_delivery, DeliverySettingsRoute(SettingsTarget.DELIVERY_METHOD)),
    SettingsSearchEntry(R.string.settings_battery, R.string.settings_delivery, DeliverySettingsRoute(SettingsTarget.BATTERY)),
    SettingsSearchEntry(R.string.settings_history_retention, R.string.settings_history, HistorySettingsRoute(SettingsTarget.RETENTION)),
    SettingsSearchEntry(R.string.settings_compact_database, R.string.settings_compact_database_search_desc, HistorySettingsRoute(SettingsTarget.COMPACT_DATABASE)),
    SettingsSearchEntry(R.string.settings_auto_compact, R.string.settings_history, HistorySettingsRoute(SettingsTarget.AUTO_COMPACT)),
    SettingsSearchEntry(R.string.settings_tracking_probe, R.string.settings_security, SecuritySettingsRoute(SettingsTarget.TRACKING_PROBE)),
    SettingsSearchEntry(R.string.backup_export_title, R.string.settings_backup_restore, BackupRestoreRoute(SettingsTarget.BACKUP_EXPORT)),
    SettingsSearchEntry(R.string.backup_import_title, R.string.settings_backup_restore, BackupRestoreRoute(SettingsTarget.BACKUP_IMPORT)),
    SettingsSearchEntry(R.string.settings_uploads, R.string.settings_uploads_summary, UploadSettingsRoute),
    SettingsSearchEntry(R.string.settings_friends, R.string.settings_people, FriendsRoute),
    SettingsSearchEntry(R.string.settings_fools, R.string.settings_people, FoolsRoute),
    SettingsSearchEntry(R.string.settings_nick_color_overrides, R.string.settings_people, NickColorsRoute),
    SettingsSearchEntry(R.string.settings_direct_connections, R.string.settings_direct_connections_summary, DirectConnectionsRoute),
    SettingsSearchEntry(R.string.about_diagnostic_logging, R.string.settings_about, AboutRoute(SettingsTarget.DIAGNOSTICS)),
    SettingsSearchEntry(R.string.settings_about, R.string.settings_about_summary_search, AboutRoute()),
)

/** The items whose text holds every word of [query], ignoring case; a blank query finds nothing. */
internal fun <T> searchSettings(items: List<T>, query: String, text: (T) -> String): List<T> {
    val words = query.lowercase().split(' ', '\t').filter { it.isNotEmpty() }
    if (words.isEmpty()) return emptyList()
    return items.filter { item -> text(item).lowercase().let { t -> words.all { it in t } } }
}

private data class HomeRow(@StringRes val title: Int, val icon: ImageVector, val route: Any, val summary: String?)

/** The settings sections, and a search over the settings that opens a screen at the one picked. */
@Composable
fun SettingsHomeScreen(
    onBack: () -> Unit,
    onOpen: (Any) -> Unit,
    canOpen: (Any) -> Boolean,
    viewModel: SettingsHomeViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var searching by rememberSaveable { mutableStateOf(false) }
    SettingsScaffold(
        title = stringResource(R.string.settings_title),
        onBack = onBack,
        actions = {
            IconButton(onClick = { searching = !searching; viewModel.setQuery("") }) {
                if (searching) {
                    Icon(Icons.Filled.Close, stringResource(R.string.settings_search_close))
                } else {
                    Icon(Icons.Filled.Search, stringResource(R.string.settings_search_open))
                }
            }
        },
    ) {
        if (searching) {
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::setQuery,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                label = { Text(stringResource(R.string.settings_search_hint)) },
                singleLine = true,
            )
            SearchResults(state, onOpen, canOpen)
        } else {
            HomeSections(state, onOpen, canOpen)
        }
    }
}

@Composable
private fun SearchResults(state: SettingsHomeUiState, onOpen: (Any) -> Unit, canOpen: (Any) -> Boolean) {
    val resources = LocalContext.current.resources
    val networkSummary = stringResource(R.string.settings_search_network_summary)
    val networks = state.networks.map { Triple(it.name, networkSummary, NetworkSettingsRoute(it.id) as Any) }
    val entries = settingsSearchIndex.map { Triple(resources.getString(it.title), resources.getString(it.screen), it.route) }
    val found = searchSettings((entries + networks).filter { canOpen(it.third) }, state.query) { "${it.first} ${it.second}" }
    when {
        state.query.isBlank() -> Text(stringResource(R.string.settings_search_prompt), Modifier.padding(16.dp))
        found.isEmpty() -> Text(stringResource(R.string.settings_search_empty), Modifier.padding(16.dp))
        else -> {
            SettingsSection(stringResource(R.string.settings_search_results))
            found.forEach { (title, summary, route) -> SettingsNavigationRow(title, summary = summary) { onOpen(route) } }
        }
    }
}

@Composable
private fun HomeSections(state: SettingsHomeUiState, onOpen: (Any) -> Unit, canOpen: (Any) -> Boolean) {
    val nicks: @Composable (Int) -> String = { pluralStringResource(R.plurals.settings_nick_count, it, it) }
    val sections = listOf(
        R.string.settings_group_experience to listOf(
            HomeRow(R.string.settings_appearance, Icons.Filled.Palette, AppearanceSettingsRoute(), stringResource(R.string.settings_appearance_summary)),
            HomeRow(R.string.settings_chat, Icons.AutoMirrored.Filled.Chat, ChatSettingsRoute(), stringResource(R.string.settings_chat_summary)),
            HomeRow(R.string.settings_chat_sounds, Icons.Filled.MusicNote, ChatSoundSettingsRoute, stringResource(R.string.settings_chat_sounds_desc)),
            HomeRow(R.string.settings_notifications, Icons.Filled.Notifications, NotificationSettingsRoute(), stringResource(R.string.settings_notifications_summary)),
        ),
        R.string.settings_group_connections to listOf(
            HomeRow(R.string.settings_networks, Icons.Filled.Dns, NetworksSettingsRoute, stringResource(R.string.settings_networks_summary)),
            HomeRow(R.string.settings_delivery, Icons.Filled.SyncAlt, DeliverySettingsRoute(), stringResource(R.string.settings_delivery_summary)),
            HomeRow(R.string.settings_direct_connections, Icons.Filled.SwapHoriz, DirectConnectionsRoute, stringResource(R.string.settings_direct_connections_summary)),
            HomeRow(R.string.settings_uploads, Icons.Filled.CloudUpload, UploadSettingsRoute, state.uploads.endpoint.ifBlank { stringResource(R.string.settings_uploads_summary) }),
        ),
        R.string.settings_people to listOf(
            HomeRow(R.string.settings_friends, Icons.Filled.People, FriendsRoute, nicks(state.settings.friends.size)),
            HomeRow(R.string.settings_fools, Icons.Filled.PersonOff, FoolsRoute, nicks(state.settings.fools.size)),
            HomeRow(R.string.settings_nick_color_overrides, Icons.Filled.ColorLens, NickColorsRoute, nicks(state.settings.nickColorHueOverrides.size)),
        ),
        R.string.settings_group_data_support to listOf(
            HomeRow(R.string.settings_history, Icons.Filled.History, HistorySettingsRoute(), stringResource(R.string.settings_history_summary)),
            HomeRow(R.string.settings_security, Icons.Filled.Lock, SecuritySettingsRoute(), stringResource(R.string.settings_security_summary)),
            HomeRow(R.string.settings_backup_restore, Icons.Filled.Backup, BackupRestoreRoute(), stringResource(R.string.settings_backup_restore_summary)),
            HomeRow(R.string.settings_labs, Icons.Filled.Science, LabsRoute(), stringResource(R.string.settings_labs_summary)),
            HomeRow(R.string.settings_about, Icons.Filled.Info, AboutRoute(), stringResource(R.string.settings_about_summary)),
        ),
    )
    sections.forEach { (header, rows) ->
        SettingsSection(stringResource(header))
        rows.filter { canOpen(it.route) }.forEach { SettingsNavigationRow(stringResource(it.title), it.icon, it.summary) { onOpen(it.route) } }
    }
}
