package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** Ignores, mutes and operator commands of one network; network settings opens it. */
@Serializable
data class NetworkToolsRoute(val networkId: Long)
