/*
 * Stores one identity row per network in Room: callers can observe all rows or one row as a Flow,
 * read one row once, or replace it whole. setSelfNick changes only the nick when a row exists and
 * creates a row otherwise.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface NetworkIdentityDao {
    @Query("SELECT * FROM network_identity")
    fun observeAll(): Flow<List<NetworkIdentityEntity>>

    @Query("SELECT * FROM network_identity WHERE networkId = :networkId")
    fun observe(networkId: Long): Flow<NetworkIdentityEntity?>

    @Query("SELECT * FROM network_identity WHERE networkId = :networkId")
    suspend fun byNetwork(networkId: Long): NetworkIdentityEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(identity: NetworkIdentityEntity)

    @Query("UPDATE network_identity SET selfNick = :selfNick WHERE networkId = :networkId")
    suspend fun updateSelfNick(networkId: Long, selfNick: String): Int

    @Transaction
    suspend fun setSelfNick(networkId: Long, selfNick: String) {
        // The update runs first so that caseMapping and chanTypes keep their values, since a
        // REPLACE upsert would reset them to null. The insert runs only when zero rows matched,
        // and both steps share one transaction.
        if (updateSelfNick(networkId, selfNick) == 0) {
            upsert(NetworkIdentityEntity(networkId = networkId, selfNick = selfNick))
        }
    }
}
