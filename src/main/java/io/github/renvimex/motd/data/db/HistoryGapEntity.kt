package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * An unresolved hole in a room's fetched history, bounded by an older and a newer
 * anchor. Either anchor's msgid may be missing; the server times and the optional
 * message-row ids and timeline orders locate the anchors locally.
 */
@Entity(
    tableName = "history_gaps",
    foreignKeys = [ForeignKey(
        entity = RoomEntity::class,
        parentColumns = ["id"],
        childColumns = ["roomId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("roomId")],
)
/**
 * Deleting the room's buffer deletes its gaps. A gap stays while its older anchor is at or above a
 * prune floor, since the pass drops only gaps whose older server time lies below it.
 */
data class HistoryGapEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val roomId: Long,
    val olderMsgid: String?,
    val olderServerTime: Long,
    val newerMsgid: String?,
    val newerServerTime: Long,
    val recoverable: Boolean = true,
    val olderEventId: Long? = null,
    val olderTimelineOrder: Long? = null,
    val newerEventId: Long? = null,
    val newerTimelineOrder: Long? = null,
)
