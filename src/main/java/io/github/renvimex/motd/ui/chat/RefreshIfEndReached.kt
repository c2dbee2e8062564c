package io.github.renvimex.motd.ui.chat

import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import io.github.renvimex.motd.data.db.TimelineEventEntity

/**
 * Refreshes the items when the source has reached its end while the remote
 * mediator is idle and can still append.
 */
internal suspend fun refreshIfEndReached(items: LazyPagingItems<TimelineEventEntity>) {
    val loadState = items.loadState
    val source = loadState.source
    val mediator = loadState.mediator
    // Without a remote mediator there is nothing left to fetch, so no refresh is attempted.
    val mediatorAppend = mediator?.append ?: return
    // Refreshes only when both sources are idle, local data is exhausted and the mediator can
    // still append; a load in flight or a finished remote skips it.
    if (
        source.refresh is LoadState.NotLoading &&
        mediator.refresh is LoadState.NotLoading &&
        source.append.endOfPaginationReached &&
        mediatorAppend is LoadState.NotLoading &&
        !mediatorAppend.endOfPaginationReached
    ) {
        items.refresh()
    }
}
