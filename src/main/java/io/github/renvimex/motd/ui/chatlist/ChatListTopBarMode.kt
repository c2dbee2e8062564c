/*
 * Enumerates the five distinct modes the chat-list top bar can take.
 */
package io.github.renvimex.motd.ui.chatlist

internal enum class ChatListTopBarMode {
    SELECTION,
    INVITATIONS,
    ARCHIVE,
    SCOPED,
    DEFAULT,
}
