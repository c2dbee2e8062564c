package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An alias that maps a [value] in a given [namespace] on one network to a room.
 *
 * The unique index ([networkId], [namespace], [value]) allows one row per
 * alias on a network. Rows are deleted together with their network.
 */
@Entity(
    tableName = "room_aliases",
    foreignKeys = [
        ForeignKey(
            entity = NetworkEntity::class,
            parentColumns = ["id"],
            childColumns = ["networkId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index("roomId"),
        Index(value = ["networkId", "namespace", "value"], unique = true),
    ],
)
/**
 * An id of 0 means the row has not been inserted yet. The insert adapter maps 0 to NULL so that
 * SQLite generates the id.
 */
data class RoomAliasEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val networkId: Long,
    val namespace: RoomAliasNamespace,
    val value: String,
    val roomId: Long,
    val verified: Boolean = false,
)
