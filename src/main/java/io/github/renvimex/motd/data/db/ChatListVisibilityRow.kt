package io.github.renvimex.motd.data.db

import androidx.room.ColumnInfo

// Minimal row shape for computing whether a chat should surface in the list
data class ChatListVisibilityRow(
    @ColumnInfo(name = "bufferId") val bufferId: Long,
    @ColumnInfo(name = "lastMessageText") val lastMessageText: String?,
    @ColumnInfo(name = "lastMessageSender") val lastMessageSender: String?,
    @ColumnInfo(name = "lastMessageTime") val lastMessageTime: Long?,
    @ColumnInfo(name = "unreadCount") val unreadCount: Int,
    @ColumnInfo(name = "mentionCount") val mentionCount: Int,
)
