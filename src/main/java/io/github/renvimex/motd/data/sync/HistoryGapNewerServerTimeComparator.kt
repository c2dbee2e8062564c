/*
 * Orders history gaps by the wrapped comparator, then by ascending newerServerTime for ties;
 * wrapping HistoryGapOlderServerTimeComparator gives an older-then-newer order, so gaps with times
 * (5, 9) and (5, 8) sort as (5, 8) first.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.HistoryGapEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class HistoryGapNewerServerTimeComparator(
    private val previous: Comparator<HistoryGapEntity>,
) : Comparator<HistoryGapEntity> {
    override fun compare(
        left: HistoryGapEntity,
        right: HistoryGapEntity,
    ): Int {
        val olderResult = previous.compare(left, right)
        if (olderResult != 0) return olderResult
        return compareValues(left.newerServerTime, right.newerServerTime)
    }
}
