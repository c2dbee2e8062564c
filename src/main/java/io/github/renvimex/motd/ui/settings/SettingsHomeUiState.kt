/*
 * Bundles everything the settings home screen shows into one immutable value; the defaults give an
 * empty query and default configs until real data arrives.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.attachment.PasteBackendConfig
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.Settings

data class SettingsHomeUiState(
    val query: String = "",
    val settings: Settings = Settings(),
    val networks: List<NetworkEntity> = emptyList(),
    val appearance: AppearanceConfig = AppearanceConfig(),
    val uploads: PasteBackendConfig = PasteBackendConfig()
)
