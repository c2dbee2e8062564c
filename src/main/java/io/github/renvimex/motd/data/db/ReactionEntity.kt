/*
 * Describes one row of the reactions table: id 0 lets SQLite assign the key, and only
 * targetEventId may be null.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "reactions")
data class ReactionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bufferId: Long,
    val targetMsgid: String,
    val actorKey: String,
    val sender: String,
    val emoji: String,
    val serverTime: Long,
    val targetEventId: Long? = null,
)
