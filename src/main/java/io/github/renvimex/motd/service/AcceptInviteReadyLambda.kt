/*
 * Provides a suspending function that resolves once the connection for the given room's network is
 * Ready, reading the connection manager's shared state flow rather than polling.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class AcceptInviteReadyLambda(
    private val manager: ConnectionManager,
    private val buffer: RoomEntity,
) : suspend (CoroutineScope) -> IrcClientState.Ready {
    // Waits until the buffer's network connection reaches the Ready state.
    override suspend fun invoke(scope: CoroutineScope): IrcClientState.Ready =
        manager.connectionStates
            .map { it[buffer.networkId] }
            .filterIsInstance<IrcClientState.Ready>()
            .first()
}
