/*
 * Turns each emitted map of network ids to client states into the one state for the view model's
 * network.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.FlowCollector

class ActivateSaslMappedCollector(
    private val collector: FlowCollector<IrcClientState?>,
    private val model: AccountSetupViewModel,
) : FlowCollector<Map<Long, IrcClientState>> {
    override suspend fun emit(value: Map<Long, IrcClientState>) {
        // The id is read on every emission, and a missing key emits null rather than being
        // skipped.
        collector.emit(value[model.networkId])
    }
}
