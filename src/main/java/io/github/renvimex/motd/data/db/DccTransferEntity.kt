/*
 * Defines the Room row for the dcc_transfers table, one row per DCC file transfer. Progress,
 * location, error and most timing fields have defaults, so a new offer can be built from its fixed
 * fields alone.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "dcc_transfers")
data class DccTransferEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val networkId: Long,
    val timelineEventId: Long?,
    val offerKey: String,
    val direction: DccDirection,
    val protocol: DccTransferProtocol,
    val peerNick: String,
    val normalizedPeer: String,
    val filename: String,
    val displayFilename: String,
    val address: String,
    val addressKind: DccAddressKind,
    val port: Int,
    val sizeBytes: Long?,
    val token: String?,
    val state: DccTransferState,
    val bytesTransferred: Long = 0,
    val destinationUri: String? = null,
    val partialUri: String? = null,
    val error: String? = null,
    val createdAt: Long,
    val expiresAt: Long? = null,
    val acceptedAt: Long? = null,
    val completedAt: Long? = null,
    val updatedAt: Long,
)
