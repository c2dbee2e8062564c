/*
 * Adapts a collector of Ready states so it can collect a flow of any client state, silently
 * dropping states that are not Ready.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.FlowCollector

/** Passes only [IrcClientState.Ready] states on to the downstream collector. */
internal class AwaitCapabilityAvailableCollector(
    private val unsafeFlow: FlowCollector<IrcClientState.Ready>,
) : FlowCollector<IrcClientState> {
    override suspend fun emit(value: IrcClientState) {
        // Any other state returns here without reaching the wrapped collector.
        if (value is IrcClientState.Ready) unsafeFlow.emit(value)
    }
}
