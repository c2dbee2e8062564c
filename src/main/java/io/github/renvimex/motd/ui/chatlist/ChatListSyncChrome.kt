package io.github.renvimex.motd.ui.chatlist

/** Projected chrome state for top-level chat-list sync visibility. */
sealed interface ChatListSyncChrome {
    data object Hidden : ChatListSyncChrome

    data class Waiting(val queued: Int) : ChatListSyncChrome

    /**
     * backfill defaults to false, so callers that don't track it get a plain sync state.
     */
    data class Syncing(
        val done: Int,
        val total: Int,
        val backfill: Boolean = false,
    ) : ChatListSyncChrome
}
