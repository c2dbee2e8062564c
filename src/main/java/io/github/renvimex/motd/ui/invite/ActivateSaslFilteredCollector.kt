/*
 * Forwards only Ready and Failed client states to the wrapped collector and drops every other
 * state.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.FlowCollector

class ActivateSaslFilteredCollector(
    private val collector: FlowCollector<IrcClientState>,
) : FlowCollector<IrcClientState> {
    override suspend fun emit(value: IrcClientState) {
        // Any other state returns at once without calling the downstream collector.
        if (value is IrcClientState.Ready || value is IrcClientState.Failed) {
            collector.emit(value)
        }
    }
}
