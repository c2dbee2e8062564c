/*
 * Compares each paged snapshot with the one before it. When the item at the first visible index is
 * missing from the new snapshot's loaded items, it scrolls to a pin computed by
 * timelinePresentationPin and records the move. The stored snapshot is replaced on every emission,
 * even when the method returns early, so the comparison is always with the immediately preceding
 * snapshot. No pin is applied during user or programmatic scrolls, while following, or at the
 * bottom.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.paging.ItemSnapshotList

import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.diagnostics.DiagnosticLogger

import kotlinx.coroutines.flow.FlowCollector

// Keeps the top visible item in place when a new snapshot no longer contains it.
internal class PresentationPinCollector(
    private var previous: ItemSnapshotList<TimelineEventEntity>?,
    private val listState: LazyListState,
    private val autoFollow: AutoFollowTracker,
    private val diagnostics: DiagnosticLogger,
    private val traceBufferId: Long?,
    private val traceSessionId: Long?,
    private val programmaticScrolls: MutableIntState,
    private val atBottom: State<Boolean>,
) : FlowCollector<ItemSnapshotList<TimelineEventEntity>> {

    @Suppress("CyclomaticComplexMethod")
    override suspend fun emit(value: ItemSnapshotList<TimelineEventEntity>) {
        val old = previous
        previous = value
        val new = value
        // The first emission only stores the snapshot, since there is nothing to compare it with
        // yet.
        val prior = old ?: return
        // A positive programmaticScrolls count skips pinning, so no scroll is requested while code
        // is already moving the list.
        if (listState.isScrollInProgress || programmaticScrolls.intValue > 0) return
        if (autoFollow.following || atBottom.value) return
        val topIndex = listState.firstVisibleItemIndex
        // The index is looked up in the old snapshot because the visible layout came from it; a
        // placeholder or out-of-range index yields null and ends here.
        val topId = prior.getOrNull(topIndex)?.id ?: return
        if (new.items.any { it.id == topId }) return
        val pin =
            timelinePresentationPin(
                anchor =
                    TimelineViewportAnchor(
                        index = topIndex,
                        offset = listState.firstVisibleItemScrollOffset,
                        itemId = topId,
                    ),
                oldWindow = prior.toTimelineWindow(),
                newWindow = new.toTimelineWindow(),
            ) ?: return
        // The pin keeps the anchor's offset, so the content stays put rather than snapping to the
        // item's edge.
        listState.requestScrollToItem(pin.index, pin.offset)
        val fields =
            mapOf(
                "anchor_key" to topId,
                "from_index" to topIndex,
                "to_index" to pin.index,
                "offset" to pin.offset,
                "item_count" to new.size,
                "placeholders_before" to new.placeholdersBefore,
                "loaded_count" to new.items.size,
            )
        diagnostics.record("chat_timeline", "presentation_pin") { fields }
    }
}
