/*
 * Turns a stream of ID sets into bare change signals by wrapping each collection of the source in
 * a collector that drops the set.
 */
package io.github.renvimex.motd.data.visibility

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveEventRedirectsFlow(private val source: Flow<Set<Long>>) : Flow<Unit> {

    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(ObserveEventRedirectsCollector(collector))
    }

}
