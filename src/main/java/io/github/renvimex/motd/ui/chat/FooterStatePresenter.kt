/*
 * Smooths footer state changes over time: each resolve call takes a candidate and a clock reading
 * and returns what to show. Loading is held back for 140 ms and, once shown, kept for at least 500
 * ms, while four states bypass both timers and reset them.
 */
package io.github.renvimex.motd.ui.chat

internal class FooterStatePresenter {
    private var presented: ChatHistoryUiState = ChatHistoryUiState.Hidden
    private var loadingSinceMs: Long? = null
    private var lastLoadingSeenMs: Long? = null
    private var shownSinceMs: Long? = null

    fun resolve(
        candidate: ChatHistoryUiState,
        nowMs: Long,
    ): ChatHistoryUiState {
        if (candidate.immediate()) {
            return settle(candidate)
        }
        if (candidate == ChatHistoryUiState.Loading) {
            val brief = lastLoadingSeenMs?.let { nowMs - it }?.let { delta -> delta < 500L } ?: false
            // A Loading call 500 ms or more after the previous one restarts the 140 ms wait, while
            // closer calls keep the first start time.
            loadingSinceMs = if (loadingSinceMs == null || (lastLoadingSeenMs != null && !brief)) nowMs else loadingSinceMs
            lastLoadingSeenMs = nowMs
            if (presented == ChatHistoryUiState.Loading) return ChatHistoryUiState.Loading
            // For example, Loading at 0 returns the prior state, and Loading at 150 shows Loading.
            if (nowMs - (loadingSinceMs ?: nowMs) < 140L) return presented
            shownSinceMs = nowMs
            presented = ChatHistoryUiState.Loading
            return presented
        }

        val visibleFor = shownSinceMs?.let { nowMs - it }
        // If Loading was shown at 150, a Hidden candidate at 400 still gets Loading, and at 650 or
        // later it gets Hidden.
        if (presented == ChatHistoryUiState.Loading &&
            visibleFor != null &&
            visibleFor < 500L
        ) {
            return ChatHistoryUiState.Loading
        }
        shownSinceMs = null
        presented = candidate
        return candidate
    }

    private fun settle(candidate: ChatHistoryUiState): ChatHistoryUiState {
        loadingSinceMs = null
        lastLoadingSeenMs = null
        shownSinceMs = null
        presented = candidate
        return candidate
    }

    private fun ChatHistoryUiState.immediate(): Boolean =
        this == ChatHistoryUiState.ConfirmedStart ||
            this == ChatHistoryUiState.Unsupported ||
            this == ChatHistoryUiState.Retry ||
            this == ChatHistoryUiState.LoadOlder
}
