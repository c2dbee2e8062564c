package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The Agentwire session of a channel whose topic declares `agentwire:v1`. */
@Serializable
data class AgentwireRoute(val bufferId: Long)
