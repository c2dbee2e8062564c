/*
 * Orders rooms ascending by historyDiscardedThroughTime, with a missing time mapped to
 * Long.MIN_VALUE; for example, times null, 40 and 10 sort as null, 10, 40.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.RoomEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class RoomHistoryDiscardedTimeComparator : Comparator<RoomEntity> {
    // Rooms without a discard time sort before all others.
    override fun compare(
        left: RoomEntity,
        right: RoomEntity,
    ): Int =
        compareValues(
            left.historyDiscardedThroughTime ?: Long.MIN_VALUE,
            right.historyDiscardedThroughTime ?: Long.MIN_VALUE,
        )
}
