/*
 * Passes only Ready client states to the wrapped collector.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.FlowCollector

class InitReadyCollector(
    private val collector: FlowCollector<IrcClientState>,
) : FlowCollector<IrcClientState> {
    override suspend fun emit(value: IrcClientState) {
        // Failed is dropped here too, unlike the SASL filter, so failures never reach downstream.
        if (value is IrcClientState.Ready) collector.emit(value)
    }
}
