/*
 * Turns each change in timeline item count and newest sort id into auto-follow and live-entry
 * updates. While the refresh flag is set, the next emission resets the tracker from the new count,
 * at-bottom state and sort id, and empties the live set. It then clears the flag, so only that
 * single emission skips the follow decision. Otherwise the tracker's decision may add one entry to
 * the live set. When the decision says to follow, the list is asked to jump to index 0, which this
 * code treats as the newest entry.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems

import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.diagnostics.AutoFollowTrace

import kotlinx.coroutines.flow.FlowCollector

internal class AutoFollowCollector(
    private val autoFollow: AutoFollowTracker,
    private val traceBufferId: Long?,
    private val traceSessionId: Long?,
    private val items: LazyPagingItems<TimelineEventEntity>,
    private val listState: LazyListState,
    private val suppressNextAutoFollow: MutableState<Boolean>,
    private val atBottom: State<Boolean>,
    private val liveEntryIds: MutableState<Set<Long>>,
) : FlowCollector<Pair<Int, Long?>> {
    override suspend fun emit(value: Pair<Int, Long?>) {
        val newestSortId = value.second
        // Both values are read before reset or onTimelineChangedWithEntry runs, so the trace can
        // compare the prior state with the new one.
        val totalTimelineItems = autoFollow.presentedItemCount
        val wasFollowing = autoFollow.following
        val refreshBoundary = suppressNextAutoFollow.value
        if (refreshBoundary) {
            autoFollow.reset(value.first, atBottom.value, newestSortId)
            // No entry from before the refresh stays marked as live.
            liveEntryIds.value = emptySet()
            suppressNextAutoFollow.value = false
            AutoFollowTrace.event("new_state_after_refresh", traceSessionId, traceBufferId) {
                mapOf(
                    "was_following" to wasFollowing,
                    "now_following" to autoFollow.following,
                    "new_count" to value.first,
                    "total_timeline_items" to totalTimelineItems,
                    "newest_sort_id" to newestSortId,
                )
            }
        } else {
            val decision = autoFollow.onTimelineChangedWithEntry(value.first, newestSortId)
            // An entry that only extends a run of system events is not animated as live.
            val animatedEntryId =
                decision.liveEntryId?.takeUnless { it.extendsSystemRun(value.first, AnimatedEntryPeeker(items)) }
            // animatedEntryId is null when the decision had no live entry or the entry only
            // extends a system run.
            liveEntryIds.value = liveEntryIds.value.appendLiveEntryId(animatedEntryId)
            // The count guard means an empty list gives null here, and the trace then logs
            // "empty".
            val newest = if (value.first > 0) items.peek(0) else null
            AutoFollowTrace.event("new_state_responders", traceSessionId, traceBufferId) {
                mapOf(
                    "was_following" to wasFollowing,
                    "now_following" to autoFollow.following,
                    "should_follow" to decision.shouldFollow,
                    "new_count" to value.first,
                    "total_timeline_items" to totalTimelineItems,
                    "newest_event_type" to (newest?.eventType ?: "empty"),
                    "newest_sort_id" to newestSortId,
                )
            }
            // The tracker is told first, then the list is asked to jump to index 0 without
            // animation.
            if (decision.shouldFollow) {
                autoFollow.requestFollow()
                listState.requestScrollToItem(0)
            }
        }
    }
}
