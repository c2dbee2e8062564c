package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** Message search; from a chat it starts scoped to that chat ([bufferId]). */
@Serializable
data class SearchRoute(
    val bufferId: Long? = null,
)
