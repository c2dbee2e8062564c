package io.github.renvimex.motd.data.visibility

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards one Unit per upstream set, even when the set is unchanged or empty.
 */
internal class ObserveEventRedirectsCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<Set<Long>> {

    // Every upstream change is forwarded as a bare signal.
    override suspend fun emit(value: Set<Long>) {
        downstream.emit(Unit)
    }

}
