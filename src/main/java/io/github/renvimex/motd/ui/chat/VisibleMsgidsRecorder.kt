/*
 * Passes visibleReactionMsgids, computed from the current items and list state, to the callback
 * whenever a non-null pair arrives.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineEventEntity
import kotlinx.coroutines.flow.FlowCollector

internal class VisibleMsgidsRecorder(
    private val onVisibleMsgidsChanged: (List<String>) -> Unit,
    private val items: LazyPagingItems<TimelineEventEntity>,
    private val listState: LazyListState,
) : FlowCollector<Pair<Int, Int>?> {
    override suspend fun emit(value: Pair<Int, Int>?) {
        if (value != null) {
            // The pair's values go unused, since the ids are recomputed from items and listState
            // at emission time.
            onVisibleMsgidsChanged(visibleReactionMsgids(items, listState))
        }
    }
}
