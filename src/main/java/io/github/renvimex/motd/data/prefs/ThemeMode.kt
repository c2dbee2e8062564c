/*
 * Lists thirteen theme choices: SYSTEM, LIGHT, DARK, AMOLED and nine named palettes.
 */
package io.github.renvimex.motd.data.prefs

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK,
    AMOLED,
    GRUVBOX_DARK,
    GRUVBOX_LIGHT,
    SOLARIZED_DARK,
    SOLARIZED_LIGHT,
    DRACULA,
    NORD,
    CATPPUCCIN_LATTE,
    CATPPUCCIN_MOCHA,
    TOKYO_NIGHT,
}
