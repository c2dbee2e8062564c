/*
 * Serializable route value holding a root network id and a flag that defaults to false when
 * omitted.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class BouncerNetworksRoute(
    val rootNetworkId: Long,
    val importAllByDefault: Boolean = false,
)
