/*
 * Wraps a client state in ConnectionActor.ProbeUpdate.StateChanged, so state changes and probe
 * results share one update type.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

private class ProbeStateChangedMapper : suspend (IrcClientState) -> ConnectionActor.ProbeUpdate {
    override suspend fun invoke(state: IrcClientState): ConnectionActor.ProbeUpdate =
        ConnectionActor.ProbeUpdate.StateChanged(state)
}
