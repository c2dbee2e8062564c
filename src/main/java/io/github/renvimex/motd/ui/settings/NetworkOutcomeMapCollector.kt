/*
 * Strips the network id from each outcome pair and emits just the outcome, serving as the
 * collector behind NetworkOutcomeMappedFlow.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.sync.HistorySyncOutcome

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkOutcomeMapCollector(
    private val downstream: FlowCollector<HistorySyncOutcome>,
) : FlowCollector<Pair<Long, HistorySyncOutcome>> {
    override suspend fun emit(value: Pair<Long, HistorySyncOutcome>) {
        downstream.emit(value.second)
    }
}
