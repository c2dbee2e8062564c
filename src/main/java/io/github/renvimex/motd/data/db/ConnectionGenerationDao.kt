/*
 * Keeps a counter for each network in connection_generations: next reads the stored value, treats
 * a missing row as 0, stores that value plus one and returns it, so the first call for a network
 * returns 1 and the second returns 2.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ConnectionGenerationDao {
    @Query("SELECT generation FROM connection_generations WHERE networkId = :networkId")
    suspend fun current(networkId: Long): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ConnectionGenerationEntity)

    /**
     * The read and the upsert run in one transaction.
     */
    @Transaction
    suspend fun next(networkId: Long): Long {
        val generation = (current(networkId) ?: 0L) + 1L
        upsert(ConnectionGenerationEntity(networkId, generation))
        return generation
    }
}
