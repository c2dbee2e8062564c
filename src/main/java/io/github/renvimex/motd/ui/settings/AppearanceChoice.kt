/*
 * Names eight appearance settings that the user can choose between.
 */
package io.github.renvimex.motd.ui.settings

internal enum class AppearanceChoice {
    PALETTE,
    FOLDER_LAYOUT,
    DENSITY,
    AVATAR,
    TIME,
    SPACING,
    BUBBLES,
    LAUNCHER,
}
