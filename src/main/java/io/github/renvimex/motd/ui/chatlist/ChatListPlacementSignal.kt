/*
 * Defines three placement signals for the chat list, carrying no data beyond their names.
 */
package io.github.renvimex.motd.ui.chatlist

internal enum class ChatListPlacementSignal {
    PaneResumed,
    PaneHidden,
    FrameRendered,
}
