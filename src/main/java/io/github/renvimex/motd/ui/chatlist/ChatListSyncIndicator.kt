package io.github.renvimex.motd.ui.chatlist

/** Per-row chat-list sync work state. */
enum class ChatListSyncIndicator {
    /**
     * NONE is the default row state, meaning no sync work applies to this row.
     */
    NONE,
    QUEUED,
    WAITING,
    SYNCING,
    ERROR,
    UNAVAILABLE,
}
