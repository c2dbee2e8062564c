/*
 * Nick color palettes, stored by name under PrefKeys.NICK_COLOR_PALETTE.
 */
package io.github.renvimex.motd.data.prefs

enum class NickColorPalette { THEME, CLASSIC, VIVID }
