/*
 * Serializable route with an optional SettingsTarget, which is null when the route is created
 * without one.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class DeliverySettingsRoute(val target: SettingsTarget? = null)
