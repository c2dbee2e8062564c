/*
 * Converts each stored Preferences snapshot into a complete Settings object and passes it to a
 * downstream collector, so one upstream emission yields exactly one Settings emission. Each
 * setting is read as text from its PrefKeys entry and parsed. For fields parsed inline, an absent
 * or unparseable entry gives that field's default instead of an error. Other fields go through
 * helper functions that receive the raw stored value. Presence mode also receives the older
 * join/part/quit entry alongside its own.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.Preferences
import io.github.renvimex.motd.service.DeliveryMode
import kotlinx.coroutines.flow.FlowCollector

/** Maps each stored Preferences snapshot to a Settings value, falling back to defaults for missing or invalid entries. */
class PrefsToSettingsCollector(
    private val downstream: FlowCollector<Settings>,
    private val repository: DataStoreSettingsRepository,
) : FlowCollector<Preferences> {
    /**
     * Suspends until downstream has taken the Settings, so the next snapshot is not mapped before
     * the consumer is ready. An exception thrown downstream propagates back into the source flow's
     * collection.
     */
    override suspend fun emit(value: Preferences) {
        val p = value
        // Enum names are parsed with valueOf inside runCatching, so an unknown or misspelled
        // stored name falls back to the default rather than throwing. Booleans use
        // toBooleanStrictOrNull, which accepts only lowercase "true" or "false", so "True" yields
        // the default. For custom retention rows, a missing or non-numeric value gives 1000, and
        // anything below 50 is raised to 50: "20" becomes 50, while "5000" stays 5000. A missing
        // away message becomes an empty string.
        downstream.emit(
            Settings(
                themeMode = p[PrefKeys.THEME_MODE]?.let { runCatching { ThemeMode.valueOf(it) }.getOrNull() } ?: ThemeMode.SYSTEM,
                dynamicColor = p[PrefKeys.DYNAMIC_COLOR]?.toBooleanStrictOrNull() ?: true,
                deliveryMode = p[PrefKeys.DELIVERY_MODE]?.let { runCatching { DeliveryMode.valueOf(it) }.getOrNull() } ?: DeliveryMode.PERSISTENT_SOCKET,
                layoutDensity = p[PrefKeys.LAYOUT_DENSITY]?.let { runCatching { LayoutDensity.valueOf(it) }.getOrNull() } ?: LayoutDensity.COMFORTABLE,
                nickColorsEnabled = p[PrefKeys.NICK_COLORS_ENABLED]?.toBooleanStrictOrNull() ?: true,
                nickColorPalette = nickColorPaletteFromPreference(p[PrefKeys.NICK_COLOR_PALETTE]),
                nickColorHueOverrides = decodeHueOverrides(p[PrefKeys.NICK_COLOR_OVERRIDES]),
                friendNicks = decodeNickSet(p[PrefKeys.FRIEND_NICKS]),
                foolNicks = decodeNickSet(p[PrefKeys.FOOL_NICKS]),
                foolsMode = p[PrefKeys.FOOLS_MODE]?.let { runCatching { FoolsMode.valueOf(it) }.getOrNull() } ?: FoolsMode.COLLAPSE,
                presenceMode = presenceModeFromPreference(
                    saved = p[PrefKeys.PRESENCE_MODE],
                    legacyShowJoinPartQuit = p[PrefKeys.SHOW_JOIN_PART_QUIT],
                ),
                showRedactedMessages = p[PrefKeys.SHOW_REDACTED_MESSAGES]?.toBooleanStrictOrNull() ?: true,
                avatarStyle = avatarStyleFromPreference(p[PrefKeys.AVATAR_STYLE]),
                chatWallpaper = p[PrefKeys.CHAT_WALLPAPER]?.let { runCatching { ChatWallpaper.valueOf(it) }.getOrNull() } ?: ChatWallpaper.NONE,
                showComposerEmoji = p[PrefKeys.SHOW_COMPOSER_EMOJI]?.toBooleanStrictOrNull() ?: true,
                showComposerFormattingTools = p[PrefKeys.SHOW_COMPOSER_FORMATTING_TOOLS]?.toBooleanStrictOrNull() ?: true,
                chatSoundsEnabled = p[PrefKeys.CHAT_SOUNDS_ENABLED]?.toBooleanStrictOrNull() ?: true,
                historySyncDepth = p[PrefKeys.HISTORY_SYNC_DEPTH]?.let { runCatching { HistorySyncDepth.valueOf(it) }.getOrNull() } ?: HistorySyncDepth.MONTH,
                historyRetention = p[PrefKeys.HISTORY_RETENTION]?.let { runCatching { HistoryRetention.valueOf(it) }.getOrNull() } ?: HistoryRetention.OFF,
                historyRetentionCustomRows = (p[PrefKeys.HISTORY_RETENTION_CUSTOM_ROWS]?.toIntOrNull() ?: 1000).coerceAtLeast(50),
                autoCompactMb = autoCompactMbFromPreference(p[PrefKeys.AUTO_COMPACT_MB]?.toIntOrNull()),
                autoAwayEnabled = p[PrefKeys.AUTO_AWAY_ENABLED]?.toBooleanStrictOrNull() ?: false,
                autoAwayMinutes = autoAwayMinutesFromPreference(p[PrefKeys.AUTO_AWAY_MINUTES]?.toIntOrNull()),
                autoAwayMessage = p[PrefKeys.AUTO_AWAY_MESSAGE].orEmpty(),
                folderDisplayMode = folderDisplayModeFromPreference(p[PrefKeys.FOLDER_DISPLAY_MODE]),
                showFolderChatsInAll = p[PrefKeys.SHOW_FOLDER_CHATS_IN_ALL]?.toBooleanStrictOrNull() ?: true,
                foolPreferences = decodeFoolPreferences(p[PrefKeys.FOOL_PREFERENCES]),
            ),
        )
    }
}
