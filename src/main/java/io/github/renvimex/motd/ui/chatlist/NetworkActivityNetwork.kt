/*
 * One network's data; connection may be null, history defaults empty, certificatePending false.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.irc.event.IrcClientState

data class NetworkActivityNetwork(
    val id: Long,
    val name: String,
    val connection: IrcClientState?,
    val history: List<NetworkActivityChat> = emptyList(),
    val certificatePending: Boolean = false,
)
