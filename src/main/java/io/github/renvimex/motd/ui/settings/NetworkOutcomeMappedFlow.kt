/*
 * Turns a flow of network-id and outcome pairs into a flow of outcomes alone; each collect runs
 * the source through NetworkOutcomeMapCollector.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.sync.HistorySyncOutcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkOutcomeMappedFlow(
    private val source: Flow<Pair<Long, HistorySyncOutcome>>,
) : Flow<HistorySyncOutcome> {
    override suspend fun collect(collector: FlowCollector<HistorySyncOutcome>) {
        source.collect(NetworkOutcomeMapCollector(collector))
    }
}
