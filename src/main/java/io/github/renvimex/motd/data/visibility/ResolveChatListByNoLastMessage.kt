package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.ChatListRow

import kotlin.comparisons.compareValues

internal class ResolveChatListByNoLastMessage(
    private val previous: Comparator<ChatListRow>,
) : Comparator<ChatListRow> {

    override fun compare(o1: ChatListRow, o2: ChatListRow): Int {
        val previousResult = previous.compare(o1, o2)
        if (previousResult != 0) return previousResult
        // Rows without a last message sort after rows that have one.
        return compareValues(o1.lastMessageTime == null, o2.lastMessageTime == null)
    }

}
