/*
 * Chain link that defers to the previous comparator and, only on a tie, puts rows with a larger
 * buffer ID first.
 */
package io.github.renvimex.motd.data.visibility

import io.github.renvimex.motd.data.db.ChatListRow

import kotlin.comparisons.compareValues

internal class ResolveChatListByBufferIdDescending(
    private val previous: Comparator<ChatListRow>,
) : Comparator<ChatListRow> {
    override fun compare(o1: ChatListRow, o2: ChatListRow): Int {
        val previousResult = previous.compare(o1, o2)
        if (previousResult != 0) return previousResult
        // Arguments are swapped for descending order: bufferId 7 against 3 gives a negative
        // result, so 7 sorts first.
        return compareValues(o2.bufferId, o1.bufferId)
    }
}
