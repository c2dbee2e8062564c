/*
 * Feeds scroll-state changes into the auto-follow tracker along with the current at-bottom value.
 * Each change arrives as a pair of in-progress and moved-forward flags. A scroll that is running
 * but has not moved forward also reports a timeline interaction through the callback before the
 * tracker is updated. Once scrolling stops, a trace records following before and after, plus the
 * list's first visible position.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

import io.github.renvimex.motd.diagnostics.AutoFollowTrace

import kotlinx.coroutines.flow.FlowCollector

internal class FollowStateCollector(
    private val onTimelineInteraction: () -> Unit,
    private val autoFollow: AutoFollowTracker,
    private val traceBufferId: Long?,
    private val traceSessionId: Long?,
    private val atBottom: State<Boolean>,
    private val listState: LazyListState,
) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val inProgress = value.first
        val scrolledForward = value.second
        // For example, (true, false) fires the callback, while (true, true) and (false, false) do
        // not.
        if (inProgress && !scrolledForward) onTimelineInteraction()
        val wasFollowing = autoFollow.following
        autoFollow.onScrollStateChanged(
            scrollInProgress = inProgress,
            movedForward = scrolledForward,
            atBottom = atBottom.value,
        )
        if (!inProgress) {
            AutoFollowTrace.event("scroll_stopped", traceSessionId, traceBufferId) {
                mapOf(
                    "was_following" to wasFollowing,
                    "now_following" to autoFollow.following,
                    "at_bottom" to listState.isAtPresentedBottom(atBottom.value),
                    "first_visible_index" to listState.firstVisibleItemIndex,
                    "first_visible_offset" to listState.firstVisibleItemScrollOffset,
                )
            }
        }
    }
}
