/*
 * Serializable navigation destination for one network's settings, with an optional target
 * defaulting to null.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class NetworkSettingsRoute(
    val networkId: Long,
    val target: NetworkSettingsTarget? = null,
)
