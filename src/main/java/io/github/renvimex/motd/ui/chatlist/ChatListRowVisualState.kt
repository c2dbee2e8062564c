package io.github.renvimex.motd.ui.chatlist

/**
 * Row-level visual state used by the chat-list presentation.
 */
internal enum class ChatListRowVisualState {
    /**
     * Exactly one of these applies to a row at a time.
     */
    DEFAULT,
    UNREAD,
    ACTIVE,
    SELECTED,
}
