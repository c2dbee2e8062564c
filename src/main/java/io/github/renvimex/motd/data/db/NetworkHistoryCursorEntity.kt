package io.github.renvimex.motd.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-network timestamp of the last successful history sync.
 */
@Entity(tableName = "network_history_cursors")
data class NetworkHistoryCursorEntity(
    @PrimaryKey @ColumnInfo(name = "network_id") val networkId: Long,
    @ColumnInfo(name = "last_successful_sync") val lastSuccessfulSync: Long,
    @ColumnInfo(name = "server_derived", defaultValue = "0") val serverDerived: Boolean = false
)
