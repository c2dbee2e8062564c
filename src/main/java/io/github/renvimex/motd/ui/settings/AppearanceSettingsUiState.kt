/*
 * Bundles general settings and appearance configuration for the appearance screen, each defaulting
 * to a fresh instance.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.Settings

data class AppearanceSettingsUiState(
    val settings: Settings = Settings(),
    val appearance: AppearanceConfig = AppearanceConfig(),
)
