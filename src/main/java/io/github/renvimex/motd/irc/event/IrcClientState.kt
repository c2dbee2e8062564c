/*
 * Lists the states of an IRC client session: disconnected, connecting, registering, ready with its
 * nick and server details, or failed with a reason.
 */
package io.github.renvimex.motd.irc.event

sealed interface IrcClientState {
    data object Disconnected : IrcClientState
    data object Connecting : IrcClientState
    data object Registering : IrcClientState
    data class Ready(val nick: String, val caps: Set<String>, val isupport: Map<String, String>) : IrcClientState
    data class Failed(val reason: String, val fatal: Boolean = false) : IrcClientState
}
