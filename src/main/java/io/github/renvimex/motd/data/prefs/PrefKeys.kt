/*
 * Names the keys of the "settings" DataStore as string keys, so booleans, numbers, enums and JSON
 * blobs are all stored as text and parsed by their readers. Enum settings hold the enum's name.
 * DataStoreSettingsRepository writes most of them through updatableFields during update.
 */
package io.github.renvimex.motd.data.prefs

import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the settings store; every value is kept as text. */
object PrefKeys {
    val THEME_MODE = stringPreferencesKey("theme_mode")
    val DYNAMIC_COLOR = stringPreferencesKey("dynamic_color")
    val DELIVERY_MODE = stringPreferencesKey("delivery_mode")
    val LAYOUT_DENSITY = stringPreferencesKey("layout_density")
    val NICK_COLORS_ENABLED = stringPreferencesKey("nick_colors_enabled")
    val NICK_COLOR_PALETTE = stringPreferencesKey("nick_color_palette")
    /**
     * JSON object of nick to hue, read by decodeHueOverrides, which normalizes nicks and wraps
     * hues into 0..359.
     */
    val NICK_COLOR_OVERRIDES = stringPreferencesKey("nick_color_overrides")
    val FRIEND_NICKS = stringPreferencesKey("friend_nicks")
    /**
     * JSON array of nicks read by decodeNickSet. setFoolPreferences drops any FOOL_PREFERENCES
     * entry whose nick is not in this set.
     */
    val FOOL_NICKS = stringPreferencesKey("fool_nicks")
    val FOOL_PREFERENCES = stringPreferencesKey("fool_preferences")
    val FOOLS_MODE = stringPreferencesKey("fools_mode")
    val PRESENCE_MODE = stringPreferencesKey("presence_mode")
    val SHOW_JOIN_PART_QUIT = stringPreferencesKey("show_join_part_quit")
    val SHOW_REDACTED_MESSAGES = stringPreferencesKey("show_redacted_messages")
    val AVATAR_STYLE = stringPreferencesKey("avatar_style")
    val CHAT_WALLPAPER = stringPreferencesKey("chat_wallpaper")
    val SHOW_COMPOSER_EMOJI = stringPreferencesKey("show_composer_emoji")
    val SHOW_COMPOSER_FORMATTING_TOOLS = stringPreferencesKey("show_composer_formatting_tools")
    val CHAT_SOUNDS_ENABLED = stringPreferencesKey("chat_sounds_enabled")
    val HISTORY_SYNC_DEPTH = stringPreferencesKey("history_sync_depth")
    val HISTORY_RETENTION = stringPreferencesKey("history_retention")
    val HISTORY_RETENTION_CUSTOM_ROWS = stringPreferencesKey("history_retention_custom_rows")
    val AUTO_COMPACT_MB = stringPreferencesKey("auto_compact_mb")
    val AUTO_AWAY_ENABLED = stringPreferencesKey("auto_away_enabled")
    val AUTO_AWAY_MINUTES = stringPreferencesKey("auto_away_minutes")
    val AUTO_AWAY_MESSAGE = stringPreferencesKey("auto_away_message")
    val FOLDER_DISPLAY_MODE = stringPreferencesKey("folder_display_mode")
    val SHOW_FOLDER_CHATS_IN_ALL = stringPreferencesKey("show_folder_chats_in_all")
    /**
     * Raw policy blob exposed by stsPolicies; it is not part of updatableFields.
     */
    val STS_POLICIES = stringPreferencesKey("sts_policies")
}
