/*
 * Keeps ignore patterns per network. Single rows are added, deleted or toggled by id, a network's
 * whole list can be observed in creation order, and a one-shot query returns only the enabled
 * rows.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NetworkIgnoreDao {
    /**
     * With IGNORE, a conflicting insert leaves the existing row in place and the call returns -1
     * instead of the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun upsert(ignore: NetworkIgnoreEntity): Long

    /**
     * delete and setEnabled return the number of affected rows, so 0 means no row had that id.
     */
    @Query("DELETE FROM network_ignore WHERE id = :id")
    suspend fun delete(id: Long): Int

    @Query("UPDATE network_ignore SET enabled = :enabled WHERE id = :id")
    suspend fun setEnabled(id: Long, enabled: Boolean): Int

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT networkId FROM network_ignore WHERE id = :id")
    suspend fun networkIdFor(id: Long): Long?

    @Query("SELECT * FROM network_ignore WHERE networkId = :networkId ORDER BY createdAt, id")
    fun observeForNetwork(networkId: Long): Flow<List<NetworkIgnoreEntity>>

    @Query("SELECT * FROM network_ignore WHERE networkId = :networkId AND enabled = 1")
    suspend fun enabledForNetwork(networkId: Long): List<NetworkIgnoreEntity>
}
