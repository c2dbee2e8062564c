/*
 * Room DAO for a per-network backfill cursor: seed it, read it, lower its upper bound and mark it
 * complete.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryBackfillCursorDao {
    /**
     * IGNORE leaves a conflicting existing row untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun seed(cursor: HistoryBackfillCursorEntity)

    @Query("SELECT * FROM history_backfill_cursors WHERE networkId = :networkId")
    suspend fun byNetwork(networkId: Long): HistoryBackfillCursorEntity?

    @Query(
        "UPDATE history_backfill_cursors SET upperBound = :upperBound " +
            "WHERE networkId = :networkId AND upperBound > :upperBound AND complete = 0",
    )
    /**
     * Only lowers the bound on an incomplete cursor; an equal or larger value changes nothing.
     */
    suspend fun advance(networkId: Long, upperBound: Long)

    @Query("UPDATE history_backfill_cursors SET complete = 1 WHERE networkId = :networkId")
    suspend fun markComplete(networkId: Long)
}
