/*
 * Declares the Room queries for two kinds of history cursor. The first is one row per room in
 * history_cursors, tracking the newest and oldest known message ids and server times plus a
 * completion flag. The second is one row per network in network_history_cursors, holding the last
 * successful sync time. Per-room rows are replaced whole on upsert, while markComplete changes
 * only the flag.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryCursorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(cursor: HistoryCursorEntity)

    @Query("SELECT * FROM history_cursors WHERE roomId = :roomId")
    suspend fun byRoom(roomId: Long): HistoryCursorEntity?

    @Query(
        """SELECT lastSuccessfulSync FROM network_history_cursors
           WHERE networkId = :networkId AND serverDerived = 1""",
    )
    /**
     * Only a row written with serverDerived = 1 counts; any other row yields null, just like a
     * missing one.
     */
    suspend fun networkLastSuccessfulSync(networkId: Long): Long?

    @Query("INSERT OR REPLACE INTO network_history_cursors(networkId, lastSuccessfulSync, serverDerived) VALUES (:networkId, :timestamp, 1)")
    suspend fun setNetworkLastSuccessfulSync(networkId: Long, timestamp: Long)

    @Query("DELETE FROM network_history_cursors WHERE networkId = :networkId")
    suspend fun clearNetwork(networkId: Long)

    @Query("DELETE FROM history_cursors WHERE roomId = :roomId")
    suspend fun deleteRoom(roomId: Long)

    /**
     * Keeps the row's stored bounds and sets only historyComplete. If no row existed, it creates a
     * complete row with null bounds.
     */
    @Query(
        """
        INSERT OR REPLACE INTO history_cursors(
            roomId, newestMsgid, newestServerTime, oldestMsgid, oldestServerTime, historyComplete
        ) VALUES (
            :roomId,
            (SELECT newestMsgid FROM history_cursors WHERE roomId = :roomId),
            (SELECT newestServerTime FROM history_cursors WHERE roomId = :roomId),
            (SELECT oldestMsgid FROM history_cursors WHERE roomId = :roomId),
            (SELECT oldestServerTime FROM history_cursors WHERE roomId = :roomId),
            1
        )
        """,
    )
    suspend fun markComplete(roomId: Long)

    @Query("DELETE FROM history_cursors WHERE roomId = :roomId")
    suspend fun delete(roomId: Long)
}
