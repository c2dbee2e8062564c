/*
 * One ignore pattern per row. The id is generated when left at 0, new rows start enabled, and
 * createdAt orders the list.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "network_ignore")
data class NetworkIgnoreEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val networkId: Long,
    val pattern: String,
    val enabled: Boolean = true,
    val createdAt: Long,
)
