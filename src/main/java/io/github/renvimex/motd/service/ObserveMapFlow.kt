/*
 * Presents a Settings flow as an AutoAwayConfig flow: collecting it collects the source and maps
 * each value through ObserveMapCollector.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveMapFlow(
    private val source: Flow<Settings>,
) : Flow<AutoAwayConfig> {
    override suspend fun collect(collector: FlowCollector<AutoAwayConfig>) {
        source.collect(ObserveMapCollector(collector))
    }
}
