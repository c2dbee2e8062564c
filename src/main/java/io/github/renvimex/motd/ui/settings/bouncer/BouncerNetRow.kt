/*
 * One bouncer network for display; childNetworkId stays null until a persisted child exists.
 */
package io.github.renvimex.motd.ui.settings.bouncer

internal data class BouncerNetRow(
    val netId: String,
    val name: String,
    val host: String?,
    val bouncerState: String?,
    val childNetworkId: Long?,
)
