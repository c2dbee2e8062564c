/*
 * Wraps an outcome flow so that each collect subscribes to the source again and sees only the
 * pairs for the view model's network, filtered by NetworkOutcomeFilterCollector.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.sync.HistorySyncOutcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkOutcomeFilteredFlow(
    private val source: Flow<Pair<Long, HistorySyncOutcome>>,
    private val viewModel: NetworkSettingsViewModel,
) : Flow<Pair<Long, HistorySyncOutcome>> {
    override suspend fun collect(collector: FlowCollector<Pair<Long, HistorySyncOutcome>>) {
        source.collect(NetworkOutcomeFilterCollector(collector, viewModel))
    }
}
