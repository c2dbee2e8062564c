package io.github.renvimex.motd.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Perceptual OKLCH summary of a set of theme colors: mean lightness, mean relative chroma and the hue of the
 * first distinct color.
 */
data class ThemeCharacter(
    val lightness: Float,
    val relativeChroma: Float,
    val anchorHue: Float,
) {
    companion object {
        /** Fallback character used when there are no colors to summarize. */
        fun neutral(isDark: Boolean): ThemeCharacter =
            ThemeCharacter(lightness = if (isDark) 0.74f else 0.48f, relativeChroma = 0.75f, anchorHue = 0f)

        /**
         * Character of a list of colors, computed over its distinct entries: lightness and relative chroma are
         * averaged, the hue is taken from the first color. An empty list yields [neutral].
         */
        fun of(themeColors: List<Color>, isDark: Boolean): ThemeCharacter {
            // Duplicates are dropped first, so a repeated color does not weigh more in the
            // averages.
            val distinct = themeColors.distinct()
            // An empty input yields a fixed neutral value rather than averaging nothing.
            if (distinct.isEmpty()) return neutral(isDark)
            // Relative chroma below comes from the colors themselves, not from these OKLCH values.
            val oklch = distinct.map(Color::toOklch)
            // The hue depends on input order because it comes from the first distinct color, not
            // from an average.
            return ThemeCharacter(
                lightness = oklch.map { it.lightness }.average().toFloat(),
                relativeChroma = distinct.map(Color::relativeChroma).average().toFloat(),
                anchorHue = oklch.first().hue,
            )
        }
    }
}
