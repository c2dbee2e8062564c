/*
 * Suspends while it delegates to scrollToTimelineBottom, passing the same auto-follow, list and
 * counter states unchanged and a final argument fixed to true.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

suspend fun scrollToTimelineBottomOnOpen(
    autoFollow: AgentwireAutoFollow,
    listState: LazyListState,
    newItems: MutableIntState,
    programmaticScrolls: MutableIntState,
) {
    scrollToTimelineBottom(autoFollow, listState, newItems, programmaticScrolls, true)
}
