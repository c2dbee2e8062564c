package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.FlowCollector

/** Collector that selects this flow's network state from each connection-state map emission. */
class NetworkStateMapCollector(
    private val collector: FlowCollector<IrcClientState?>,
    private val networkId: Long,
) : FlowCollector<Map<Long, IrcClientState>> {
    override suspend fun emit(value: Map<Long, IrcClientState>) {
        // A map with no entry for networkId yields null, so downstream still sees an emission, not
        // a skipped one.
        collector.emit(value[networkId])
    }
}
