/*
 * Maps each upstream ID-set emission to a fresh read of one buffer's latest raw anchor, which may
 * be null; the set's contents are ignored.
 */
package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.TimelineAnchor

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveLatestRawAnchorCollector(
    private val downstream: FlowCollector<TimelineAnchor?>,
    private val reader: MessageVisibilityReader,
    private val bufferId: Long,
) : FlowCollector<Set<Long>> {

    // On every upstream change, re-reads the buffer's latest raw anchor.
    override suspend fun emit(value: Set<Long>) {
        // The read runs inside emit, so each upstream emission triggers exactly one read before
        // the upstream's emit returns.
        downstream.emit(reader.latestRawAnchor(bufferId))
    }

}
