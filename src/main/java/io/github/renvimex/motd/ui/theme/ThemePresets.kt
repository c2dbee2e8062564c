/*
 * Maps each colour preset to a background, text and primary colour, and derives from them whether
 * the preset is dark, its light or dark twin, and a full Material colour scheme. Darkness is
 * judged by the background's luminance, the same test in both places, so it agrees with the scheme
 * that is built. The twin lookup scans a fixed list of pairs, and the scheme is made by blending
 * the background toward the text colour, the primary and the preset's accents.
 */
package io.github.renvimex.motd.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.ColorThemePreset.*

/** Background, text and primary colour of each preset. */
private fun baseColors(preset: ColorThemePreset): List<Long> = when (preset) {
    // Entries are read by position, index 0 for darkness and the first three by destructuring, so
    // each list must keep this order and length.
    LIGHT -> listOf(0xFFFBF8FF, 0xFF1B1B21, 0xFF4A5AC8)
    DARK -> listOf(0xFF121318, 0xFFE4E1E9, 0xFFB8C3FF)
    AYU_DARK -> listOf(0xFF0B0E14, 0xFFBFBDB6, 0xFFE6B450)
    AYU_LIGHT -> listOf(0xFFFCFCFC, 0xFF5C6166, 0xFFFA8D3E)
    AYU_MIRAGE -> listOf(0xFF1F2430, 0xFFCCCAC2, 0xFFFFCC66)
    CATPPUCCIN_LATTE -> listOf(0xFFEFF1F5, 0xFF4C4F69, 0xFF8839EF)
    CATPPUCCIN_MOCHA -> listOf(0xFF1E1E2E, 0xFFCDD6F4, 0xFFCBA6F7)
    DRACULA -> listOf(0xFF282A36, 0xFFF8F8F2, 0xFFBD93F9)
    EVERFOREST_DARK -> listOf(0xFF2D353B, 0xFFD3C6AA, 0xFFA7C080)
    EVERFOREST_LIGHT -> listOf(0xFFFDF6E3, 0xFF5C6A72, 0xFF8DA101)
    GRUVBOX_DARK -> listOf(0xFF282828, 0xFFEBDBB2, 0xFFFABD2F)
    GRUVBOX_LIGHT -> listOf(0xFFFBF1C7, 0xFF3C3836, 0xFFB57614)
    KANAGAWA_DRAGON -> listOf(0xFF181616, 0xFFC5C9C5, 0xFF8BA4B0)
    KANAGAWA_LOTUS -> listOf(0xFFF2ECBC, 0xFF545464, 0xFF4D699B)
    KANAGAWA_WAVE -> listOf(0xFF1F1F28, 0xFFDCD7BA, 0xFF7E9CD8)
    // These three variants share one base triple.
    MODUS_OPERANDI, MODUS_OPERANDI_DEUTERANOPIA, MODUS_OPERANDI_TRITANOPIA -> listOf(0xFFFFFFFF, 0xFF000000, 0xFF0031A9)
    MODUS_OPERANDI_TINTED -> listOf(0xFFFBF7F0, 0xFF000000, 0xFF0031A9)
    MODUS_VIVENDI, MODUS_VIVENDI_DEUTERANOPIA, MODUS_VIVENDI_TRITANOPIA -> listOf(0xFF000000, 0xFFFFFFFF, 0xFF2FAFFF)
    MODUS_VIVENDI_TINTED -> listOf(0xFF0D0E1C, 0xFFFFFFFF, 0xFF2FAFFF)
    MONOKAI -> listOf(0xFF272822, 0xFFF8F8F2, 0xFFA6E22E)
    NORD -> listOf(0xFF2E3440, 0xFFECEFF4, 0xFF88C0D0)
    NORD_LIGHT -> listOf(0xFFECEFF4, 0xFF2E3440, 0xFF5E81AC)
    ONE_DARK -> listOf(0xFF282C34, 0xFFABB2BF, 0xFF61AFEF)
    ROSE_PINE -> listOf(0xFF191724, 0xFFE0DEF4, 0xFFC4A7E7)
    ROSE_PINE_DAWN -> listOf(0xFFFAF4ED, 0xFF575279, 0xFF907AA9)
    ROSE_PINE_MOON -> listOf(0xFF232136, 0xFFE0DEF4, 0xFFC4A7E7)
    SOLARIZED_DARK -> listOf(0xFF002B36, 0xFF93A1A1, 0xFF268BD2)
    SOLARIZED_LIGHT -> listOf(0xFFFDF6E3, 0xFF586E75, 0xFF268BD2)
    TOKYO_NIGHT -> listOf(0xFF1A1B26, 0xFFC0CAF5, 0xFF7AA2F7)
    ZENBURN -> listOf(0xFF3F3F3F, 0xFFDCDCCC, 0xFF8CD0D3)
}

/**
 * Below half luminance counts as dark; followSystemPreset and MotdTheme both rely on this one
 * test.
 */
internal fun isDarkPreset(preset: ColorThemePreset): Boolean = Color(baseColors(preset)[0]).luminance() < 0.5f

