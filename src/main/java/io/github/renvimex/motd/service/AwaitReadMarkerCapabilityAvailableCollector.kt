/*
 * Adapts a Ready-only collector so it can collect any client-state flow.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.FlowCollector

internal class AwaitReadMarkerCapabilityAvailableCollector(
    private val collector: FlowCollector<IrcClientState.Ready>,
) : FlowCollector<IrcClientState> {
    override suspend fun emit(value: IrcClientState) {
        // Non-Ready states are dropped; only Ready values reach the wrapped collector.
        if (value is IrcClientState.Ready) collector.emit(value)
    }
}
