/*
 * Serializable route data carrying one required string payload, which has no default.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class JoinInviteRoute(val payload: String)
