/*
 * Narrows a flow of per-network client state maps to the state of the view model's network,
 * emitting null when that network has no entry.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateSaslMappedFlow(
    private val flow: Flow<Map<Long, IrcClientState>>,
    private val model: AccountSetupViewModel,
) : Flow<IrcClientState?> {
    override suspend fun collect(collector: FlowCollector<IrcClientState?>) {
        // Every upstream map produces exactly one downstream value, even when consecutive values
        // are equal.
        flow.collect(ActivateSaslMappedCollector(collector, model))
    }
}
