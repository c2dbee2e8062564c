/*
 * Suspends until the connection state of one network is Disconnected, Connected or Ready, then
 * returns that state. A missing map entry becomes null and does not end the wait.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private class ReadyStateWaiter(
    private val model: JoinInviteViewModel,
    private val networkId: Long,
) {
    suspend fun await() =
        model.connections.connectionStates
            .map { states -> states[networkId] }
            .filter { state ->
                state is IrcClientState.Disconnected ||
                    state is IrcClientState.Connected ||
                    state is IrcClientState.Ready
            }
            .first()
}
