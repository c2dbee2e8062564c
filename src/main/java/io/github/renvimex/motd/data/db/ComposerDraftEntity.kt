/*
 * Stores at most one composer draft per room, keyed by roomId, with its text, an optional
 * reply-target event id and the update time that deleteIfUnchanged compares.
 */
package io.github.renvimex.motd.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "composer_drafts")
data class ComposerDraftEntity(
    @PrimaryKey
    @ColumnInfo(name = "roomId") val roomId: Long,
    @ColumnInfo(name = "text") val text: String,
    @ColumnInfo(name = "replyToEventId") val replyToEventId: Long? = null,
    @ColumnInfo(name = "updatedAt") val updatedAt: Long,
)
