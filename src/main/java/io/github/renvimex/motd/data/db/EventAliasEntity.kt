/*
 * Room table that ties an alias value, within a namespace and network, to one timeline event.
 * Deleting the event cascades to its aliases.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows at most one row per network, namespace and value, so the same alias can
 * point to only one event.
 */
@Entity(
    tableName = "event_aliases",
    foreignKeys = [
        ForeignKey(TimelineEventEntity::class, ["id"], ["timelineEventId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(
            "networkId",
            "namespace",
            "value",
            unique = true,
        ),
        Index("timelineEventId"),
    ],
)
data class EventAliasEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val networkId: Long,
    val namespace: EventAliasNamespace,
    val value: ByteArray,
    val timelineEventId: Long,
)
