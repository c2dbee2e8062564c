package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode

/**
 * The unique index on (networkId, name) allows only one row per buffer name on a network, so
 * inserting a duplicate name for the same network fails unless the insert uses a conflict
 * strategy. The plain networkId index serves per-network queries.
 */
@Entity(
    tableName = "rooms",
    indices = [Index("networkId"), Index(value = ["networkId", "name"], unique = true)],
)
/**
 * A Room row for one buffer on one network. An id of 0 lets Room assign the key on insert.
 * Nullable time fields use null to mean "not set", and timestamps are Long values compared against
 * event times.
 */
data class RoomEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val networkId: Long,
    val name: String,
    val displayName: String,
    val type: BufferType,
    val topic: String? = null,
    val topicSetBy: String? = null,
    val joined: Boolean = false,
    val membershipCycle: Long = 0,
    val pinned: Boolean = false,
    val muted: Boolean = false,
    val archived: Boolean = false,
    val ordering: Int = 0,
    val readMarkerTime: Long? = null,
    val localReadAnchorTime: Long? = null,
    val localReadAnchorEventId: Long? = null,
    val localUnreadFloorTime: Long? = null,
    val oldestFetchedTime: Long? = null,
    val historyComplete: Boolean = false,
    val dismissed: Boolean = false,
    /**
     * Newest msgid (plus its timestamp) covered when the user discarded this room's history.
     * Null = no reset.
     */
    val historyDiscardedThroughMsgid: String? = null,
    val historyDiscardedThroughTime: Long? = null,
    /** Time at which a pending close of this buffer was recorded. Null = not pending. */
    val pendingCloseAt: Long? = null,
    /** Room this buffer was redirected to. Null for ordinary rooms. */
    val redirectToRoomId: Long? = null,
    /** Per-buffer layout density override; null = use the global default. */
    val layoutDensityOverride: LayoutDensity? = null,
    /** Per-buffer presence-mode override; null = use the global default. */
    val presenceModeOverride: PresenceMode? = null,
    /** Per-buffer avatar override; null = derive as usual. */
    val avatarOverrideModel: String? = null,
    /** Room folder this buffer is organized under; null = top-level / unfiled. */
    val folderId: Long? = null,
    /** Newest fetched event time for a monitored buffer. Null = never scanned. */
    val monitorActivityTime: Long? = null,
    /** Dickord: the server's latest advertised message time for this channel. */
    val advertisedLatestTime: Long? = null,
    /** Dickord: local mirror of the server channel object as JSON. Null for non-Dickord networks. */
    val dickordChannelJson: String? = null,
)
