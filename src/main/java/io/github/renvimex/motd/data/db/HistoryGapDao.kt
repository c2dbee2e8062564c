/*
 * Stores and queries gaps in a room's message history, each bounded below and above by a server
 * time, an order value and an event id. forRoom lists gaps oldest first, while observeForRoom
 * lists them newest first. observeForRoom and observeCount emit again whenever the table changes.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryGapDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(gap: HistoryGapEntity): Long

    @Update
    suspend fun update(gap: HistoryGapEntity)

    @Query("DELETE FROM history_gaps WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("SELECT * FROM history_gaps WHERE roomId = :roomId ORDER BY lowerTime ASC, id ASC")
    suspend fun forRoom(roomId: Long): List<HistoryGapEntity>

    @Query("SELECT * FROM history_gaps WHERE roomId = :roomId ORDER BY upperTime DESC, id DESC")
    fun observeForRoom(roomId: Long): Flow<List<HistoryGapEntity>>

    @Query("SELECT COUNT(*) FROM history_gaps WHERE roomId = :roomId")
    fun observeCount(roomId: Long): Flow<Int>

    /**
     * Bounds compare lexicographically on (time, order, event id), and the test is inclusive. For
     * example, a gap spanning (100,0,5) to (200,0,9) intersects a query whose lower bound is
     * (200,0,9), because equal endpoints touch.
     */
    @Query(
        """
        SELECT EXISTS(
            SELECT 1 FROM history_gaps
            WHERE roomId = :roomId
              AND (:upperTime > lowerTime OR (:upperTime = lowerTime AND :upperOrder > lowerOrder) OR (:upperTime = lowerTime AND :upperOrder = lowerOrder AND :upperEventId >= lowerEventId))
              AND (:lowerTime < upperTime OR (:lowerTime = upperTime AND :lowerOrder < upperOrder) OR (:lowerTime = upperTime AND :lowerOrder = upperOrder AND :lowerEventId <= upperEventId))
        )
        """,
    )
    suspend fun hasIntersecting(
        roomId: Long,
        lowerTime: Long,
        lowerOrder: Long,
        lowerEventId: Long,
        upperTime: Long,
        upperOrder: Long,
        upperEventId: Long,
    ): Boolean

    /**
     * Repoints every gap in any room whose lower bound is the given event, and sets
     * lowerBoundConfidence to 3.
     */
    @Query("UPDATE history_gaps SET lowerEventId = :toEventId, lowerTime = :serverTime, lowerTimelineOrder = :timelineOrder, lowerBoundConfidence = 3 WHERE lowerEventId = :fromEventId")
    suspend fun repointEventBoundary(fromEventId: Long, toEventId: Long, serverTime: Long, timelineOrder: Long)

    /**
     * Reassigns every gap of the loser room to the winner; the rows keep their ids and bounds.
     */
    @Query("UPDATE history_gaps SET roomId = :winnerId WHERE roomId = :loserId")
    suspend fun moveToRoom(loserId: Long, winnerId: Long)

    @Query("DELETE FROM history_gaps WHERE roomId = :roomId")
    suspend fun deleteForRoom(roomId: Long)
}
