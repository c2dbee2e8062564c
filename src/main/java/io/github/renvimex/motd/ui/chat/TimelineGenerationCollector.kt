/*
 * Counts each new timeline window as a generation and records how the viewport anchor moved while
 * it was presented. It captures the first visible index, offset and matching item id from the
 * previous window, then captures them again from the new window after one frame. Both anchors go
 * to timelineGenerationFields together with the tracker and scroll state. Because generation
 * increments first, the first emission logs one more than the constructor value.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

import io.github.renvimex.motd.diagnostics.DiagnosticLogger

import kotlinx.coroutines.flow.FlowCollector

internal class TimelineGenerationCollector(
    private var generation: Long,
    private var previous: TimelineWindow?,
    private val listState: LazyListState,
    private val autoFollow: AutoFollowTracker,
    private val diagnostics: DiagnosticLogger,
    private val traceBufferId: Long?,
    private val traceSessionId: Long?,
    private val initialPositionSettled: MutableState<Boolean>,
) : FlowCollector<TimelineWindow> {
    override suspend fun emit(value: TimelineWindow) {
        generation += 1
        val old = previous
        // Replaced before the frame wait, so the next emission compares against this window even
        // if it arrives quickly.
        previous = value
        val before =
            listState.firstVisibleItemIndex.let { index ->
                TimelineViewportAnchor(index, listState.firstVisibleItemScrollOffset, old?.idAt(index))
            }
        // Wait one frame so the second anchor reflects the presented layout.
        withFrameNanos { }
        val after =
            listState.firstVisibleItemIndex.let { index ->
                TimelineViewportAnchor(index, listState.firstVisibleItemScrollOffset, value.idAt(index))
            }
        val fields =
            timelineGenerationFields(
                generation = generation,
                old = old,
                new = value,
                before = before,
                after = after,
                initialPositionSettled = initialPositionSettled.value,
                isScrollInProgress = listState.isScrollInProgress,
                following = autoFollow.following,
            )
        diagnostics.record("chat_timeline", "generation_presented") { fields }
    }
}
