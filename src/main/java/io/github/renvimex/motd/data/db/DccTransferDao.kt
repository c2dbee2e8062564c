/*
 * Room data access for the dcc_transfers table. The observe queries return Flows that emit again
 * whenever the table changes, while the suspend methods do one-off lookups by id or by network and
 * offer key. insertIgnore skips a conflicting row and returns -1 instead of a row id.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DccTransferDao {
    /**
     * Newest requests come first.
     */
    @Query("SELECT * FROM dcc_transfers WHERE networkId = :networkId ORDER BY requestedAt DESC")
    fun observeForNetwork(networkId: Long): Flow<List<DccTransferEntity>>

    @Query("SELECT * FROM dcc_transfers ORDER BY requestedAt DESC")
    fun observeAll(): Flow<List<DccTransferEntity>>

    /**
     * Emits the newest matching row, or null when no row matches.
     */
    @Query("SELECT * FROM dcc_transfers WHERE timelineEventId = :timelineEventId ORDER BY requestedAt DESC LIMIT 1")
    fun observeByTimelineEventId(timelineEventId: Long): Flow<DccTransferEntity?>

    @Query("SELECT * FROM dcc_transfers WHERE id = :id")
    suspend fun byId(id: Long): DccTransferEntity?

    @Query("SELECT * FROM dcc_transfers WHERE networkId = :networkId AND offerKey = :offerKey")
    suspend fun byOfferKey(networkId: Long, offerKey: String): DccTransferEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(transfer: DccTransferEntity): Long

    @Update
    suspend fun update(transfer: DccTransferEntity)
}
