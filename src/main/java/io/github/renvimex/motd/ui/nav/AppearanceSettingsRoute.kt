/*
 * Serializable route data; target defaults to null, so the route can be built with no arguments.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class AppearanceSettingsRoute(
    val target: SettingsTarget? = null,
)
