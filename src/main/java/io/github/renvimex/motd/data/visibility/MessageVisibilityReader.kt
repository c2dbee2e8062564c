package io.github.renvimex.motd.data.visibility

import androidx.sqlite.db.SimpleSQLiteQuery
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Reads anchors and chat-list rows under the visibility rules. */
@Singleton
class MessageVisibilityReader @Inject constructor(
    private val db: MotdDatabase,
    private val messageDao: MessageDao,
) {
    private val changes: Flow<Set<Long>> = db.invalidationTracker.createFlow("messages", "event_redirects").map { emptySet() }

    /** The newest stored row of the buffer, hidden or not. */
    suspend fun latestRawAnchor(bufferId: Long): TimelineAnchor? =
        messageDao.rawMessage(SimpleSQLiteQuery("SELECT * FROM messages WHERE bufferId = ? ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1", arrayOf(bufferId)))?.anchor()

    fun observeLatestRawAnchor(bufferId: Long): Flow<TimelineAnchor?> = ObserveLatestRawAnchorFlow(changes, this, bufferId)

    /** Emits whenever stored rows or their redirects change. */
    fun observeEventRedirects(): Flow<Unit> = ObserveEventRedirectsFlow(changes)

    /**
     * Where reading stands in [room]: the local read anchor, or the unread floor when that is newer
     * (a muted backlog counts as read), as the chat list's counts take it.
     */
    suspend fun effectiveLocalReadAnchor(room: RoomEntity): TimelineAnchor? {
        val anchorTime = room.localReadAnchorTime
        val floor = room.localUnreadFloorTime
        if (floor != null && (anchorTime == null || floor > anchorTime)) {
            return messageDao.rawMessage(
                SimpleSQLiteQuery("SELECT * FROM messages WHERE bufferId = ? AND serverTime <= ? ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1", arrayOf(room.id, floor)),
            )?.anchor() ?: TimelineAnchor(floor, 0, 0)
        }
        anchorTime ?: return null
        val eventId = room.localReadAnchorEventId ?: 0
        return messageDao.byId(eventId)?.takeIf { it.serverTime == anchorTime }?.anchor() ?: TimelineAnchor(anchorTime, eventId, eventId)
    }

    /**
     * [rows] with last message and counts taken over the rows [spec] shows, sorted again as the chat
     * list sorts. The base query already leaves presence rows out, so only hidden fools and
     * redactions need a second look.
     */
    suspend fun chatList(rows: List<ChatListRow>, spec: MessageVisibilitySpec): List<ChatListRow> {
        val rules = IrcIdentityRules()
        if (rows.isEmpty() || spec.showRedactedMessages && spec.hiddenActors(rules).isEmpty()) return rows
        val args = mutableListOf<Any?>()
        val visible = { m: String -> visibilityFilter(m, spec.copy(presenceMode = PresenceMode.ALL), rules, args) }
        val unread = "m.bufferId = b.id AND m.isSelf = 0 AND m.serverTime > MAX(COALESCE(b.localReadAnchorTime, 0), COALESCE(b.localUnreadFloorTime, 0))"
        val sql = "SELECT b.id AS bufferId, lm.text AS lastMessageText, lm.sender AS lastMessageSender, lm.serverTime AS lastMessageTime, " +
            "(SELECT COUNT(*) FROM messages m WHERE $unread AND (m.kind IN ($CHAT_KINDS) OR (m.kind = 'DCC_TRANSFER' AND m.eventPayload IS NOT NULL)) AND ${visible("m")}) AS unreadCount, " +
            "(SELECT COUNT(*) FROM messages m WHERE $unread AND m.hasMention = 1 AND m.kind IN ($CHAT_KINDS) AND ${visible("m")}) AS mentionCount " +
            "FROM buffers b LEFT JOIN messages lm ON lm.id = (SELECT m.id FROM messages m WHERE m.bufferId = b.id " +
            "AND m.kind NOT IN ('JOIN', 'PART', 'QUIT', 'AWAY', 'BACK', 'NETSPLIT', 'NETJOIN') AND ${visible("m")} " +
            "ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC LIMIT 1) WHERE b.id IN (${rows.joinToString { "?" }})"
        args.addAll(rows.map { it.bufferId })
        val overlay = messageDao.rawChatListVisibility(SimpleSQLiteQuery(sql, args.toTypedArray())).associateBy { it.bufferId }
        return rows.map { row ->
            overlay[row.bufferId]?.let {
                row.copy(
                    lastMessageText = it.lastMessageText,
                    lastMessageSender = it.lastMessageSender,
                    lastMessageTime = it.lastMessageTime,
                    unreadCount = minOf(row.unreadCount, it.unreadCount),
                    mentionCount = minOf(row.mentionCount, it.mentionCount),
                )
            } ?: row
        }.sortedWith(CHAT_LIST_ORDER)
    }

    private fun TimelineEventEntity.anchor() = TimelineAnchor(serverTime, id, timelineOrder)

    companion object {
        /** Pinned first, then chats with messages, newest first, then the newer buffer. */
        val CHAT_LIST_ORDER: Comparator<ChatListRow> =
            ResolveChatListByBufferIdDescending(ResolveChatListByLastMessageTimeDescending(ResolveChatListByNoLastMessage(ResolveChatListByPinned())))
    }
}
