/*
 * Passes downstream only the sync outcomes whose network id, the pair's first value, equals the
 * view model's network id; all other pairs are dropped silently.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.sync.HistorySyncOutcome

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkOutcomeFilterCollector(
    private val downstream: FlowCollector<Pair<Long, HistorySyncOutcome>>,
    private val viewModel: NetworkSettingsViewModel,
) : FlowCollector<Pair<Long, HistorySyncOutcome>> {
    override suspend fun emit(value: Pair<Long, HistorySyncOutcome>) {
        if (value.first == viewModel.networkId) {
            downstream.emit(value)
        }
    }
}
