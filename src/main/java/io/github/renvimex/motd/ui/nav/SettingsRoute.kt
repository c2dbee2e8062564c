package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The settings home, opened from the chat list's drawer. */
@Serializable
data object SettingsRoute
