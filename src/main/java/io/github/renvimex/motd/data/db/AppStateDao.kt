/*
 * Room access to the app_state table by key: check if a key exists, list keys matching a LIKE
 * pattern, insert unless present, and delete.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AppStateDao {
    /**
     * Yields 1 when the key is present and null otherwise, so callers test for null rather than
     * read a count.
     */
    @Query("SELECT 1 FROM app_state WHERE key = :key")
    suspend fun contains(key: String): Int?

    @Query("SELECT `key` FROM app_state WHERE `key` LIKE :pattern")
    suspend fun keysLike(pattern: String): List<String>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(state: AppStateEntity): Long

    @Query("DELETE FROM app_state WHERE `key` = :key")
    suspend fun delete(key: String)
}
