/*
 * Suspends until the connection's state flow emits a state different from the given one, using
 * StateDiffersFrom as the test.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

private class AwaitStateChange(
    private val connection: ManagedConnection,
    private val state: IrcClientState,
) : suspend (CoroutineScope) -> IrcClientState {
    /**
     * Returns the first differing state.
     */
    override suspend fun invoke(scope: CoroutineScope): IrcClientState =
        connection.state.first(StateDiffersFrom(state))
}
