/*
 * A page counts as ready once refresh is NotLoading and initialPagingPage, given item count and
 * append state, is no longer Pending.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.LoadState

internal class PageReadyPredicate {
    suspend operator fun invoke(triple: Triple<LoadState, LoadState, Int>) =
        triple.first is LoadState.NotLoading &&
            initialPagingPage(
                itemCount = triple.third,
                appendState = triple.second,
            ) != InitialPagingPage.Pending
}
