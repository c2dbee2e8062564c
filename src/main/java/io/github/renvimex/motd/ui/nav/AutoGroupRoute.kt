/*
 * Serializable route data whose networkId defaults to null, so it can be omitted.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class AutoGroupRoute(
    val networkId: Long? = null,
)
