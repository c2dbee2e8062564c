/*
 * Has no previous comparator, so it can only be the first link of the chat-list comparator chain.
 */
package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.ChatListRow

import kotlin.comparisons.compareValues

internal class ResolveChatListByPinned : Comparator<ChatListRow> {

    override fun compare(o1: ChatListRow, o2: ChatListRow): Int {
        // Arguments are swapped so the row with the greater pinned value sorts first.
        return compareValues(o2.pinned, o1.pinned)
    }

}
