/*
 * Decides from refresh state, prepend state and item count whether the target page is ready.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.LoadState

internal fun materializeTargetPageReady(
    state: Triple<LoadState, LoadState, Int>,
): Boolean {
    val (refresh, prepend, count) = state
    return refresh is LoadState.NotLoading &&
        initialPagingPage(count, prepend) != InitialPagingPage.Pending
}
