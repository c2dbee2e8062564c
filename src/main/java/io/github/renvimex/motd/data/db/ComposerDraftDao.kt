/*
 * Declares the Room queries for per-room composer drafts: write or replace a draft, read it once
 * or as a live Flow, delete it, delete it only if it is unchanged, and move reply targets from one
 * event id to another.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ComposerDraftDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(draft: ComposerDraftEntity)

    @Query("SELECT * FROM composer_drafts WHERE roomId = :roomId")
    fun observe(roomId: Long): Flow<ComposerDraftEntity?>

    @Query("SELECT * FROM composer_drafts WHERE roomId = :roomId")
    suspend fun byRoom(roomId: Long): ComposerDraftEntity?

    @Query("DELETE FROM composer_drafts WHERE roomId = :roomId")
    suspend fun delete(roomId: Long): Int

    /**
     * Matches every column, so a delete based on an earlier read leaves in place a draft edited
     * since then; the null branch makes two null reply ids count as equal.
     */
    @Query(
        """DELETE FROM composer_drafts WHERE roomId = :roomId AND text = :text
           AND updatedAt = :updatedAt AND (
               replyToEventId = :replyToEventId OR
               (replyToEventId IS NULL AND :replyToEventId IS NULL)
           )""",
    )
    suspend fun deleteIfUnchanged(
        roomId: Long,
        text: String,
        replyToEventId: Long?,
        updatedAt: Long,
    ): Int

    @Query(
        """UPDATE composer_drafts SET replyToEventId = :winnerId
           WHERE replyToEventId = :loserId""",
    )
    suspend fun repointReplies(
        loserId: Long,
        winnerId: Long,
    )
}
