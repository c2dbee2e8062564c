/*
 * Persists appearance settings in a Preferences DataStore named "appearance" and exposes them as a
 * Flow of AppearanceConfig. Each setting has its own key. Every preferences snapshot is mapped to
 * a full config, and missing or unrecognised values take the AppearanceConfig defaults. Each
 * setter writes one key through put, which removes the key when the value is null. Enums are
 * stored by name and the wallpaper as JSON, normalised both when written and when read. The theme
 * is read through resolveStoredTheme, so an AMOLED value still loads.
 */
package io.github.renvimex.motd.data.prefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString

/**
 * The delegate sits at top level so one DataStore exists per file name, as DataStore requires for
 * a single file.
 */
internal val Context.appearanceDataStore by preferencesDataStore(name = "appearance")

/**
 * These key names are what sits on disk, so renaming a key makes its stored value unreadable and
 * the default is used instead.
 */
private val THEME = stringPreferencesKey("theme")
private val FOLLOW_SYSTEM = booleanPreferencesKey("follow_system")
private val TRUE_BLACK = booleanPreferencesKey("true_black")
private val LAUNCHER_ICON = stringPreferencesKey("launcher_icon")
private val TIME_FORMAT = stringPreferencesKey("time_format")
private val TIME_PATTERN = stringPreferencesKey("time_pattern")
private val SHOW_TIMESTAMPS = booleanPreferencesKey("show_timestamps")
private val MESSAGE_SPACING = stringPreferencesKey("message_spacing")
private val BUBBLE_CORNERS = stringPreferencesKey("bubble_corners")
private val CUSTOM_FONT = stringPreferencesKey("custom_font")
private val FONT_CHOICE = stringPreferencesKey("font_choice")
private val UI_FONT_SCALE = intPreferencesKey("ui_font_scale")
private val CONVERSATION_FONT_SCALE = intPreferencesKey("conversation_font_scale")
private val WALLPAPER = stringPreferencesKey("wallpaper")

/** Theme names of the older ThemeMode store still resolve: AMOLED reads as DARK with true black unless it was turned off. */
internal fun resolveStoredTheme(saved: String?, trueBlack: Boolean?): StoredThemeResolution =
    if (saved == "AMOLED") {
        // For example, "AMOLED" with no true-black entry gives (DARK, true), and with a stored
        // false it gives (DARK, false).
        StoredThemeResolution(ColorThemePreset.DARK, trueBlack ?: true)
    } else {
        // An unknown or missing name falls back to DARK, and a missing true-black entry reads as
        // false.
        StoredThemeResolution(enumOrNull<ColorThemePreset>(saved) ?: ColorThemePreset.DARK, trueBlack ?: false)
    }

/**
 * Returns null for a null name or a name that matches no constant, instead of throwing.
 */
internal inline fun <reified E : Enum<E>> enumOrNull(name: String?): E? =
    name?.let { runCatching { enumValueOf<E>(it) }.getOrNull() }

@Singleton
class AppearancePrefsImpl @Inject constructor(
    @ApplicationContext context: Context,
) : AppearancePrefs {
    private val store = context.appearanceDataStore

    override val config: Flow<AppearanceConfig> = store.data.map { p ->
        val d = AppearanceConfig()
        // Theme and true black are resolved together because a stored AMOLED value affects both
        // fields.
        val theme = resolveStoredTheme(p[THEME], p[TRUE_BLACK])
        AppearanceConfig(
            theme = theme.theme,
            followSystem = p[FOLLOW_SYSTEM] ?: d.followSystem,
            trueBlack = theme.trueBlack,
            launcherIcon = enumOrNull<LauncherIcon>(p[LAUNCHER_ICON]) ?: d.launcherIcon,
            timeFormat = enumOrNull<TimeFormat>(p[TIME_FORMAT]) ?: d.timeFormat,
            customTimeFormatPattern = p[TIME_PATTERN],
            showTimestamps = p[SHOW_TIMESTAMPS] ?: d.showTimestamps,
            messageSpacing = enumOrNull<MessageSpacing>(p[MESSAGE_SPACING]) ?: d.messageSpacing,
            bubbleCornerStyle = enumOrNull<BubbleCornerStyle>(p[BUBBLE_CORNERS]) ?: d.bubbleCornerStyle,
            customFontName = p[CUSTOM_FONT],
            fontChoice = enumOrNull<FontChoice>(p[FONT_CHOICE]) ?: d.fontChoice,
            uiFontScalePercent = p[UI_FONT_SCALE] ?: d.uiFontScalePercent,
            conversationFontScalePercent = p[CONVERSATION_FONT_SCALE] ?: d.conversationFontScalePercent,
            wallpaper = decodeJsonOr(p[WALLPAPER], d.wallpaper).normalized(),
        )
    }

    private suspend fun <T> put(key: Preferences.Key<T>, value: T?) {
        // The edit is applied as one atomic update. Removing the key makes the next emitted config
        // fall back to that field's default.
        store.edit { if (value == null) it.remove(key) else it[key] = value }
    }

    override suspend fun setFollowSystem(enabled: Boolean) = put(FOLLOW_SYSTEM, enabled)

    override suspend fun setTheme(theme: ColorThemePreset) = put(THEME, theme.name)

    override suspend fun setTrueBlack(enabled: Boolean) = put(TRUE_BLACK, enabled)

    override suspend fun setLauncherIcon(icon: LauncherIcon) = put(LAUNCHER_ICON, icon.name)

    override suspend fun setTimeFormat(format: TimeFormat) = put(TIME_FORMAT, format.name)

    /**
     * A blank pattern such as "  " removes the key, so the config reads null rather than an empty
     * pattern.
     */
    override suspend fun setCustomTimeFormatPattern(pattern: String?) = put(TIME_PATTERN, pattern?.takeIf { it.isNotBlank() })

    override suspend fun setShowTimestamps(enabled: Boolean) = put(SHOW_TIMESTAMPS, enabled)

    override suspend fun setMessageSpacing(spacing: MessageSpacing) = put(MESSAGE_SPACING, spacing.name)

    override suspend fun setBubbleCornerStyle(style: BubbleCornerStyle) = put(BUBBLE_CORNERS, style.name)

    override suspend fun setCustomFontName(name: String?) = put(CUSTOM_FONT, name)

    override suspend fun setFontChoice(choice: FontChoice) = put(FONT_CHOICE, choice.name)

    override suspend fun setUiFontScale(percent: Int) = put(UI_FONT_SCALE, percent)

    override suspend fun setConversationFontScale(percent: Int) = put(CONVERSATION_FONT_SCALE, percent)

    override suspend fun setWallpaper(selection: WallpaperSelection) =
        put(WALLPAPER, prefsJson.encodeToString(selection.normalized()))
}
