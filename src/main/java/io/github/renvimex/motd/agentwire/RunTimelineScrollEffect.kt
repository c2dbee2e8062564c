/*
 * Suspending effect body that scrolls the run timeline to its bottom through
 * scrollToTimelineBottom. It passes the auto-follow setting, the list state, the new-item counter
 * and the programmatic-scroll counter, with the last flag set to true.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

private class RunTimelineScrollEffect(
    private val autoFollow: AgentwireAutoFollow,
    private val listState: LazyListState,
    private val newItems: MutableIntState,
    private val programmaticScrolls: MutableIntState,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollToTimelineBottom(autoFollow, listState, newItems, programmaticScrolls, true)
    }
}
