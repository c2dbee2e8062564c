/*
 * Saves the current chat scroll position when a Compose DisposableEffect ends, passing every
 * captured dependency unchanged to saveCurrentScrollPosition.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy

/**
 * Holds list and paging state, the visibility policy, the clear, forget and change callbacks, the
 * trace ids, the settled flag and the auto-follow tracker, all fixed when the effect is created.
 */
internal class ScrollPositionDisposer(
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
) : androidx.compose.runtime.DisposableEffectResult {
    /**
     * Runs once, when the effect leaves composition or its keys change, and unlike
     * ScrollPositionSaver it saves without checking any value.
     */
    override fun dispose() {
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
