/*
 * Turns each visible-range emission into a seam prefetch report through reportDemand. A null range
 * reports an empty demand. A non-null range is checked against the known timeline seams, and the
 * matching seams are reported with the row anchor. Both paths use the same callback, logger, trace
 * id and settled flag.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import kotlinx.coroutines.flow.FlowCollector

internal class SeamPrefetchCollector(
    private val items: LazyPagingItems<TimelineEventEntity>,
    private val timelineSeams: TimelineSeamState,
    private val onSeamPrefetchChanged: (TimelineAnchor, Int, Set<Long>) -> Unit,
    private val diagnostics: DiagnosticLogger,
    private val traceBufferId: Long?,
    private val initialPositionSettled: MutableState<Boolean>,
) : FlowCollector<Triple<Int, Int, TimelineAnchor>?> {
    override suspend fun emit(value: Triple<Int, Int, TimelineAnchor>?) {
        // An empty demand is still reported rather than skipped, with -1 for both indices and no
        // row anchor.
        if (value == null) {
            reportDemand(
                onSeamPrefetchChanged = onSeamPrefetchChanged,
                diagnostics = diagnostics,
                traceBufferId = traceBufferId,
                items = items,
                timelineSeams = timelineSeams,
                initialPositionSettled = initialPositionSettled,
                source = "empty_range",
                firstIndex = -1,
                lastIndex = -1,
                rowAnchor = null,
                demandedSeams = emptySet(),
            )
            // Returning here keeps the null value away from the destructuring below.
            return
        }
        val (firstVisibleIndex, lastVisibleIndex, rowAnchor) = value
        // Seam demand uses items.itemCount and items::peek as they are at emission time, so it
        // reflects what is loaded now, and peeking triggers no page loads.
        reportDemand(
            onSeamPrefetchChanged = onSeamPrefetchChanged,
            diagnostics = diagnostics,
            traceBufferId = traceBufferId,
            items = items,
            timelineSeams = timelineSeams,
            initialPositionSettled = initialPositionSettled,
            source = "range",
            firstIndex = firstVisibleIndex,
            lastIndex = lastVisibleIndex,
            rowAnchor = rowAnchor,
            demandedSeams = seamsWithinPrefetch(
                firstVisibleIndex = firstVisibleIndex,
                lastVisibleIndex = lastVisibleIndex,
                itemCount = items.itemCount,
                peekItem = items::peek,
                seams = timelineSeams.seams,
            ),
        )
    }
}
