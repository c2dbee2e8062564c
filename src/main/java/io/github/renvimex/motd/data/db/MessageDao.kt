/*
 * Room DAO contract for timeline events stored as TimelineEventEntity rows. It covers inserts,
 * lookups by id, msgid, label and other keys, invite-state changes, pending-send tracking, paging,
 * search, and access through caller-built SupportSQLiteQuery objects. The abstract members are
 * single operations, and the two default @Transaction methods combine them. Use insertAll rather
 * than insertAllRaw when new rows need a timeline order, and deleteWithAnchorFallback rather than
 * deleteById when a read anchor may rest on the row.
 */
package io.github.renvimex.motd.data.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {
    /**
     * insertAll treats a -1 in this result as a skipped conflict and passes every other id to
     * initializeTimelineOrder. Calling this method directly leaves new rows without that step.
     */
    suspend fun insertAllRaw(msgs: List<TimelineEventEntity>): List<Long>
    suspend fun update(m: TimelineEventEntity)
    /**
     * Pages one buffer's events. The overload that takes a SupportSQLiteQuery pages whatever rows
     * the caller's query selects.
     */
    fun pagingSource(bufferId: Long): PagingSource<Int, TimelineEventEntity>
    suspend fun historyRowsForMerge(bufferId: Long): List<TimelineEventEntity>
    suspend fun byId(id: Long): TimelineEventEntity?
    suspend fun byCanonicalId(id: Long): TimelineEventEntity?
    fun observeInvitations(): Flow<List<InvitationEventRow>>
    suspend fun recentNotifiable(bufferId: Long, afterTime: Long, afterEventId: Long, queryRoom: Boolean, excludeEventId: Long, limit: Int): List<TimelineEventEntity>
    suspend fun byEventKey(bufferId: Long, eventKey: String): TimelineEventEntity?
    suspend fun actionableInviteIds(bufferId: Long): List<Long>
    suspend fun byPendingLabel(bufferId: Long, label: String): TimelineEventEntity?
    suspend fun pendingByNetworkLabel(networkId: Long, label: String): TimelineEventEntity?
    suspend fun latestPendingRow(bufferId: Long): TimelineEventEntity?
    suspend fun byIds(eventIds: List<Long>): List<TimelineEventEntity>
    suspend fun pendingNetworkIds(): List<Long>
    suspend fun newestTime(bufferId: Long): Long?
    fun observeLastSpoke(bufferId: Long): Flow<List<LastSpokeRow>>
    suspend fun newestMessage(bufferId: Long): TimelineEventEntity?
    suspend fun oldestTime(bufferId: Long): Long?
    suspend fun latestBoundary(bufferId: Long): MessageBoundaryRow?
    suspend fun oldestBoundary(bufferId: Long): MessageBoundaryRow?
    suspend fun countForBuffer(bufferId: Long): Int
    suspend fun hasStoredChat(bufferId: Long): Boolean
    suspend fun latestIncomingMarkers(bufferIds: List<Long>): List<BufferReadMarkerRow>
    suspend fun authoritativeChatAtOrBefore(bufferId: Long, serverTime: Long, eventId: Long): TimelineBoundaryRow?
    suspend fun byMsgid(bufferId: Long, msgid: String): TimelineEventEntity?
    suspend fun byDedupKey(bufferId: Long, dedupKey: String): TimelineEventEntity?
    suspend fun findDurableIncomingCandidates(bufferId: Long, sender: String, kind: MessageKind, text: String, lo: Long, hi: Long): List<TimelineEventEntity>
    suspend fun findDurableIncomingCandidatesByText(bufferId: Long, kind: MessageKind, text: String, lo: Long, hi: Long): List<TimelineEventEntity>
    fun observeReplyTarget(roomId: Long, eventId: Long?, msgid: String?): Flow<TimelineEventEntity?>
    fun observeMsgid(id: Long): Flow<String?>
    fun observeCanonicalMsgid(id: Long): Flow<String?>
    suspend fun findSelfEchoCandidate(bufferId: Long, text: String, lo: Long, hi: Long): TimelineEventEntity?
    suspend fun findSelfMsgidlessCandidate(bufferId: Long, text: String): TimelineEventEntity?
    suspend fun countNewerThan(bufferId: Long, serverTime: Long, id: Long): Int
    suspend fun firstUnreadOtherTime(bufferId: Long, after: Long): Long?
    fun search(query: String, bufferId: Long?): Flow<List<SearchHit>>
    fun observeBouncerTranscript(networkId: Long): Flow<List<BouncerTranscriptRow>>
    /**
     * insertAll calls this once for each newly inserted id, in the same transaction as the insert.
     */
    suspend fun initializeTimelineOrder(eventId: Long)
    suspend fun compareAndSetInviteState(id: Long, fromState: InviteState, toState: InviteState): Int
    suspend fun setInviteState(id: Long, state: InviteState)
    suspend fun dismissInvite(id: Long): Int
    suspend fun markInvitesJoined(bufferId: Long): Int
    suspend fun failInvite(id: Long, reason: String): Int
    suspend fun failJoiningInvites(bufferId: Long, reason: String): Int
    suspend fun failJoiningInvitesForNetwork(networkId: Long, reason: String): Int
    suspend fun failIfStillPending(bufferId: Long, label: String): Int
    suspend fun failLatestPending(bufferId: Long): Int
    suspend fun failPending(eventIds: List<Long>): Int
    suspend fun beginRetry(eventId: Long, label: String): Int
    suspend fun recoverInterruptedPending(networkId: Long): Int
    suspend fun confirmIfStillPending(bufferId: Long, label: String): Int
    /**
     * deleteWithAnchorFallback calls this with the row's serverTime just before it deletes the
     * row.
     */
    suspend fun fallbackReadAnchorBeforeDelete(id: Long, serverTime: Long)
    /**
     * Deletes the row without moving any read anchor; deleteWithAnchorFallback wraps this with
     * that step.
     */
    suspend fun deleteById(id: Long)
    /**
     * This method and the raw methods below run a SupportSQLiteQuery whose SQL text and arguments
     * come entirely from the caller.
     */
    fun pagingSource(query: SupportSQLiteQuery): PagingSource<Int, TimelineEventEntity>
    suspend fun globalFeedPage(query: SupportSQLiteQuery): List<SearchHit>
    suspend fun rawMessage(query: SupportSQLiteQuery): TimelineEventEntity?
    suspend fun rawMessages(query: SupportSQLiteQuery): List<TimelineEventEntity>
    suspend fun rawThreadRows(query: SupportSQLiteQuery): List<ThreadTraversalRow>
    /**
     * A Flow version of rawMessage that can emit null.
     */
    fun observeRawMessage(query: SupportSQLiteQuery): Flow<TimelineEventEntity?>
    suspend fun rawCount(query: SupportSQLiteQuery): Int
    suspend fun rawChatListVisibility(query: SupportSQLiteQuery): List<ChatListVisibilityRow>

    /** Inserts, skipping conflicts (-1), and gives each new row its id as timeline order. */
    @Transaction
    suspend fun insertAll(msgs: List<TimelineEventEntity>): List<Long> =
        insertAllRaw(msgs).onEach { if (it != -1L) initializeTimelineOrder(it) }

    /** Moves any read anchor on the row back to the previous row before deleting it. */
    @Transaction
    suspend fun deleteWithAnchorFallback(id: Long) {
        // Looks up the row only to get its serverTime. If the id does not exist, the anchor step
        // is skipped and deleteById still runs.
        byId(id)?.let { fallbackReadAnchorBeforeDelete(id, it.serverTime) }
        // Runs after the anchor step under the same @Transaction, so both changes commit together
        // or neither does.
        deleteById(id)
    }
}
