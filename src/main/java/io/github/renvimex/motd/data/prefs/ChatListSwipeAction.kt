/*
 * Lists the actions a chat-list swipe can be set to, with NONE for no action.
 */
package io.github.renvimex.motd.data.prefs

enum class ChatListSwipeAction {
    ARCHIVE,
    MARK_READ,
    MUTE,
    PIN,
    DELETE,
    NONE,
}
