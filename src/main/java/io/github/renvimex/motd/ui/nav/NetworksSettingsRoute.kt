package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The networks list of the settings. */
@Serializable
data object NetworksSettingsRoute
