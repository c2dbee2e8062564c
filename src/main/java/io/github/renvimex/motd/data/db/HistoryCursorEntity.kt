/*
 * Holds one room's history cursor: nullable newest and oldest message ids with server times, and a
 * completion flag.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history_cursors")
data class HistoryCursorEntity(
    @PrimaryKey
    val roomId: Long,
    val newestMsgid: String? = null,
    val newestServerTime: Long? = null,
    val oldestMsgid: String? = null,
    val oldestServerTime: Long? = null,
    val historyComplete: Boolean = false,
)
