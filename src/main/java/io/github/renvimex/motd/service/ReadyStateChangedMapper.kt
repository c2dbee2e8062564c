/*
 * Wraps a client state in ConnectionActor.ReadyUpdate.StateChanged, so state changes travel
 * alongside Probe signals as ReadyUpdates.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

private class ReadyStateChangedMapper : suspend (IrcClientState) -> ConnectionActor.ReadyUpdate {
    override suspend fun invoke(state: IrcClientState): ConnectionActor.ReadyUpdate =
        ConnectionActor.ReadyUpdate.StateChanged(state)
}
