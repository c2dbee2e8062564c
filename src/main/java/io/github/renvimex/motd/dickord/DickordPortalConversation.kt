/*
 * Pairs a chat-list row with its channel descriptor, which may be null.
 */
package io.github.renvimex.motd.dickord

import io.github.renvimex.motd.data.db.ChatListRow

data class DickordPortalConversation(
    val row: ChatListRow,
    val descriptor: DickordChannelDescriptor?,
)
