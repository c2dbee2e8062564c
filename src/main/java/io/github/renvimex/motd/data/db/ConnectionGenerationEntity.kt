/*
 * Room table row holding one generation counter per network, keyed by networkId.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "connection_generations")
data class ConnectionGenerationEntity(
    @PrimaryKey val networkId: Long,
    val generation: Long,
)
