/*
 * Room table that records each sighting of a timeline event on a network, with its origin,
 * connection generation, receive order, batch and time provenance. Deleting the event removes its
 * observations.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Two unique indices stop duplicate sightings: one keyed by batch and exact ordinal, the other by
 * connection generation and receive order. SQLite treats NULLs as distinct, so rows with null
 * batchId, connectionGeneration or batchExactOrdinal never clash on those indices.
 */
@Entity(
    tableName = "event_observations",
    foreignKeys = [
        ForeignKey(TimelineEventEntity::class, ["id"], ["timelineEventId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(
            "networkId",
            "timelineEventId",
            "origin",
            "semanticFingerprint",
            "batchId",
            "timeProvenance",
            "connectionGeneration",
            "batchExactOrdinal",
            unique = true,
        ),
        Index(
            "networkId",
            "timelineEventId",
            "origin",
            "semanticFingerprint",
            "connectionGeneration",
            "receiveOrder",
            unique = true,
        ),
        Index("timelineEventId"),
    ],
)
data class EventObservationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val networkId: Long,
    val timelineEventId: Long,
    val origin: ObservationOrigin,
    val connectionGeneration: Long?,
    val receiveOrder: Long,
    val batchId: String?,
    val timeProvenance: TimeProvenance,
    val semanticFingerprint: ByteArray,
    val batchExactOrdinal: Int?,
    val observedAt: Long,
)
