/*
 * Stores emoji reactions per buffer and target msgid, keyed by actor. Callers upsert reactions,
 * look up or delete single ones, clear every reaction on one target, and observe the reactions for
 * chosen messages or a whole buffer.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReactionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(r: ReactionEntity)

    /**
     * Deletes one emoji on one message for an actor and its aliases. It deletes the base key only
     * when deleteBaseActor is true, plus every key in the half-open range from legacyPrefix up to
     * legacyUpperBound. With the bound set to the prefix whose last character is incremented, this
     * matches prefixed keys: prefix "a:" with bound "a;" matches "a:x" but not "a;". It returns
     * the number of deleted rows.
     */
    @Query(
        "DELETE FROM reactions WHERE bufferId = :bufferId AND targetMsgid = :targetMsgid " +
            "AND ((:deleteBaseActor AND actorKey = :baseActorKey) " +
            "OR (actorKey >= :legacyPrefix AND actorKey < :legacyUpperBound)) " +
            "AND emoji = :emoji",
    )
    suspend fun deleteActorAliases(
        bufferId: Long,
        targetMsgid: String,
        baseActorKey: String,
        deleteBaseActor: Boolean,
        legacyPrefix: String,
        legacyUpperBound: String,
        emoji: String,
    ): Int

    /**
     * Any of the given actor keys counts as a match. With no ORDER BY, LIMIT 1 returns whichever
     * matching row SQLite finds first.
     */
    @Query("SELECT * FROM reactions WHERE bufferId = :bufferId AND targetMsgid = :targetMsgid AND actorKey IN (:actorKeys) AND emoji = :emoji LIMIT 1")
    suspend fun find(bufferId: Long, targetMsgid: String, actorKeys: List<String>, emoji: String): ReactionEntity?

    @Query("DELETE FROM reactions WHERE bufferId = :bufferId AND targetMsgid = :targetMsgid AND actorKey = :actorKey AND emoji = :emoji")
    suspend fun delete(bufferId: Long, targetMsgid: String, actorKey: String, emoji: String): Int

    @Query("DELETE FROM reactions WHERE bufferId = :bufferId AND targetMsgid = :targetMsgid")
    suspend fun deleteForTarget(bufferId: Long, targetMsgid: String)

    @Query("SELECT * FROM reactions WHERE bufferId = :bufferId AND targetMsgid IN (:msgids)")
    fun observeFor(bufferId: Long, msgids: List<String>): Flow<List<ReactionEntity>>

    @Query("SELECT * FROM reactions WHERE bufferId = :bufferId")
    fun observeForBuffer(bufferId: Long): Flow<List<ReactionEntity>>
}
