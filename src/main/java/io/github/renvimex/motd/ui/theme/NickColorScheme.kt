package io.github.renvimex.motd.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import io.github.renvimex.motd.data.prefs.ColorThemePreset
import io.github.renvimex.motd.data.prefs.NickColorPalette
import io.github.renvimex.motd.data.prefs.normalizeNick

/** Picks a stable colour per nick from a palette; a hue override (degrees) wins over the palette. */
@Immutable
class NickColorScheme(
    private val palette: List<Color>,
    private val enabled: Boolean = true,
    private val hueOverrides: Map<String, Int> = emptyMap(),
    private val character: ThemeCharacter = ThemeCharacter.neutral(isDark = true),
) {
    /** The avatar tint of [name]; avatars stay tinted when nick colouring is off. */
    fun avatar(name: String): Color {
        val key = normalizeNick(name)
        hueOverrides[key]?.let { return oklchColor(character.lightness, character.relativeChroma, it.toFloat()) }
        return palette[Math.floorMod(key.hashCode(), palette.size)]
    }

    fun nick(name: String, fallback: Color): Color = if (enabled) avatar(name) else fallback

    companion object {
        val SynthwaveNight = NickColorScheme(
            listOf(
                Color(0xFFFF6AD5), Color(0xFFC774E8), Color(0xFFAD8CFF), Color(0xFF8795E8), Color(0xFF94D0FF),
                Color(0xFF00E5FF), Color(0xFF72F1B8), Color(0xFFFEDE5D), Color(0xFFFF8B39), Color(0xFFFE4450),
            ),
        )

        /**
         * THEME uses the preset's accents (CLASSIC where it has none); CLASSIC and VIVID spread twelve
         * hues at the lightness of the preset's accents, CLASSIC at their chroma, VIVID at full chroma.
         */
        fun of(
            preset: ColorThemePreset,
            dark: Boolean,
            palette: NickColorPalette,
            enabled: Boolean = true,
            hueOverrides: Map<String, Int> = emptyMap(),
        ): NickColorScheme {
            val accents = themeIdentityPalette(preset)
            val character = ThemeCharacter.of(accents, dark)
            val colors = if (palette == NickColorPalette.THEME && accents.isNotEmpty()) {
                accents
            } else {
                val chroma = if (palette == NickColorPalette.VIVID) 1f else character.relativeChroma
                List(12) { oklchColor(character.lightness, chroma, (character.anchorHue + it * 30f) % 360f) }
            }
            return NickColorScheme(colors, enabled, hueOverrides.mapKeys { normalizeNick(it.key) }, character)
        }
    }
}

val LocalNickColors = staticCompositionLocalOf { NickColorScheme.SynthwaveNight }
