package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

/**
 * Room implementation of [MessageDao] over the `messages` table.
 */
class MessageDao_Impl(
    private val __db: RoomDatabase,
) : MessageDao {
    /**
     * One Converters instance is shared by every query in this DAO.
     */
    private val __converters: Converters = Converters()

    override suspend fun byEventKey(bufferId: Long, eventKey: String): TimelineEventEntity? {
        val _sql = "SELECT * FROM messages WHERE bufferId = ? AND eventKey = ? LIMIT 1"
        // The second argument marks the work as read-only and the third asks for no explicit
        // transaction, matching the single SELECT here. The block runs on a connection Room
        // supplies and suspends the caller until it returns.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite bind indexes are 1-based: 1 is bufferId and 2 is eventKey, in the order
                // of the placeholders.
                _stmt.bindLong(1, bufferId)
                _stmt.bindText(2, eventKey)
                // Indexes are resolved by name once, before stepping, because SELECT * gives no
                // fixed column order. A column missing from the result throws here, so a renamed
                // or dropped column fails loudly instead of reading the wrong field.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfBufferId = getColumnIndexOrThrow(_stmt, "bufferId")
                val _columnIndexOfMsgid = getColumnIndexOrThrow(_stmt, "msgid")
                val _columnIndexOfServerTime = getColumnIndexOrThrow(_stmt, "serverTime")
                val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
                val _columnIndexOfNormalizedActor = getColumnIndexOrThrow(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount = getColumnIndexOrThrow(_stmt, "senderAccount")
                val _columnIndexOfKind = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIrcFormattedText = getColumnIndexOrThrow(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf = getColumnIndexOrThrow(_stmt, "isSelf")
                val _columnIndexOfIsBot = getColumnIndexOrThrow(_stmt, "isBot")
                val _columnIndexOfHasMention = getColumnIndexOrThrow(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid = getColumnIndexOrThrow(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId = getColumnIndexOrThrow(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext = getColumnIndexOrThrow(_stmt, "channelContext")
                val _columnIndexOfPendingLabel = getColumnIndexOrThrow(_stmt, "pendingLabel")
                val _columnIndexOfFailed = getColumnIndexOrThrow(_stmt, "failed")
                val _columnIndexOfDedupKey = getColumnIndexOrThrow(_stmt, "dedupKey")
                val _columnIndexOfEventKey = getColumnIndexOrThrow(_stmt, "eventKey")
                val _columnIndexOfEventPayload = getColumnIndexOrThrow(_stmt, "eventPayload")
                val _columnIndexOfInviteState = getColumnIndexOrThrow(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder = getColumnIndexOrThrow(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance = getColumnIndexOrThrow(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched = getColumnIndexOrThrow(_stmt, "notificationWatched")
                val _columnIndexOfNotificationHandled = getColumnIndexOrThrow(_stmt, "notificationHandled")
                val _columnIndexOfNotificationClaimed = getColumnIndexOrThrow(_stmt, "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
                val _columnIndexOfSoundHandled = getColumnIndexOrThrow(_stmt, "soundHandled")
                val _result: TimelineEventEntity?
                if (_stmt.step()) {
                    val _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    // Nullable columns are checked with isNull first, so SQL NULL maps to Kotlin
                    // null. Columns read without that check are expected to be NOT NULL in the
                    // schema.
                    val _tmpMsgid = if (_stmt.isNull(_columnIndexOfMsgid)) null else _stmt.getText(_columnIndexOfMsgid)
                    val _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    val _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount = if (_stmt.isNull(_columnIndexOfSenderAccount)) null else _stmt.getText(_columnIndexOfSenderAccount)
                    // The stored text is turned into the enum by Converters. What happens on an
                    // unknown value depends on that converter.
                    val _tmpKind = __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                    val _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText = if (_stmt.isNull(_columnIndexOfIrcFormattedText)) null else _stmt.getText(_columnIndexOfIrcFormattedText)
                    // Booleans are stored as integers. After toInt() any nonzero value reads as
                    // true. Because toInt() keeps only the low 32 bits, a stored 4294967296 (2^32)
                    // would read as false.
                    val _tmpIsSelf = _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                    val _tmpIsBot = _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                    val _tmpHasMention = _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                    val _tmpReplyToMsgid = if (_stmt.isNull(_columnIndexOfReplyToMsgid)) null else _stmt.getText(_columnIndexOfReplyToMsgid)
                    val _tmpReplyToEventId = if (_stmt.isNull(_columnIndexOfReplyToEventId)) null else _stmt.getLong(_columnIndexOfReplyToEventId)
                    val _tmpChannelContext = if (_stmt.isNull(_columnIndexOfChannelContext)) null else _stmt.getText(_columnIndexOfChannelContext)
                    val _tmpPendingLabel = if (_stmt.isNull(_columnIndexOfPendingLabel)) null else _stmt.getText(_columnIndexOfPendingLabel)
                    val _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                    val _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey = if (_stmt.isNull(_columnIndexOfEventKey)) null else _stmt.getText(_columnIndexOfEventKey)
                    val _tmpEventPayload = if (_stmt.isNull(_columnIndexOfEventPayload)) null else _stmt.getText(_columnIndexOfEventPayload)
                    val _tmpInviteStateText = if (_stmt.isNull(_columnIndexOfInviteState)) null else _stmt.getText(_columnIndexOfInviteState)
                    // The raw text, possibly null, is handed to the converter, so a NULL column is
                    // mapped by stringToInviteState and not forced to null here.
                    val _tmpInviteState = __converters.stringToInviteState(_tmpInviteStateText)
                    val _tmpServerTimeAuthoritative = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                    val _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    val _tmpTimelineOrderConfirmed = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                    // timeProvenance is read without a null check, so the converter always
                    // receives non-null text.
                    val _tmpTimeProvenance = __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                    val _tmpNotificationWatched = _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                    val _tmpNotificationHandled = _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                    val _tmpNotificationClaimed = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                    val _tmpNotificationClaimOwner = if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) null else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    val _tmpSoundHandled = _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                    // Arguments are positional and must follow the constructor's parameter order
                    // exactly. Adding or reordering an entity field needs the same change in all
                    // three mapping blocks.
                    _result = TimelineEventEntity(
                        _tmpId, _tmpBufferId, _tmpMsgid, _tmpServerTime, _tmpSender, _tmpNormalizedActor,
                        _tmpSenderAccount, _tmpKind, _tmpText, _tmpIrcFormattedText, _tmpIsSelf, _tmpIsBot,
                        _tmpHasMention, _tmpReplyToMsgid, _tmpReplyToEventId, _tmpChannelContext,
                        _tmpPendingLabel, _tmpFailed, _tmpDedupKey, _tmpEventKey, _tmpEventPayload,
                        _tmpInviteState, _tmpServerTimeAuthoritative, _tmpTimelineOrder,
                        _tmpTimelineOrderConfirmed, _tmpTimeProvenance, _tmpNotificationWatched,
                        _tmpNotificationHandled, _tmpNotificationClaimed, _tmpNotificationClaimOwner,
                        _tmpSoundHandled,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                // The statement is closed in finally so a throw from binding, column lookup or a
                // converter does not leak it.
                _stmt.close()
            }
        }
    }

    override suspend fun actionableInviteIds(bufferId: Long): List<Long> {
        // Only rows whose stored kind text is exactly 'INVITE' and whose inviteState text is one
        // of the three listed values match, so these literals must stay equal to the text the
        // converters write for those values. A NULL inviteState never matches IN, so such rows are
        // left out.
        val _sql = "SELECT id FROM messages WHERE bufferId = ? AND kind = 'INVITE'\n           AND inviteState IN ('PENDING', 'JOINING', 'FAILED')"
        // Same read-only, non-transactional access as byEventKey.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, bufferId)
                val _result: MutableList<Long> = ArrayList()
                // Every matching row is collected, in whatever order SQLite returns them.
                while (_stmt.step()) {
                    // The query selects only id, so it is always column 0. An empty list, never
                    // null, comes back when no row matches.
                    _result.add(_stmt.getLong(0))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun byPendingLabel(bufferId: Long, label: String): TimelineEventEntity? {
        // This query has no LIMIT, but only the first row returned by step() is read below. Any
        // further rows with the same bufferId and pendingLabel are ignored, and which one comes
        // first is not fixed by an ORDER BY.
        val _sql = "SELECT * FROM messages WHERE bufferId = ? AND pendingLabel = ?"
        // Same read-only, non-transactional access as byEventKey.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, bufferId)
                _stmt.bindText(2, label)
                // Column indexes are looked up by name for the same reason as in byEventKey; a
                // missing column throws.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfBufferId = getColumnIndexOrThrow(_stmt, "bufferId")
                val _columnIndexOfMsgid = getColumnIndexOrThrow(_stmt, "msgid")
                val _columnIndexOfServerTime = getColumnIndexOrThrow(_stmt, "serverTime")
                val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
                val _columnIndexOfNormalizedActor = getColumnIndexOrThrow(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount = getColumnIndexOrThrow(_stmt, "senderAccount")
                val _columnIndexOfKind = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIrcFormattedText = getColumnIndexOrThrow(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf = getColumnIndexOrThrow(_stmt, "isSelf")
                val _columnIndexOfIsBot = getColumnIndexOrThrow(_stmt, "isBot")
                val _columnIndexOfHasMention = getColumnIndexOrThrow(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid = getColumnIndexOrThrow(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId = getColumnIndexOrThrow(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext = getColumnIndexOrThrow(_stmt, "channelContext")
                val _columnIndexOfPendingLabel = getColumnIndexOrThrow(_stmt, "pendingLabel")
                val _columnIndexOfFailed = getColumnIndexOrThrow(_stmt, "failed")
                val _columnIndexOfDedupKey = getColumnIndexOrThrow(_stmt, "dedupKey")
                val _columnIndexOfEventKey = getColumnIndexOrThrow(_stmt, "eventKey")
                val _columnIndexOfEventPayload = getColumnIndexOrThrow(_stmt, "eventPayload")
                val _columnIndexOfInviteState = getColumnIndexOrThrow(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder = getColumnIndexOrThrow(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance = getColumnIndexOrThrow(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched = getColumnIndexOrThrow(_stmt, "notificationWatched")
                val _columnIndexOfNotificationHandled = getColumnIndexOrThrow(_stmt, "notificationHandled")
                val _columnIndexOfNotificationClaimed = getColumnIndexOrThrow(_stmt, "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
                val _columnIndexOfSoundHandled = getColumnIndexOrThrow(_stmt, "soundHandled")
                val _result: TimelineEventEntity?
                if (_stmt.step()) {
                    val _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    val _tmpMsgid = if (_stmt.isNull(_columnIndexOfMsgid)) null else _stmt.getText(_columnIndexOfMsgid)
                    val _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    val _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount = if (_stmt.isNull(_columnIndexOfSenderAccount)) null else _stmt.getText(_columnIndexOfSenderAccount)
                    val _tmpKind = __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                    val _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText = if (_stmt.isNull(_columnIndexOfIrcFormattedText)) null else _stmt.getText(_columnIndexOfIrcFormattedText)
                    val _tmpIsSelf = _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                    val _tmpIsBot = _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                    val _tmpHasMention = _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                    val _tmpReplyToMsgid = if (_stmt.isNull(_columnIndexOfReplyToMsgid)) null else _stmt.getText(_columnIndexOfReplyToMsgid)
                    val _tmpReplyToEventId = if (_stmt.isNull(_columnIndexOfReplyToEventId)) null else _stmt.getLong(_columnIndexOfReplyToEventId)
                    val _tmpChannelContext = if (_stmt.isNull(_columnIndexOfChannelContext)) null else _stmt.getText(_columnIndexOfChannelContext)
                    val _tmpPendingLabel = if (_stmt.isNull(_columnIndexOfPendingLabel)) null else _stmt.getText(_columnIndexOfPendingLabel)
                    val _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                    val _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey = if (_stmt.isNull(_columnIndexOfEventKey)) null else _stmt.getText(_columnIndexOfEventKey)
                    val _tmpEventPayload = if (_stmt.isNull(_columnIndexOfEventPayload)) null else _stmt.getText(_columnIndexOfEventPayload)
                    val _tmpInviteStateText = if (_stmt.isNull(_columnIndexOfInviteState)) null else _stmt.getText(_columnIndexOfInviteState)
                    val _tmpInviteState = __converters.stringToInviteState(_tmpInviteStateText)
                    val _tmpServerTimeAuthoritative = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                    val _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    val _tmpTimelineOrderConfirmed = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                    val _tmpTimeProvenance = __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                    val _tmpNotificationWatched = _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                    val _tmpNotificationHandled = _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                    val _tmpNotificationClaimed = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                    val _tmpNotificationClaimOwner = if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) null else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    val _tmpSoundHandled = _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                    _result = TimelineEventEntity(
                        _tmpId, _tmpBufferId, _tmpMsgid, _tmpServerTime, _tmpSender, _tmpNormalizedActor,
                        _tmpSenderAccount, _tmpKind, _tmpText, _tmpIrcFormattedText, _tmpIsSelf, _tmpIsBot,
                        _tmpHasMention, _tmpReplyToMsgid, _tmpReplyToEventId, _tmpChannelContext,
                        _tmpPendingLabel, _tmpFailed, _tmpDedupKey, _tmpEventKey, _tmpEventPayload,
                        _tmpInviteState, _tmpServerTimeAuthoritative, _tmpTimelineOrder,
                        _tmpTimelineOrderConfirmed, _tmpTimeProvenance, _tmpNotificationWatched,
                        _tmpNotificationHandled, _tmpNotificationClaimed, _tmpNotificationClaimOwner,
                        _tmpSoundHandled,
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun pendingByNetworkLabel(networkId: Long, label: String): TimelineEventEntity? {
        // The join on buffers scopes the label lookup to a whole network rather than one buffer,
        // so a label is matched across all of that network's buffers. Rows that already have a
        // msgid or have failed = 1 are excluded, and LIMIT 1 means only one row comes back even if
        // several still qualify.
        val _sql = "SELECT m.* FROM messages m\n           JOIN buffers b ON b.id = m.bufferId\n           WHERE b.networkId = ?\n             AND m.pendingLabel = ?\n             AND m.msgid IS NULL\n             AND m.failed = 0\n           LIMIT 1"
        // Same read-only, non-transactional access as byEventKey.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Placeholder 1 is b.networkId and 2 is m.pendingLabel, in the order they appear
                // in the SQL.
                _stmt.bindLong(1, networkId)
                _stmt.bindText(2, label)
                // With m.* the result carries only the messages columns, so these names resolve
                // against that table alone.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfBufferId = getColumnIndexOrThrow(_stmt, "bufferId")
                val _columnIndexOfMsgid = getColumnIndexOrThrow(_stmt, "msgid")
                val _columnIndexOfServerTime = getColumnIndexOrThrow(_stmt, "serverTime")
                val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
                val _columnIndexOfNormalizedActor = getColumnIndexOrThrow(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount = getColumnIndexOrThrow(_stmt, "senderAccount")
                val _columnIndexOfKind = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIrcFormattedText = getColumnIndexOrThrow(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf = getColumnIndexOrThrow(_stmt, "isSelf")
                val _columnIndexOfIsBot = getColumnIndexOrThrow(_stmt, "isBot")
                val _columnIndexOfHasMention = getColumnIndexOrThrow(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid = getColumnIndexOrThrow(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId = getColumnIndexOrThrow(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext = getColumnIndexOrThrow(_stmt, "channelContext")
                val _columnIndexOfPendingLabel = getColumnIndexOrThrow(_stmt, "pendingLabel")
                val _columnIndexOfFailed = getColumnIndexOrThrow(_stmt, "failed")
                val _columnIndexOfDedupKey = getColumnIndexOrThrow(_stmt, "dedupKey")
                val _columnIndexOfEventKey = getColumnIndexOrThrow(_stmt, "eventKey")
                val _columnIndexOfEventPayload = getColumnIndexOrThrow(_stmt, "eventPayload")
                val _columnIndexOfInviteState = getColumnIndexOrThrow(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder = getColumnIndexOrThrow(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance = getColumnIndexOrThrow(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched = getColumnIndexOrThrow(_stmt, "notificationWatched")
                val _columnIndexOfNotificationHandled = getColumnIndexOrThrow(_stmt, "notificationHandled")
                val _columnIndexOfNotificationClaimed = getColumnIndexOrThrow(_stmt, "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
                val _columnIndexOfSoundHandled = getColumnIndexOrThrow(_stmt, "soundHandled")
                val _result: TimelineEventEntity?
                if (_stmt.step()) {
                    val _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    val _tmpMsgid = if (_stmt.isNull(_columnIndexOfMsgid)) null else _stmt.getText(_columnIndexOfMsgid)
                    val _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    val _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount = if (_stmt.isNull(_columnIndexOfSenderAccount)) null else _stmt.getText(_columnIndexOfSenderAccount)
                    val _tmpKind = __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                    val _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText = if (_stmt.isNull(_columnIndexOfIrcFormattedText)) null else _stmt.getText(_columnIndexOfIrcFormattedText)
                    val _tmpIsSelf = _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                    val _tmpIsBot = _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                    val _tmpHasMention = _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                    val _tmpReplyToMsgid = if (_stmt.isNull(_columnIndexOfReplyToMsgid)) null else _stmt.getText(_columnIndexOfReplyToMsgid)
                    val _tmpReplyToEventId = if (_stmt.isNull(_columnIndexOfReplyToEventId)) null else _stmt.getLong(_columnIndexOfReplyToEventId)
                    val _tmpChannelContext = if (_stmt.isNull(_columnIndexOfChannelContext)) null else _stmt.getText(_columnIndexOfChannelContext)
                    val _tmpPendingLabel = if (_stmt.isNull(_columnIndexOfPendingLabel)) null else _stmt.getText(_columnIndexOfPendingLabel)
                    val _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                    val _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey = if (_stmt.isNull(_columnIndexOfEventKey)) null else _stmt.getText(_columnIndexOfEventKey)
                    val _tmpEventPayload = if (_stmt.isNull(_columnIndexOfEventPayload)) null else _stmt.getText(_columnIndexOfEventPayload)
                    val _tmpInviteStateText = if (_stmt.isNull(_columnIndexOfInviteState)) null else _stmt.getText(_columnIndexOfInviteState)
                    val _tmpInviteState = __converters.stringToInviteState(_tmpInviteStateText)
                    val _tmpServerTimeAuthoritative = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                    val _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    val _tmpTimelineOrderConfirmed = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                    val _tmpTimeProvenance = __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                    val _tmpNotificationWatched = _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                    val _tmpNotificationHandled = _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                    val _tmpNotificationClaimed = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                    val _tmpNotificationClaimOwner = if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) null else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    val _tmpSoundHandled = _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                    _result = TimelineEventEntity(
                        _tmpId, _tmpBufferId, _tmpMsgid, _tmpServerTime, _tmpSender, _tmpNormalizedActor,
                        _tmpSenderAccount, _tmpKind, _tmpText, _tmpIrcFormattedText, _tmpIsSelf, _tmpIsBot,
                        _tmpHasMention, _tmpReplyToMsgid, _tmpReplyToEventId, _tmpChannelContext,
                        _tmpPendingLabel, _tmpFailed, _tmpDedupKey, _tmpEventKey, _tmpEventPayload,
                        _tmpInviteState, _tmpServerTimeAuthoritative, _tmpTimelineOrder,
                        _tmpTimelineOrderConfirmed, _tmpTimeProvenance, _tmpNotificationWatched,
                        _tmpNotificationHandled, _tmpNotificationClaimed, _tmpNotificationClaimOwner,
                        _tmpSoundHandled,
                    )
                } else {
                    // Null here means nothing in the network still carries this label with no
                    // msgid and no failure.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }
}
