/*
 * Holds optional channel command settings, each defaulting to null when not supplied.
 */
package io.github.renvimex.motd.bouncer

data class ChannelCommandFields(
    val detached: Boolean? = null,
    val relayDetached: String? = null,
    val reattachOn: String? = null,
    val detachAfter: String? = null,
    val detachOn: String? = null,
)
