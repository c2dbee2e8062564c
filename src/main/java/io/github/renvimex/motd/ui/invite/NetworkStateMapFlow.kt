package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects this network's current connection state out of the per-network state map.
 */
class NetworkStateMapFlow(
    private val source: Flow<Map<Long, IrcClientState>>,
    private val networkId: Long,
) : Flow<IrcClientState?> {
    override suspend fun collect(collector: FlowCollector<IrcClientState?>) {
        // Cold flow: each collect starts a fresh collection of source, and cancellation of the
        // caller cancels that upstream collection.
        source.collect(NetworkStateMapCollector(collector, networkId))
    }
}
