/*
 * Breaks ties left by the previous comparator by putting rows with a later last-message time
 * first.
 */
package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.ChatListRow

import kotlin.comparisons.compareValues

internal class ResolveChatListByLastMessageTimeDescending(
    private val previous: Comparator<ChatListRow>,
) : Comparator<ChatListRow> {
    override fun compare(o1: ChatListRow, o2: ChatListRow): Int {
        val previousResult = previous.compare(o1, o2)
        if (previousResult != 0) return previousResult
        // Null counts as Long.MIN_VALUE, so o1 at 200 against a null o2 compares MIN_VALUE with
        // 200, gives a negative result and puts o1 first.
        return compareValues(o2.lastMessageTime ?: Long.MIN_VALUE, o1.lastMessageTime ?: Long.MIN_VALUE)
    }
}
