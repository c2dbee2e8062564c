/*
 * Records the furthest displayed timeline position one last time when a Compose DisposableEffect
 * ends, handing its captured list state, paging items, visibility policy, callback and settled
 * flag to recordFurthestDisplayed.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy

internal class FurthestDisplayedDisposer(
    private val listState: LazyListState,
    private val items: LazyPagingItems<TimelineEventEntity>,
    private val visibilityPolicy: MessageVisibilityPolicy,
    private val onFurthestDisplayedChanged: (TimelineAnchor) -> Unit,
    private val initialPositionSettled: MutableState<Boolean>,
) : androidx.compose.runtime.DisposableEffectResult {
    /**
     * Compose calls this once, when the effect leaves composition or its keys change, so the final
     * position is captured before the list goes away.
     */
    override fun dispose() {
        recordFurthestDisplayed(
            listState = listState,
            items = items,
            visibilityPolicy = visibilityPolicy,
            onFurthestDisplayedChanged = onFurthestDisplayedChanged,
            initialPositionSettled = initialPositionSettled,
        )
    }
}
