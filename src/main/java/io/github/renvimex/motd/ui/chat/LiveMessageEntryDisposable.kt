package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

/**
 * Reports the message as consumed when the effect is disposed.
 */
internal class LiveMessageEntryDisposable(
    private val latestOnConsumed: State<(Long) -> Unit>,
    private val messageId: Long,
) : DisposableEffectResult {
    /**
     * Reads the State at dispose time so the most recent callback runs, not the one captured when
     * the effect started.
     */
    override fun dispose() {
        latestOnConsumed.value(messageId)
    }
}
