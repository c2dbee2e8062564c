/*
 * Launcher icon variants the user can choose between.
 */
package io.github.renvimex.motd.data.prefs

enum class LauncherIcon { DEFAULT, LIGHT, CATPPUCCIN, GRUVBOX, MONO, NORD, TERMINAL }
