/*
 * Reports each boolean from a flow, taken as the list's dragged state, to the auto-follow object
 * along with whether a programmatic scroll is in progress and whether the list sits at the
 * timeline bottom.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.flow.FlowCollector

internal class AgentwireAutoFollowCollector(
    private val listState: LazyListState,
    private val autoFollow: AgentwireAutoFollow,
    private val programmaticScrolls: MutableIntState,
    private val newItems: MutableIntState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Read once so that the auto-follow call and the reset below see the same position.
        val atTimelineBottom = listState.layoutInfo.isAtTimelineBottom()
        autoFollow.onScrollStateChanged(
            isDragged = value,
            isProgrammatic = programmaticScrolls.intValue > 0,
            atTimelineBottom = atTimelineBottom,
        )
        if (!value && atTimelineBottom) {
            newItems.intValue = 0
        }
    }
}
