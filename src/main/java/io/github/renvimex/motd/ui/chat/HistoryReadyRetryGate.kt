package io.github.renvimex.motd.ui.chat

import androidx.paging.LoadState
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.IrcDisconnectedException

/**
 * Decides whether a disconnected append error should trigger a manual retry
 * once history is ready; each error instance is retried at most once.
 */
internal class HistoryReadyRetryGate {
    private var retriedError: Throwable? = null

    fun update(
        availability: HistoryAvailability,
        append: LoadState,
    ): Boolean {
        // Unsupported history never triggers a retry, whatever the append state.
        if (availability == HistoryAvailability.Unsupported) return false
        val error = (append as? LoadState.Error)?.error ?: return false
        if (error !is IrcDisconnectedException) return false
        // Identity comparison means the same error object is retried only once, while a new error
        // instance can be retried again.
        if (availability !is HistoryAvailability.Ready || retriedError === error) return false
        retriedError = error
        return true
    }
}
