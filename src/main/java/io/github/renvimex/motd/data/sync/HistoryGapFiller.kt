/*
 * Contract for filling one gap in a room's history and observing in-flight fills.
 */
package io.github.renvimex.motd.data.sync

import kotlinx.coroutines.flow.StateFlow

interface HistoryGapFiller {
    val fillsInFlight: StateFlow<Set<Long>>

    suspend fun fillGap(roomId: Long, gapId: Long): GapFillProgress
}
