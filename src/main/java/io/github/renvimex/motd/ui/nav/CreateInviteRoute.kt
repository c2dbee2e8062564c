/*
 * Serializable route that must always be built with a buffer id, since it has no default.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class CreateInviteRoute(val bufferId: Long)
