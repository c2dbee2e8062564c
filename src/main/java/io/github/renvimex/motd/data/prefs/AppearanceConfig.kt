/*
 * Immutable snapshot of the appearance settings. AppearancePrefsImpl uses these defaults as
 * fallbacks when a stored value is missing or unreadable. The font scale and logo size fields are
 * percentages, where 100 is the default.
 */
package io.github.renvimex.motd.data.prefs

data class AppearanceConfig(
    val theme: ColorThemePreset = ColorThemePreset.DARK,
    val followSystem: Boolean = true,
    val trueBlack: Boolean = false,
    val launcherIcon: LauncherIcon = LauncherIcon.DEFAULT,
    val timeFormat: TimeFormat = TimeFormat.AUTO,
    val customTimeFormatPattern: String? = null,
    val showTimestamps: Boolean = true,
    val messageSpacing: MessageSpacing = MessageSpacing.DEFAULT,
    val bubbleCornerStyle: BubbleCornerStyle = BubbleCornerStyle.ROUNDED,
    val customFontName: String? = null,
    val fontChoice: FontChoice = FontChoice.SYSTEM,
    val uiFontScalePercent: Int = 100,
    val conversationFontScalePercent: Int = 100,
    val wallpaper: WallpaperSelection = WallpaperSelection(),
    val useThemeTextColors: Boolean = false,
    val bufferListLogoSizePct: Int = 100,
)
