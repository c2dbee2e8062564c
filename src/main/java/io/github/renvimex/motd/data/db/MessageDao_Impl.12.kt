package io.github.renvimex.motd.data.db

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import javax.annotation.processing.Generated

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
@Generated(
    value = ["androidx.room.RoomProcessor"],
)
public class MessageDao_Impl(
    __db: RoomDatabase,
) : MessageDao {
    private val __db: RoomDatabase

    private val __converters: Converters = Converters()

    override suspend fun failPending(eventIds: List<Long>): Int {
        val _sql: String = buildString {
            append("UPDATE messages SET failed = 1\n")
            append("           WHERE id IN (")
            val _inputSize: Int = eventIds.size
            appendPlaceholders(_inputSize)
            append(") AND pendingLabel IS NOT NULL AND msgid IS NULL")
        }
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in eventIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun beginRetry(eventId: Long, label: String): Int {
        val _sql: String =
            "UPDATE messages SET pendingLabel = ?, failed = 0\n           WHERE id = ? AND isSelf = 1 AND failed = 1 AND msgid IS NULL"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, label)
                _argIndex = 2
                _stmt.bindLong(_argIndex, eventId)
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun recoverInterruptedPending(networkId: Long): Int {
        val _sql: String =
            "UPDATE messages SET failed = 1\n           WHERE pendingLabel IS NOT NULL AND msgid IS NULL AND failed = 0\n             AND bufferId IN (SELECT id FROM buffers WHERE networkId = ?)"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, networkId)
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun confirmIfStillPending(bufferId: Long, label: String): Int {
        val _sql: String =
            "UPDATE messages SET pendingLabel = NULL, failed = 0\n           WHERE bufferId = ? AND pendingLabel = ? AND msgid IS NULL"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, bufferId)
                _argIndex = 2
                _stmt.bindText(_argIndex, label)
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun fallbackReadAnchorBeforeDelete(
        id: Long,
        serverTime: Long,
    ) {
        val _sql: String =
            "UPDATE buffers SET\n               localReadAnchorTime = (SELECT serverTime FROM messages\n                   WHERE bufferId = buffers.id AND id != ? AND\n                     (serverTime < ? OR (serverTime = ? AND (\n                         timelineOrder < COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                         OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                             AND id < ?)\n                     )))\n                   ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1),\n               localReadAnchorEventId = (SELECT id FROM messages\n                   WHERE bufferId = buffers.id AND id != ? AND\n                     (serverTime < ? OR (serverTime = ? AND (\n                         timelineOrder < COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                         OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                             AND id < ?)\n                     )))\n                   ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1)\n           WHERE localReadAnchorEventId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _argIndex = 2
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 3
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 4
                _stmt.bindLong(_argIndex, id)
                _argIndex = 5
                _stmt.bindLong(_argIndex, id)
                _argIndex = 6
                _stmt.bindLong(_argIndex, id)
                _argIndex = 7
                _stmt.bindLong(_argIndex, id)
                _argIndex = 8
                _stmt.bindLong(_argIndex, id)
                _argIndex = 9
                _stmt.bindLong(_argIndex, id)
                _argIndex = 10
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 11
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 12
                _stmt.bindLong(_argIndex, id)
                _argIndex = 13
                _stmt.bindLong(_argIndex, id)
                _argIndex = 14
                _stmt.bindLong(_argIndex, id)
                _argIndex = 15
                _stmt.bindLong(_argIndex, id)
                _argIndex = 16
                _stmt.bindLong(_argIndex, id)
                _argIndex = 17
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun deleteById(id: Long) {
        val _sql: String = "DELETE FROM messages WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun pagingSource(query: SupportSQLiteQuery):
            PagingSource<Int, TimelineEventEntity> {
        val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
        val _sql: String = _internalQuery.sql
        // Re-binds the caller's arguments every time the paging source runs the query.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
            _internalQuery.getBindingFunction().invoke(_stmt)
        }
        return object : LimitOffsetPagingSource<TimelineEventEntity>(_rawQuery, __db, "messages") {
            override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<TimelineEventEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                try {
                    limitOffsetQuery.getBindingFunction().invoke(_stmt)
                    val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
                    val _columnIndexOfBufferId: Int = getColumnIndex(_stmt, "bufferId")
                    val _columnIndexOfMsgid: Int = getColumnIndex(_stmt, "msgid")
                    val _columnIndexOfServerTime: Int = getColumnIndex(_stmt, "serverTime")
                    val _columnIndexOfSender: Int = getColumnIndex(_stmt, "sender")
                    val _columnIndexOfNormalizedActor: Int = getColumnIndex(_stmt, "normalizedActor")
                    val _columnIndexOfSenderAccount: Int = getColumnIndex(_stmt, "senderAccount")
                    val _columnIndexOfKind: Int = getColumnIndex(_stmt, "kind")
                    val _columnIndexOfText: Int = getColumnIndex(_stmt, "text")
                    val _columnIndexOfIrcFormattedText: Int = getColumnIndex(_stmt, "ircFormattedText")
                    val _columnIndexOfIsSelf: Int = getColumnIndex(_stmt, "isSelf")
                    val _columnIndexOfIsBot: Int = getColumnIndex(_stmt, "isBot")
                    val _columnIndexOfHasMention: Int = getColumnIndex(_stmt, "hasMention")
                    val _columnIndexOfReplyToMsgid: Int = getColumnIndex(_stmt, "replyToMsgid")
                    val _columnIndexOfReplyToEventId: Int = getColumnIndex(_stmt, "replyToEventId")
                    val _columnIndexOfChannelContext: Int = getColumnIndex(_stmt, "channelContext")
                    val _columnIndexOfPendingLabel: Int = getColumnIndex(_stmt, "pendingLabel")
                    val _columnIndexOfFailed: Int = getColumnIndex(_stmt, "failed")
                    val _columnIndexOfDedupKey: Int = getColumnIndex(_stmt, "dedupKey")
                    val _columnIndexOfEventKey: Int = getColumnIndex(_stmt, "eventKey")
                    val _columnIndexOfEventPayload: Int = getColumnIndex(_stmt, "eventPayload")
                    val _columnIndexOfInviteState: Int = getColumnIndex(_stmt, "inviteState")
                    val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndex(_stmt,
                        "serverTimeAuthoritative")
                    val _columnIndexOfTimelineOrder: Int = getColumnIndex(_stmt, "timelineOrder")
                    val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndex(_stmt,
                        "timelineOrderConfirmed")
                    val _columnIndexOfTimeProvenance: Int = getColumnIndex(_stmt, "timeProvenance")
                    val _columnIndexOfNotificationWatched: Int = getColumnIndex(_stmt,
                        "notificationWatched")
                    val _columnIndexOfNotificationHandled: Int = getColumnIndex(_stmt,
                        "notificationHandled")
                    val _columnIndexOfNotificationClaimed: Int = getColumnIndex(_stmt,
                        "notificationClaimed")
                    val _columnIndexOfNotificationClaimOwner: Int = getColumnIndex(_stmt,
                        "notificationClaimOwner")
                    val _columnIndexOfSoundHandled: Int = getColumnIndex(_stmt, "soundHandled")
                    val _result: MutableList<TimelineEventEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _tmpId: Long =
                            if (_columnIndexOfId == -1) 0L else _stmt.getLong(_columnIndexOfId)
                        val _tmpBufferId: Long =
                            if (_columnIndexOfBufferId == -1) 0L else _stmt.getLong(_columnIndexOfBufferId)
                        val _tmpMsgid: String? =
                            if (_columnIndexOfMsgid == -1 || _stmt.isNull(_columnIndexOfMsgid)) null
                            else _stmt.getText(_columnIndexOfMsgid)
                        val _tmpServerTime: Long =
                            if (_columnIndexOfServerTime == -1) 0L else _stmt.getLong(_columnIndexOfServerTime)
                        if (_columnIndexOfSender == -1) {
                            error("Missing column 'sender' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpSender: String = _stmt.getText(_columnIndexOfSender)
                        if (_columnIndexOfNormalizedActor == -1) {
                            error("Missing column 'normalizedActor' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpNormalizedActor: String = _stmt.getText(_columnIndexOfNormalizedActor)
                        val _tmpSenderAccount: String? =
                            if (_columnIndexOfSenderAccount == -1 || _stmt.isNull(_columnIndexOfSenderAccount)) null
                            else _stmt.getText(_columnIndexOfSenderAccount)
                        if (_columnIndexOfKind == -1) {
                            error("Missing column 'kind' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpKind: MessageKind =
                            __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                        if (_columnIndexOfText == -1) {
                            error("Missing column 'text' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpText: String = _stmt.getText(_columnIndexOfText)
                        val _tmpIrcFormattedText: String? =
                            if (_columnIndexOfIrcFormattedText == -1 || _stmt.isNull(_columnIndexOfIrcFormattedText)) null
                            else _stmt.getText(_columnIndexOfIrcFormattedText)
                        val _tmpIsSelf: Boolean =
                            if (_columnIndexOfIsSelf == -1) false
                            else _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                        val _tmpIsBot: Boolean =
                            if (_columnIndexOfIsBot == -1) false
                            else _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                        val _tmpHasMention: Boolean =
                            if (_columnIndexOfHasMention == -1) false
                            else _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                        val _tmpReplyToMsgid: String? =
                            if (_columnIndexOfReplyToMsgid == -1 || _stmt.isNull(_columnIndexOfReplyToMsgid)) null
                            else _stmt.getText(_columnIndexOfReplyToMsgid)
                        val _tmpReplyToEventId: Long? =
                            if (_columnIndexOfReplyToEventId == -1 || _stmt.isNull(_columnIndexOfReplyToEventId)) null
                            else _stmt.getLong(_columnIndexOfReplyToEventId)
                        val _tmpChannelContext: String? =
                            if (_columnIndexOfChannelContext == -1 || _stmt.isNull(_columnIndexOfChannelContext)) null
                            else _stmt.getText(_columnIndexOfChannelContext)
                        val _tmpPendingLabel: String? =
                            if (_columnIndexOfPendingLabel == -1 || _stmt.isNull(_columnIndexOfPendingLabel)) null
                            else _stmt.getText(_columnIndexOfPendingLabel)
                        val _tmpFailed: Boolean =
                            if (_columnIndexOfFailed == -1) false
                            else _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                        if (_columnIndexOfDedupKey == -1) {
                            error("Missing column 'dedupKey' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpDedupKey: String = _stmt.getText(_columnIndexOfDedupKey)
                        val _tmpEventKey: String? =
                            if (_columnIndexOfEventKey == -1 || _stmt.isNull(_columnIndexOfEventKey)) null
                            else _stmt.getText(_columnIndexOfEventKey)
                        val _tmpEventPayload: String? =
                            if (_columnIndexOfEventPayload == -1 || _stmt.isNull(_columnIndexOfEventPayload)) null
                            else _stmt.getText(_columnIndexOfEventPayload)
                        val _tmpInviteState: InviteState? =
                            if (_columnIndexOfInviteState == -1) null
                            else __converters.stringToInviteState(
                                if (_stmt.isNull(_columnIndexOfInviteState)) null
                                else _stmt.getText(_columnIndexOfInviteState))
                        val _tmpServerTimeAuthoritative: Boolean =
                            if (_columnIndexOfServerTimeAuthoritative == -1) false
                            else _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                        val _tmpTimelineOrder: Long =
                            if (_columnIndexOfTimelineOrder == -1) 0L else _stmt.getLong(_columnIndexOfTimelineOrder)
                        val _tmpTimelineOrderConfirmed: Boolean =
                            if (_columnIndexOfTimelineOrderConfirmed == -1) false
                            else _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                        if (_columnIndexOfTimeProvenance == -1) {
                            error("Missing column 'timeProvenance' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpTimeProvenance: TimeProvenance =
                            __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                        val _tmpNotificationWatched: Boolean =
                            if (_columnIndexOfNotificationWatched == -1) false
                            else _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                        val _tmpNotificationHandled: Boolean =
                            if (_columnIndexOfNotificationHandled == -1) false
                            else _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                        val _tmpNotificationClaimed: Boolean =
                            if (_columnIndexOfNotificationClaimed == -1) false
                            else _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                        val _tmpNotificationClaimOwner: String? =
                            if (_columnIndexOfNotificationClaimOwner == -1 || _stmt.isNull(_columnIndexOfNotificationClaimOwner)) null
                            else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                        val _tmpSoundHandled: Boolean =
                            if (_columnIndexOfSoundHandled == -1) false
                            else _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                        _result.add(TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled))
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    override suspend fun globalFeedPage(query: SupportSQLiteQuery): List<SearchHit> {
        val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
        val _sql: String = _internalQuery.sql
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _internalQuery.getBindingFunction().invoke(_stmt)
                val _columnIndexOfBufferDisplayName: Int = getColumnIndex(_stmt, "bufferDisplayName")
                val _columnIndexOfNetworkName: Int = getColumnIndex(_stmt, "networkName")
                val _columnIndexOfBufferType: Int = getColumnIndex(_stmt, "bufferType")
                val _columnIndexOfNetworkId: Int = getColumnIndex(_stmt, "networkId")
                val _columnIndexOfAvatarOverrideModel: Int = getColumnIndex(_stmt,
                    "avatarOverrideModel")
                val _columnIndexOfCaseMapping: Int = getColumnIndex(_stmt, "caseMapping")
                val _columnIndexOfChanTypes: Int = getColumnIndex(_stmt, "chanTypes")
                val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
                val _columnIndexOfBufferId: Int = getColumnIndex(_stmt, "bufferId")
                val _columnIndexOfMsgid: Int = getColumnIndex(_stmt, "msgid")
                val _columnIndexOfServerTime: Int = getColumnIndex(_stmt, "serverTime")
                val _columnIndexOfSender: Int = getColumnIndex(_stmt, "sender")
                val _columnIndexOfNormalizedActor: Int = getColumnIndex(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount: Int = getColumnIndex(_stmt, "senderAccount")
                val _columnIndexOfKind: Int = getColumnIndex(_stmt, "kind")
                val _columnIndexOfText: Int = getColumnIndex(_stmt, "text")
                val _columnIndexOfIrcFormattedText: Int = getColumnIndex(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf: Int = getColumnIndex(_stmt, "isSelf")
                val _columnIndexOfIsBot: Int = getColumnIndex(_stmt, "isBot")
                val _columnIndexOfHasMention: Int = getColumnIndex(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid: Int = getColumnIndex(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId: Int = getColumnIndex(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext: Int = getColumnIndex(_stmt, "channelContext")
                val _columnIndexOfPendingLabel: Int = getColumnIndex(_stmt, "pendingLabel")
                val _columnIndexOfFailed: Int = getColumnIndex(_stmt, "failed")
                val _columnIndexOfDedupKey: Int = getColumnIndex(_stmt, "dedupKey")
                val _columnIndexOfEventKey: Int = getColumnIndex(_stmt, "eventKey")
                val _columnIndexOfEventPayload: Int = getColumnIndex(_stmt, "eventPayload")
                val _columnIndexOfInviteState: Int = getColumnIndex(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndex(_stmt,
                    "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder: Int = getColumnIndex(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndex(_stmt,
                    "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance: Int = getColumnIndex(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched: Int = getColumnIndex(_stmt,
                    "notificationWatched")
                val _columnIndexOfNotificationHandled: Int = getColumnIndex(_stmt,
                    "notificationHandled")
                val _columnIndexOfNotificationClaimed: Int = getColumnIndex(_stmt,
                    "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner: Int = getColumnIndex(_stmt,
                    "notificationClaimOwner")
                val _columnIndexOfSoundHandled: Int = getColumnIndex(_stmt, "soundHandled")
                val _result: MutableList<SearchHit> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SearchHit
                    val _tmpMessage: TimelineEventEntity
                    if (_columnIndexOfBufferDisplayName == -1) {
                        error("Missing column 'bufferDisplayName' for a NON-NULL value, column not found in result.")
                    }
                    val _tmpBufferDisplayName: String
                    _tmpBufferDisplayName = _stmt.getText(_columnIndexOfBufferDisplayName)
                    val _tmpNetworkName: String
                    if (_columnIndexOfNetworkName == -1) {
                        error("Missing column 'networkName' for a NON-NULL value, column not found in result.")
                    }
                    _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
                    val _tmp: String
                    if (_columnIndexOfBufferType == -1) {
                        error("Missing column 'bufferType' for a NON-NULL value, column not found in result.")
                    }
                    _tmp = _stmt.getText(_columnIndexOfBufferType)
                    val _tmpBufferType: BufferType
                    _tmpBufferType = __converters.stringToBufferType(_tmp)
                    val _tmpNetworkId: Long
                    if (_columnIndexOfNetworkId == -1) {
                        _tmpNetworkId = 0
                    } else {
                        _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
                    }
                    val _tmpAvatarOverrideModel: String?
                    if (_columnIndexOfAvatarOverrideModel == -1 ||
                            _stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
                        _tmpAvatarOverrideModel = null
                    } else {
                        _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
                    }
                    val _tmpCaseMapping: String?
                    if (_columnIndexOfCaseMapping == -1 || _stmt.isNull(_columnIndexOfCaseMapping)) {
                        _tmpCaseMapping = null
                    } else {
                        _tmpCaseMapping = _stmt.getText(_columnIndexOfCaseMapping)
                    }
                    val _tmpChanTypes: String?
                    if (_columnIndexOfChanTypes == -1 || _stmt.isNull(_columnIndexOfChanTypes)) {
                        _tmpChanTypes = null
                    } else {
                        _tmpChanTypes = _stmt.getText(_columnIndexOfChanTypes)
                    }
                    val _tmpId: Long
                    if (_columnIndexOfId == -1) {
                        _tmpId = 0
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpBufferId: Long
                    if (_columnIndexOfBufferId == -1) {
                        _tmpBufferId = 0
                    } else {
                        _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    }
                    val _tmpMsgid: String?
                    if (_columnIndexOfMsgid == -1 || _stmt.isNull(_columnIndexOfMsgid)) {
                        _tmpMsgid = null
                    } else {
                        _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
                    }
                    val _tmpServerTime: Long
                    if (_columnIndexOfServerTime == -1) {
                        _tmpServerTime = 0
                    } else {
                        _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    }
                    val _tmpSender: String
                    if (_columnIndexOfSender == -1) {
                        error("Missing column 'sender' for a NON-NULL value, column not found in result.")
                    }
                    _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor: String
                    if (_columnIndexOfNormalizedActor == -1) {
                        error("Missing column 'normalizedActor' for a NON-NULL value, column not found in result.")
                    }
                    _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount: String?
                    if (_columnIndexOfSenderAccount == -1 ||
                            _stmt.isNull(_columnIndexOfSenderAccount)) {
                        _tmpSenderAccount = null
                    } else {
                        _tmpSenderAccount = _stmt.getText(_columnIndexOfSenderAccount)
                    }
                    val _tmpKind: MessageKind
                    if (_columnIndexOfKind == -1) {
                        error("Missing column 'kind' for a NON-NULL value, column not found in result.")
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfKind)
                    _tmpKind = __converters.stringToMessageKind(_tmp_1)
                    val _tmpText: String
                    if (_columnIndexOfText == -1) {
                        error("Missing column 'text' for a NON-NULL value, column not found in result.")
                    }
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText: String?
                    if (_columnIndexOfIrcFormattedText == -1 ||
                            _stmt.isNull(_columnIndexOfIrcFormattedText)) {
                        _tmpIrcFormattedText = null
                    } else {
                        _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
                    }
                    val _tmpIsSelf: Boolean
                    if (_columnIndexOfIsSelf == -1) {
                        _tmpIsSelf = false
                    } else {
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
                        _tmpIsSelf = _tmp_2 != 0
                    }
                    val _tmpIsBot: Boolean
                    if (_columnIndexOfIsBot == -1) {
                        _tmpIsBot = false
                    } else {
                        val _tmp_3: Int
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsBot).toInt()
                        _tmpIsBot = _tmp_3 != 0
                    }
                    val _tmpHasMention: Boolean
                    if (_columnIndexOfHasMention == -1) {
                        _tmpHasMention = false
                    } else {
                        val _tmp_4: Int
                        _tmp_4 = _stmt.getLong(_columnIndexOfHasMention).toInt()
                        _tmpHasMention = _tmp_4 != 0
                    }
                    val _tmpReplyToMsgid: String?
                    if (_columnIndexOfReplyToMsgid == -1 || _stmt.isNull(_columnIndexOfReplyToMsgid)) {
                        _tmpReplyToMsgid = null
                    } else {
                        _tmpReplyToMsgid = _stmt.getText(_columnIndexOfReplyToMsgid)
                    }
                    val _tmpReplyToEventId: Long?
                    if (_columnIndexOfReplyToEventId == -1 ||
                            _stmt.isNull(_columnIndexOfReplyToEventId)) {
                        _tmpReplyToEventId = null
                    } else {
                        _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
                    }
                    val _tmpChannelContext: String?
                    if (_columnIndexOfChannelContext == -1 ||
                            _stmt.isNull(_columnIndexOfChannelContext)) {
                        _tmpChannelContext = null
                    } else {
                        _tmpChannelContext = _stmt.getText(_columnIndexOfChannelContext)
                    }
                    val _tmpPendingLabel: String?
                    if (_columnIndexOfPendingLabel == -1 || _stmt.isNull(_columnIndexOfPendingLabel)) {
                        _tmpPendingLabel = null
                    } else {
                        _tmpPendingLabel = _stmt.getText(_columnIndexOfPendingLabel)
                    }
                    val _tmpFailed: Boolean
                    if (_columnIndexOfFailed == -1) {
                        _tmpFailed = false
                    } else {
                        val _tmp_5: Int
                        _tmp_5 = _stmt.getLong(_columnIndexOfFailed).toInt()
                        _tmpFailed = _tmp_5 != 0
                    }
                    val _tmpDedupKey: String
                    if (_columnIndexOfDedupKey == -1) {
                        error("Missing column 'dedupKey' for a NON-NULL value, column not found in result.")
                    }
                    _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey: String?
                    if (_columnIndexOfEventKey == -1 || _stmt.isNull(_columnIndexOfEventKey)) {
                        _tmpEventKey = null
                    } else {
                        _tmpEventKey = _stmt.getText(_columnIndexOfEventKey)
                    }
                    val _tmpEventPayload: String?
                    if (_columnIndexOfEventPayload == -1 || _stmt.isNull(_columnIndexOfEventPayload)) {
                        _tmpEventPayload = null
                    } else {
                        _tmpEventPayload = _stmt.getText(_columnIndexOfEventPayload)
                    }
                    val _tmpInviteState: InviteState?
                    if (_columnIndexOfInviteState == -1) {
                        _tmpInviteState = null
                    } else {
                        val _tmp_6: String?
                        if (_stmt.isNull(_columnIndexOfInviteState)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.getText(_columnIndexOfInviteState)
                        }
                        _tmpInviteState = __converters.stringToInviteState(_tmp_6)
                    }
                    val _tmpServerTimeAuthoritative: Boolean
                    if (_columnIndexOfServerTimeAuthoritative == -1) {
                        _tmpServerTimeAuthoritative = false
                    } else {
                        val _tmp_7: Int
                        _tmp_7 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
                        _tmpServerTimeAuthoritative = _tmp_7 != 0
                    }
                    val _tmpTimelineOrder: Long
                    if (_columnIndexOfTimelineOrder == -1) {
                        _tmpTimelineOrder = 0
                    } else {
                        _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    }
                    val _tmpTimelineOrderConfirmed: Boolean
                    if (_columnIndexOfTimelineOrderConfirmed == -1) {
                        _tmpTimelineOrderConfirmed = false
                    } else {
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
                        _tmpTimelineOrderConfirmed = _tmp_8 != 0
                    }
                    val _tmpTimeProvenance: TimeProvenance
                    if (_columnIndexOfTimeProvenance == -1) {
                        error("Missing column 'timeProvenance' for a NON-NULL value, column not found in result.")
                    }
                    val _tmp_9: String
                    _tmp_9 = _stmt.getText(_columnIndexOfTimeProvenance)
                    _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_9)
                    val _tmpNotificationWatched: Boolean
                    if (_columnIndexOfNotificationWatched == -1) {
                        _tmpNotificationWatched = false
                    } else {
                        val _tmp_10: Int
                        _tmp_10 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
                        _tmpNotificationWatched = _tmp_10 != 0
                    }
                    val _tmpNotificationHandled: Boolean
                    if (_columnIndexOfNotificationHandled == -1) {
                        _tmpNotificationHandled = false
                    } else {
                        val _tmp_11: Int
                        _tmp_11 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
                        _tmpNotificationHandled = _tmp_11 != 0
                    }
                    val _tmpNotificationClaimed: Boolean
                    if (_columnIndexOfNotificationClaimed == -1) {
                        _tmpNotificationClaimed = false
                    } else {
                        val _tmp_12: Int
                        _tmp_12 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
                        _tmpNotificationClaimed = _tmp_12 != 0
                    }
                    val _tmpNotificationClaimOwner: String?
                    if (_columnIndexOfNotificationClaimOwner == -1 ||
                            _stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
                        _tmpNotificationClaimOwner = null
                    } else {
                        _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    }
                    val _tmpSoundHandled: Boolean
                    if (_columnIndexOfSoundHandled == -1) {
                        _tmpSoundHandled = false
                    } else {
                        val _tmp_13: Int
                        _tmp_13 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
                        _tmpSoundHandled = _tmp_13 != 0
                    }
                    _tmpMessage = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
                    _item =
                            SearchHit(_tmpMessage,_tmpBufferDisplayName,_tmpNetworkName,_tmpBufferType,_tmpNetworkId,_tmpAvatarOverrideModel,_tmpCaseMapping,_tmpChanTypes)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

}
