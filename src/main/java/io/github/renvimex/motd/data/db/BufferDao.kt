/*
 * Declares the buffer DAO: suspend reads and writes on RoomEntity rows and their side tables, Flow
 * observers, and three default methods that chain the single-step calls. setMuted, deleteBuffer
 * and dismissQuery are each marked @Transaction, so their steps commit or roll back together and a
 * failure part way leaves no partial change. In these methods the order of steps matters, because
 * later steps delete or overwrite data that earlier steps read.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Transaction
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.data.prefs.PresenceMode
import kotlinx.coroutines.flow.Flow

@Dao
interface BufferDao {
    suspend fun insert(buffer: RoomEntity): Long
    suspend fun insertIgnore(buffer: RoomEntity): Long
    suspend fun upsertHistoryCursor(cursor: HistoryCursorEntity)
    suspend fun update(buffer: RoomEntity)
    fun observeChatList(): Flow<List<ChatListRow>>
    fun observeMonitorQueryRows(): Flow<List<MonitorQueryRow>>
    fun observe(id: Long): Flow<RoomEntity?>
    suspend fun observeById(id: Long): RoomEntity?
    suspend fun rawById(id: Long): RoomEntity?
    suspend fun canonicalId(id: Long): Long?
    suspend fun byName(nid: Long, normName: String): RoomEntity?
    suspend fun channelIds(networkId: Long): List<Long>
    suspend fun joinedChannelNames(networkId: Long): List<String>
    fun observeJoinedChannelNames(networkId: Long): Flow<List<String>>
    fun observeJoinedChannels(networkId: Long): Flow<List<JoinedChannelRow>>
    suspend fun openTargets(networkId: Long): List<BufferTargetRow>
    fun observeNetworkBufferTools(networkId: Long): Flow<List<NetworkBufferToolRow>>
    suspend fun idForTarget(networkId: Long, target: String): Long?
    suspend fun pendingChannelCloses(): List<RoomEntity>
    suspend fun storedReadMarkers(networkId: Long): List<BufferReadMarkerRow>
    suspend fun localAvatarModels(): List<String>
    suspend fun isDiscardedMessageId(id: Long, msgid: String): Boolean
    suspend fun latestIncomingChatTime(id: Long): Long?
    suspend fun historyCursorForBuffer(id: Long): HistoryCursorEntity?
    suspend fun latestBoundaryForBuffer(id: Long): MessageBoundaryRow?
    suspend fun refreshMonitorActivity(bufferId: Long): Int
    suspend fun markPendingClose(id: Long, timestamp: Long): Int
    suspend fun setPinned(id: Long, pinned: Boolean)
    suspend fun writeMuted(id: Long, muted: Boolean)
    suspend fun setArchived(requestedId: Long, archived: Boolean): Int
    suspend fun unarchiveIfUnmuted(id: Long): Int
    suspend fun unarchiveIfUnmutedForNewPeerActivity(id: Long, eventId: Long, serverTime: Long, timelineOrder: Long): Int
    suspend fun setLayoutDensityOverride(requestedId: Long, layout: LayoutDensity): Int
    suspend fun setPresenceModeOverride(requestedId: Long, mode: PresenceMode?): Int
    suspend fun setAvatarOverride(requestedId: Long, model: String?): Int
    suspend fun setDickordChannelJson(id: Long, json: String?): Int
    suspend fun reviveQuery(id: Long): Int
    suspend fun rememberDiscardedMessageIds(id: Long)
    suspend fun copyDiscardedMessageIds(fromId: Long, toId: Long)
    suspend fun deleteDiscardedMessageIds(id: Long)
    suspend fun advanceLocalUnreadFloor(id: Long, timestamp: Long)
    suspend fun seedHistoryUnreadFloor(id: Long, floorTime: Long)
    suspend fun restoreLocalUnreadFloor(id: Long, timestamp: Long?)
    suspend fun setTopic(id: Long, topic: String, setBy: String?)
    suspend fun setJoined(id: Long, joined: Boolean)
    suspend fun renameChannel(id: Long, normalizedName: String, displayName: String): Int
    suspend fun renameRoomKey(id: Long, normalizedName: String): Int
    suspend fun advanceMembershipCycle(id: Long)
    suspend fun markHistoryComplete(id: Long)
    suspend fun setOldestFetchedTime(id: Long, oldestFetchedTime: Long?)
    suspend fun advanceReadMarker(id: Long, ts: Long)
    suspend fun advanceAdvertisedLatest(id: Long, ts: Long)
    suspend fun clampAdvertisedLatestToVisible(id: Long, provenLatest: Long)
    suspend fun advanceLocalReadAnchor(id: Long, serverTime: Long, eventId: Long)
    suspend fun retimeLocalReadAnchor(eventId: Long, serverTime: Long)
    suspend fun repointLocalReadAnchors(loserId: Long, winnerId: Long, serverTime: Long)
    suspend fun deleteMembersForBuffer(id: Long)
    suspend fun deleteReactionsForBuffer(id: Long)
    suspend fun deleteBufferRow(id: Long)
    suspend fun deleteRedirectsTo(id: Long)
    suspend fun deleteMessagesForBuffer(id: Long)
    suspend fun deleteDraftForBuffer(id: Long)
    suspend fun deleteHistoryGapsForBuffer(bufferId: Long)

    /** Muting lifts the unread floor to the newest incoming chat, so the backlog stops counting; the result undoes that. */
    @Transaction
    suspend fun setMuted(id: Long, muted: Boolean): MuteBacklogSuppression {
        // Read before anything is written so the old floor can be returned; null when the buffer
        // row is missing.
        val previous = rawById(id)?.localUnreadFloorTime
        writeMuted(id, muted)
        // With no incoming chat time the floor is left as it was. Unmuting takes the other branch
        // and calls unarchiveIfUnmuted, and its Int result is dropped here.
        if (muted) latestIncomingChatTime(id)?.let { advanceLocalUnreadFloor(id, it) } else unarchiveIfUnmuted(id)
        // previous is returned for both mute and unmute and may be null, which matches the
        // nullable timestamp that restoreLocalUnreadFloor accepts.
        return MuteBacklogSuppression(id, previous)
    }

    /** Members, reactions and alias rows carry no foreign key, so they go explicitly; the rest cascades. */
    @Transaction
    suspend fun deleteBuffer(id: Long) {
        // Rows that point at this id are removed before the buffer row itself. All four calls
        // share one transaction, so if any of them fails the buffer stays intact.
        deleteRedirectsTo(id)
        deleteMembersForBuffer(id)
        deleteReactionsForBuffer(id)
        deleteBufferRow(id)
    }

    /** Closes a direct message: its history goes, its msgids are remembered so replays are not stored again, and the row stays hidden until [reviveQuery]. */
    @Transaction
    suspend fun dismissQuery(room: RoomEntity) {
        // A missing row makes the call a no-op. The row is read first so the final update copies
        // all of its other fields unchanged.
        val current = rawById(room.id) ?: return
        // Captured before the messages are deleted, because after the delete there is no newest
        // boundary left to read.
        val newest = latestBoundaryForBuffer(room.id)
        // Runs before deleteMessagesForBuffer so the buffer's messages still exist when their ids
        // are recorded.
        rememberDiscardedMessageIds(room.id)
        deleteMessagesForBuffer(room.id)
        deleteMembersForBuffer(room.id)
        deleteReactionsForBuffer(room.id)
        deleteDraftForBuffer(room.id)
        deleteHistoryGapsForBuffer(room.id)
        // When the buffer held no messages, newest is null and the earlier discard-through msgid
        // and time are kept rather than cleared.
        update(
            current.copy(
                dismissed = true,
                historyDiscardedThroughMsgid = newest?.msgid ?: current.historyDiscardedThroughMsgid,
                historyDiscardedThroughTime = newest?.serverTime ?: current.historyDiscardedThroughTime,
            ),
        )
    }
}
