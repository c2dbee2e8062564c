/*
 * Serializable route value that carries only a buffer id.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ChannelInfoRoute(
    val bufferId: Long,
)
