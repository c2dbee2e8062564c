/*
 * Suspend action that passes its captured trace ids, auto-follow tracker, list state and
 * programmatic scroll counter unchanged to scrollToNewest, with animation always on and the
 * composer_send_action reason.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope

/**
 * Either trace id may be null; both are forwarded as given.
 */
internal class ComposerSendScrollToNewest(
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
            reason = "composer_send_action",
        )
    }
}