/** Light preset first; a dark-only variant maps to the light one of its family. */
private val lightDarkPairs = listOf(
    LIGHT to DARK, AYU_LIGHT to AYU_DARK, AYU_LIGHT to AYU_MIRAGE, CATPPUCCIN_LATTE to CATPPUCCIN_MOCHA,
    EVERFOREST_LIGHT to EVERFOREST_DARK, GRUVBOX_LIGHT to GRUVBOX_DARK, KANAGAWA_LOTUS to KANAGAWA_WAVE,
    KANAGAWA_LOTUS to KANAGAWA_DRAGON, MODUS_OPERANDI to MODUS_VIVENDI,
    MODUS_OPERANDI_DEUTERANOPIA to MODUS_VIVENDI_DEUTERANOPIA, MODUS_OPERANDI_TINTED to MODUS_VIVENDI_TINTED,
    MODUS_OPERANDI_TRITANOPIA to MODUS_VIVENDI_TRITANOPIA, NORD_LIGHT to NORD, ROSE_PINE_DAWN to ROSE_PINE,
    ROSE_PINE_DAWN to ROSE_PINE_MOON, SOLARIZED_LIGHT to SOLARIZED_DARK,
)

/** The member of [preset]'s light/dark family that matches [systemDark]; presets without a twin stay. */
internal fun followSystemPreset(preset: ColorThemePreset, systemDark: Boolean): ColorThemePreset {
    // This returns early when the preset already matches the system, which avoids needlessly
    // swapping presets that have a twin.
    if (isDarkPreset(preset) == systemDark) return preset
    // The first matching pair wins, so a light preset listed twice always turns into its first
    // dark partner: AYU_LIGHT under a dark system gives AYU_DARK, never AYU_MIRAGE. A preset in no
    // pair falls through to itself.
    return lightDarkPairs.firstNotNullOfOrNull { (light, dark) ->
        when {
            systemDark && light == preset -> dark
            !systemDark && dark == preset -> light
            else -> null
        }
    } ?: preset
}

/**
 * A Material scheme around the preset's colours. Without [themeTextColors] text is a neutral
 * near-black or near-white instead of the preset's own text colour.
 */
internal fun presetColorScheme(preset: ColorThemePreset, trueBlack: Boolean, themeTextColors: Boolean): ColorScheme {
    // Destructuring takes the first three entries as background, text and primary.
    val (bgRaw, fgRaw, primaryRaw) = baseColors(preset).map { Color(it) }
    val dark = bgRaw.luminance() < 0.5f
    // trueBlack blackens only dark presets; light backgrounds stay as they are.
    val bg = if (dark && trueBlack) Color.Black else bgRaw
    // Only the "on" colours use fg. The surface blends and inverseSurface use fgRaw, so the
    // surfaces still lean toward the preset's own text colour when neutral text is chosen.
    val fg = if (themeTextColors) fgRaw else if (dark) Color(0xFFE8E8EA) else Color(0xFF1A1A1C)
    val accents = themeIdentityPalette(preset)
    // With eight accents, secondary is index 4 and tertiary index 6. With one accent, both are
    // index 0. With none, both fall back to the primary.
    val secondary = accents.getOrElse(accents.size / 2) { primaryRaw }
    val tertiary = accents.getOrElse(accents.size * 3 / 4) { primaryRaw }
    // A blend of t from the background toward the raw text colour: 0 is the background and 0.07 is
    // 7 percent of the way.
    fun mix(t: Float) = lerp(bg, fgRaw, t)
    // The light or dark base supplies the roles not overwritten below, such as the error colours.
    val base = if (dark) darkColorScheme() else lightColorScheme()
    // Surface containers climb from 0.04 to 0.14 toward the text colour, so higher containers are
    // lighter on dark presets and darker on light ones. surfaceBright sits above them at 0.16, and
    // surfaceDim equals the background.
    return base.copy(
        primary = primaryRaw, onPrimary = bestOnColor(primaryRaw),
        primaryContainer = lerp(bg, primaryRaw, 0.3f), onPrimaryContainer = fg,
        inversePrimary = lerp(primaryRaw, bg, 0.4f),
        secondary = secondary, onSecondary = bestOnColor(secondary),
        secondaryContainer = lerp(bg, secondary, 0.25f), onSecondaryContainer = fg,
        tertiary = tertiary, onTertiary = bestOnColor(tertiary),
        tertiaryContainer = lerp(bg, tertiary, 0.25f), onTertiaryContainer = fg,
        background = bg, onBackground = fg, surface = bg, onSurface = fg,
        surfaceVariant = mix(0.12f), onSurfaceVariant = lerp(bg, fg, 0.75f), surfaceTint = primaryRaw,
        inverseSurface = fgRaw, inverseOnSurface = bg, outline = mix(0.45f), outlineVariant = mix(0.2f),
        surfaceBright = mix(0.16f), surfaceDim = bg, surfaceContainerLowest = bg,
        surfaceContainerLow = mix(0.04f), surfaceContainer = mix(0.07f),
        surfaceContainerHigh = mix(0.1f), surfaceContainerHighest = mix(0.14f),
    )
}
