/*
 * Converts each nullable timeline event into a TimelineAnchor of its server time, id and timeline
 * order, forwarding null when there is no event.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity

import kotlinx.coroutines.flow.FlowCollector

internal class NewestPresentedAnchorCollector(
    private val unsafeFlow: FlowCollector<TimelineAnchor?>,
) : FlowCollector<TimelineEventEntity?> {
    override suspend fun emit(value: TimelineEventEntity?) {
        val anchor = (value)?.let {
            TimelineAnchor(it.serverTime, it.id, it.timelineOrder)
        }
        (unsafeFlow).emit(anchor)
    }
}
