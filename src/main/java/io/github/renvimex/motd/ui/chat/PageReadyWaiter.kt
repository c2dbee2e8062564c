/*
 * Suspends until the paging items' refresh state, append state and item count first satisfy
 * PageReadyPredicate.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.snapshotFlow
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineEventEntity
import kotlinx.coroutines.flow.first

internal class PageReadyWaiter(
    private val items: LazyPagingItems<TimelineEventEntity>,
) {
    /**
     * snapshotFlow re-reads this triple whenever those Compose states change, so each change is
     * tested again.
     */
    suspend fun await() = snapshotFlow {
        Triple(items.loadState.refresh, items.loadState.append, items.itemCount)
    }.first(PageReadyPredicate()::invoke)
}
