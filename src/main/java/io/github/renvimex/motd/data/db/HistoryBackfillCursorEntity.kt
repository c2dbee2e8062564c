/*
 * Stores one backfill cursor per network: an upper bound and whether backfill is complete.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history_backfill_cursors")
data class HistoryBackfillCursorEntity(
    @PrimaryKey
    val networkId: Long,
    val upperBound: Long,
    val complete: Boolean = false,
)
