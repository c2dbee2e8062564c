/*
 * Serializable route carrying an optional network id that defaults to null when omitted.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class CreateContactInviteRoute(
    val preferredNetworkId: Long? = null,
)
