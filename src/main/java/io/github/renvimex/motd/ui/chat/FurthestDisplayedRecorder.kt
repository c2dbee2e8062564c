/*
 * Flow collector that calls recordFurthestDisplayed with the same captured list state, paging
 * items, visibility policy, callback and settled flag as FurthestDisplayedDisposer.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy
import kotlinx.coroutines.flow.FlowCollector

internal class FurthestDisplayedRecorder(
    private val listState: LazyListState,
    private val items: LazyPagingItems<TimelineEventEntity>,
    private val visibilityPolicy: MessageVisibilityPolicy,
    private val onFurthestDisplayedChanged: (TimelineAnchor) -> Unit,
    private val initialPositionSettled: MutableState<Boolean>,
) : FlowCollector<Boolean> {
    /**
     * The Boolean is ignored, so every emission, true or false, triggers a recording and the
     * upstream flow decides only when it happens.
     */
    override suspend fun emit(value: Boolean) {
        recordFurthestDisplayed(
            listState = listState,
            items = items,
            visibilityPolicy = visibilityPolicy,
            onFurthestDisplayedChanged = onFurthestDisplayedChanged,
            initialPositionSettled = initialPositionSettled,
        )
    }
}
