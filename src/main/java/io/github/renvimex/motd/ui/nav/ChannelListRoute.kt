/*
 * Serializable route value that carries only a network id.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ChannelListRoute(
    val networkId: Long,
)
