/*
 * Serializable navigation route that needs a network id and can take a return channel, which
 * defaults to null.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class AccountSetupRoute(
    val networkId: Long,
    val returnChannel: String? = null,
)
