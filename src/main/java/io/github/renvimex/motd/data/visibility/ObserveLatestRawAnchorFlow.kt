/*
 * Exposes one buffer's latest raw anchor as a cold flow: each collect subscribes to the source and
 * re-reads the anchor on every emission.
 */
package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.TimelineAnchor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveLatestRawAnchorFlow(
    private val source: Flow<Set<Long>>,
    private val reader: MessageVisibilityReader,
    private val bufferId: Long,
) : Flow<TimelineAnchor?> {

    override suspend fun collect(collector: FlowCollector<TimelineAnchor?>) {
        // Each collect call builds its own wrapping collector, so separate collectors trigger
        // separate reads.
        source.collect(ObserveLatestRawAnchorCollector(collector, reader, bufferId))
    }

}
