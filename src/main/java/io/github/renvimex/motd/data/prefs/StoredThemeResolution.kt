/*
 * Holds a ColorThemePreset together with a trueBlack boolean flag.
 */
package io.github.renvimex.motd.data.prefs

data class StoredThemeResolution(
    val theme: ColorThemePreset,
    val trueBlack: Boolean,
)
