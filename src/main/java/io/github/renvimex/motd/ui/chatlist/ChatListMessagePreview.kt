/*
 * Models a chat-list message preview as either plain text or a voice clip whose duration may be
 * null.
 */
package io.github.renvimex.motd.ui.chatlist

internal sealed interface ChatListMessagePreview {
    data class Text(val value: String) : ChatListMessagePreview
    data class Voice(val durationMs: Long?) : ChatListMessagePreview
}
