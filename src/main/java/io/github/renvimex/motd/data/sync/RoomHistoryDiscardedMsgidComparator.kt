/*
 * Breaks ties of the wrapped room comparator by whether historyDiscardedThroughMsgid is set;
 * Boolean ordering puts false before true, so rooms without a discard msgid come first, and only
 * its presence counts, never its value.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.RoomEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class RoomHistoryDiscardedMsgidComparator(
    private val previous: Comparator<RoomEntity>,
) : Comparator<RoomEntity> {
    override fun compare(
        left: RoomEntity,
        right: RoomEntity,
    ): Int {
        val previousResult = previous.compare(left, right)
        return if (previousResult != 0) previousResult else compareValues(
            left.historyDiscardedThroughMsgid != null,
            right.historyDiscardedThroughMsgid != null,
        )
    }
}
