/*
 * Flow collector that saves the chat scroll position through saveCurrentScrollPosition each time
 * its Boolean flow emits false, using the same dependencies as ScrollPositionDisposer.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollPositionSaver(
    private val listState: LazyListState,
    private val items: LazyPagingItems<TimelineEventEntity>,
    private val visibilityPolicy: MessageVisibilityPolicy,
    private val onClearScrollPosition: () -> Unit,
    private val onForgetScrollPosition: () -> Unit,
    private val traceBufferId: Long?,
    private val traceSessionId: Long?,
    private val onScrollPositionChanged: (ChatScrollPosition) -> Unit,
    private val initialPositionSettled: MutableState<Boolean>,
    private val autoFollow: AutoFollowTracker,
) : FlowCollector<Boolean> {
    /**
     * Each emission is checked on its own with no memory of earlier values, so two false emissions
     * in a row each trigger a save.
     */
    override suspend fun emit(value: Boolean) {
        // A true value does nothing; for example, the emissions true, false, true produce exactly
        // one save.
        if (!value) {
            saveCurrentScrollPosition(
                listState = listState,
                items = items,
                visibilityPolicy = visibilityPolicy,
                onClearScrollPosition = onClearScrollPosition,
                onForgetScrollPosition = onForgetScrollPosition,
                traceBufferId = traceBufferId,
                traceSessionId = traceSessionId,
                onScrollPositionChanged = onScrollPositionChanged,
                initialPositionSettled = initialPositionSettled,
                autoFollow = autoFollow,
            )
        }
    }
}
