/*
 * Orders history gaps by olderServerTime, ascending; it takes no wrapped comparator, so it can be
 * the first key handed to HistoryGapNewerServerTimeComparator.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.HistoryGapEntity

import java.util.Comparator

import kotlin.comparisons.compareValues

class HistoryGapOlderServerTimeComparator : Comparator<HistoryGapEntity> {
    override fun compare(
        left: HistoryGapEntity,
        right: HistoryGapEntity,
    ): Int = compareValues(left.olderServerTime, right.olderServerTime)
}
