package io.github.renvimex.motd.data.prefs

import kotlinx.coroutines.flow.Flow

/** Local appearance settings storage. */
interface AppearancePrefs {
    /** Latest persisted appearance configuration. */
    val config: Flow<AppearanceConfig>

    /** Enables or disables following the system setting. */
    suspend fun setFollowSystem(enabled: Boolean)

    /** Persists the selected theme preset. */
    suspend fun setTheme(theme: ColorThemePreset)

    /** Enables or disables true black. */
    suspend fun setTrueBlack(enabled: Boolean)

    /** Persists the selected launcher icon. */
    suspend fun setLauncherIcon(icon: LauncherIcon)

    /** Persists the selected message time format. */
    suspend fun setTimeFormat(format: TimeFormat)

    /** Persists the requested custom message time pattern. */
    suspend fun setCustomTimeFormatPattern(pattern: String?)

    /** Enables or disables timestamps in conversation messages. */
    suspend fun setShowTimestamps(enabled: Boolean)

    /** Persists the selected message spacing. */
    suspend fun setMessageSpacing(spacing: MessageSpacing)

    /** Persists the selected bubble corner style. */
    suspend fun setBubbleCornerStyle(style: BubbleCornerStyle)

    /** Persists the selected custom font family name. */
    suspend fun setCustomFontName(name: String?)

    /** Persists the selected font choice. */
    suspend fun setFontChoice(choice: FontChoice)

    /** Persists the UI font scale percentage. */
    suspend fun setUiFontScale(percent: Int)

    /** Persists the conversation font scale percentage. */
    suspend fun setConversationFontScale(percent: Int)

    /** Persists the selected wallpaper choice. */
    suspend fun setWallpaper(selection: WallpaperSelection)
}
