package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.PrunableRoom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Compacts the history/event store and reports its size. [Noop] does nothing and reports zero.
 */
interface HistoryPruner {
    /** Schedules a compaction for [networkId]; must not block the caller. */
    fun schedule(networkId: Long?)

    /** Runs a compaction now. */
    suspend fun compact(): Long

    /**
     * Current size of the database on disk, in bytes.
     */
    suspend fun databaseSizeBytes(): Long

    /** Disk usage breakdown of the database. */
    suspend fun profile(): DatabaseProfile

    /** The rooms that retention trims, with their row counts. */
    suspend fun prunableRooms(): List<PrunableRoom>

    /** True while a compaction is running. */
    val compacting: StateFlow<Boolean>

    object Noop : HistoryPruner {
        // Stays false forever because Noop never compacts.
        override val compacting: StateFlow<Boolean> = MutableStateFlow(false)

        override fun schedule(networkId: Long?) = Unit

        // Returns zero because nothing is compacted.
        override suspend fun compact(): Long = 0L

        override suspend fun databaseSizeBytes(): Long = 0L

        // Empty profile with zero counts and no entries.
        override suspend fun profile(): DatabaseProfile = DatabaseProfile(0, 0, emptyList())

        override suspend fun prunableRooms(): List<PrunableRoom> = emptyList()
    }
}
