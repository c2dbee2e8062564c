/*
 * Suspend action that passes its captured trace ids, auto-follow tracker, list state and
 * programmatic scroll counter unchanged to scrollToNewest, always animated and tagged with the
 * long_draft_send reason.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope

/**
 * Differs from the other scroll-to-newest actions here only in its reason string.
 */
internal class LongDraftScrollToNewest(
    private val traceBufferId: Long?,
    private val traceSessionId: Long?,
    private val autoFollow: AutoFollowTracker,
    private val listState: LazyListState,
    private val programmaticScrolls: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        scrollToNewest(
            traceBufferId = traceBufferId,
            traceSessionId = traceSessionId,
            autoFollow = autoFollow,
            listState = listState,
            programmaticScrolls = programmaticScrolls,
            animate = true,
            reason = "long_draft_send",
        )
    }
}
