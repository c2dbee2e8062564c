package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

class MessageDao_Impl(
  private val __converters: Converters,
  private val __db: RoomDatabase,
) : MessageDao {
  override suspend fun findSelfEchoCandidate(
    bufferId: Long,
    text: String,
    serverTimeFrom: Long,
    excludedId: Long,
  ): TimelineEventEntity? {
    val _sql: String = """
        |
        |        SELECT * FROM messages WHERE bufferId = ? AND isSelf = 1 AND text = ?
        |          AND msgid IS NULL AND abs(serverTime - ?) < 30000 AND id < ?
        |          AND pendingLabel IS NULL AND failed = 0
        |        ORDER BY id DESC LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, text)
        _argIndex = 3
        _stmt.bindLong(_argIndex, serverTimeFrom)
        _argIndex = 4
        _stmt.bindLong(_argIndex, excludedId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfMsgid: Int = getColumnIndexOrThrow(_stmt, "msgid")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfNormalizedActor: Int = getColumnIndexOrThrow(_stmt, "normalizedActor")
        val _columnIndexOfSenderAccount: Int = getColumnIndexOrThrow(_stmt, "senderAccount")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIrcFormattedText: Int = getColumnIndexOrThrow(_stmt, "ircFormattedText")
        val _columnIndexOfIsSelf: Int = getColumnIndexOrThrow(_stmt, "isSelf")
        val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(_stmt, "isBot")
        val _columnIndexOfHasMention: Int = getColumnIndexOrThrow(_stmt, "hasMention")
        val _columnIndexOfReplyToMsgid: Int = getColumnIndexOrThrow(_stmt, "replyToMsgid")
        val _columnIndexOfReplyToEventId: Int = getColumnIndexOrThrow(_stmt, "replyToEventId")
        val _columnIndexOfChannelContext: Int = getColumnIndexOrThrow(_stmt, "channelContext")
        val _columnIndexOfPendingLabel: Int = getColumnIndexOrThrow(_stmt, "pendingLabel")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfDedupKey: Int = getColumnIndexOrThrow(_stmt, "dedupKey")
        val _columnIndexOfEventKey: Int = getColumnIndexOrThrow(_stmt, "eventKey")
        val _columnIndexOfEventPayload: Int = getColumnIndexOrThrow(_stmt, "eventPayload")
        val _columnIndexOfInviteState: Int = getColumnIndexOrThrow(_stmt, "inviteState")
        val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndexOrThrow(_stmt,
            "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndexOrThrow(_stmt,
            "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
        val _columnIndexOfNotificationWatched: Int = getColumnIndexOrThrow(_stmt,
            "notificationWatched")
        val _columnIndexOfNotificationHandled: Int = getColumnIndexOrThrow(_stmt,
            "notificationHandled")
        val _columnIndexOfNotificationClaimed: Int = getColumnIndexOrThrow(_stmt,
            "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner: Int = getColumnIndexOrThrow(_stmt,
            "notificationClaimOwner")
        val _columnIndexOfSoundHandled: Int = getColumnIndexOrThrow(_stmt, "soundHandled")
        val _result: TimelineEventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpMsgid: String?
          if (_stmt.isNull(_columnIndexOfMsgid)) {
            _tmpMsgid = null
          } else {
            _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
          }
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpNormalizedActor: String
          _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
          val _tmpSenderAccount: String?
          if (_stmt.isNull(_columnIndexOfSenderAccount)) {
            _tmpSenderAccount = null
          } else {
            _tmpSenderAccount = _stmt.getText(_columnIndexOfSenderAccount)
          }
          val _tmpKind: MessageKind
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          _tmpKind = __converters.stringToMessageKind(_tmp)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpIrcFormattedText: String?
          if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
            _tmpIrcFormattedText = null
          } else {
            _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
          }
          val _tmpIsSelf: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
          _tmpIsSelf = _tmp_1 != 0
          val _tmpIsBot: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBot).toInt()
          _tmpIsBot = _tmp_2 != 0
          val _tmpHasMention: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHasMention).toInt()
          _tmpHasMention = _tmp_3 != 0
          val _tmpReplyToMsgid: String?
          if (_stmt.isNull(_columnIndexOfReplyToMsgid)) {
            _tmpReplyToMsgid = null
          } else {
            _tmpReplyToMsgid = _stmt.getText(_columnIndexOfReplyToMsgid)
          }
          val _tmpReplyToEventId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToEventId)) {
            _tmpReplyToEventId = null
          } else {
            _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
          }
          val _tmpChannelContext: String?
          if (_stmt.isNull(_columnIndexOfChannelContext)) {
            _tmpChannelContext = null
          } else {
            _tmpChannelContext = _stmt.getText(_columnIndexOfChannelContext)
          }
          val _tmpPendingLabel: String?
          if (_stmt.isNull(_columnIndexOfPendingLabel)) {
            _tmpPendingLabel = null
          } else {
            _tmpPendingLabel = _stmt.getText(_columnIndexOfPendingLabel)
          }
          val _tmpFailed: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfFailed).toInt()
          _tmpFailed = _tmp_4 != 0
          val _tmpDedupKey: String
          _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
          val _tmpEventKey: String?
          if (_stmt.isNull(_columnIndexOfEventKey)) {
            _tmpEventKey = null
          } else {
            _tmpEventKey = _stmt.getText(_columnIndexOfEventKey)
          }
          val _tmpEventPayload: String?
          if (_stmt.isNull(_columnIndexOfEventPayload)) {
            _tmpEventPayload = null
          } else {
            _tmpEventPayload = _stmt.getText(_columnIndexOfEventPayload)
          }
          val _tmpInviteState: InviteState
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          _tmpInviteState = __converters.stringToInviteState(_tmp_5)
          val _tmpServerTimeAuthoritative: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
          _tmpServerTimeAuthoritative = _tmp_6 != 0
          val _tmpTimelineOrder: Long
          _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
          val _tmpTimelineOrderConfirmed: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
          _tmpTimelineOrderConfirmed = _tmp_7 != 0
          val _tmpTimeProvenance: TimeProvenance
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfTimeProvenance)
          _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_8)
          val _tmpNotificationWatched: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
          _tmpNotificationWatched = _tmp_9 != 0
          val _tmpNotificationHandled: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
          _tmpNotificationHandled = _tmp_10 != 0
          val _tmpNotificationClaimed: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
          _tmpNotificationClaimed = _tmp_11 != 0
          val _tmpNotificationClaimOwner: String?
          if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
            _tmpNotificationClaimOwner = null
          } else {
            _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
          }
          val _tmpSoundHandled: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
          _tmpSoundHandled = _tmp_12 != 0
          _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun findSelfMsgidlessCandidate(bufferId: Long, text: String):
      TimelineEventEntity? {
    val _sql: String = """
        |SELECT * FROM messages WHERE bufferId = ? AND isSelf = 1 AND text = ?
        |          AND msgid IS NULL ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, text)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfMsgid: Int = getColumnIndexOrThrow(_stmt, "msgid")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfNormalizedActor: Int = getColumnIndexOrThrow(_stmt, "normalizedActor")
        val _columnIndexOfSenderAccount: Int = getColumnIndexOrThrow(_stmt, "senderAccount")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIrcFormattedText: Int = getColumnIndexOrThrow(_stmt, "ircFormattedText")
        val _columnIndexOfIsSelf: Int = getColumnIndexOrThrow(_stmt, "isSelf")
        val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(_stmt, "isBot")
        val _columnIndexOfHasMention: Int = getColumnIndexOrThrow(_stmt, "hasMention")
        val _columnIndexOfReplyToMsgid: Int = getColumnIndexOrThrow(_stmt, "replyToMsgid")
        val _columnIndexOfReplyToEventId: Int = getColumnIndexOrThrow(_stmt, "replyToEventId")
        val _columnIndexOfChannelContext: Int = getColumnIndexOrThrow(_stmt, "channelContext")
        val _columnIndexOfPendingLabel: Int = getColumnIndexOrThrow(_stmt, "pendingLabel")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfDedupKey: Int = getColumnIndexOrThrow(_stmt, "dedupKey")
        val _columnIndexOfEventKey: Int = getColumnIndexOrThrow(_stmt, "eventKey")
        val _columnIndexOfEventPayload: Int = getColumnIndexOrThrow(_stmt, "eventPayload")
        val _columnIndexOfInviteState: Int = getColumnIndexOrThrow(_stmt, "inviteState")
        val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndexOrThrow(_stmt,
            "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndexOrThrow(_stmt,
            "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
        val _columnIndexOfNotificationWatched: Int = getColumnIndexOrThrow(_stmt,
            "notificationWatched")
        val _columnIndexOfNotificationHandled: Int = getColumnIndexOrThrow(_stmt,
            "notificationHandled")
        val _columnIndexOfNotificationClaimed: Int = getColumnIndexOrThrow(_stmt,
            "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner: Int = getColumnIndexOrThrow(_stmt,
            "notificationClaimOwner")
        val _columnIndexOfSoundHandled: Int = getColumnIndexOrThrow(_stmt, "soundHandled")
        val _result: TimelineEventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpMsgid: String?
          if (_stmt.isNull(_columnIndexOfMsgid)) {
            _tmpMsgid = null
          } else {
            _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
          }
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpNormalizedActor: String
          _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
          val _tmpSenderAccount: String?
          if (_stmt.isNull(_columnIndexOfSenderAccount)) {
            _tmpSenderAccount = null
          } else {
            _tmpSenderAccount = _stmt.getText(_columnIndexOfSenderAccount)
          }
          val _tmpKind: MessageKind
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          _tmpKind = __converters.stringToMessageKind(_tmp)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpIrcFormattedText: String?
          if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
            _tmpIrcFormattedText = null
          } else {
            _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
          }
          val _tmpIsSelf: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
          _tmpIsSelf = _tmp_1 != 0
          val _tmpIsBot: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBot).toInt()
          _tmpIsBot = _tmp_2 != 0
          val _tmpHasMention: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHasMention).toInt()
          _tmpHasMention = _tmp_3 != 0
          val _tmpReplyToMsgid: String?
          if (_stmt.isNull(_columnIndexOfReplyToMsgid)) {
            _tmpReplyToMsgid = null
          } else {
            _tmpReplyToMsgid = _stmt.getText(_columnIndexOfReplyToMsgid)
          }
          val _tmpReplyToEventId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToEventId)) {
            _tmpReplyToEventId = null
          } else {
            _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
          }
          val _tmpChannelContext: String?
          if (_stmt.isNull(_columnIndexOfChannelContext)) {
            _tmpChannelContext = null
          } else {
            _tmpChannelContext = _stmt.getText(_columnIndexOfChannelContext)
          }
          val _tmpPendingLabel: String?
          if (_stmt.isNull(_columnIndexOfPendingLabel)) {
            _tmpPendingLabel = null
          } else {
            _tmpPendingLabel = _stmt.getText(_columnIndexOfPendingLabel)
          }
          val _tmpFailed: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfFailed).toInt()
          _tmpFailed = _tmp_4 != 0
          val _tmpDedupKey: String
          _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
          val _tmpEventKey: String?
          if (_stmt.isNull(_columnIndexOfEventKey)) {
            _tmpEventKey = null
          } else {
            _tmpEventKey = _stmt.getText(_columnIndexOfEventKey)
          }
          val _tmpEventPayload: String?
          if (_stmt.isNull(_columnIndexOfEventPayload)) {
            _tmpEventPayload = null
          } else {
            _tmpEventPayload = _stmt.getText(_columnIndexOfEventPayload)
          }
          val _tmpInviteState: InviteState
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          _tmpInviteState = __converters.stringToInviteState(_tmp_5)
          val _tmpServerTimeAuthoritative: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
          _tmpServerTimeAuthoritative = _tmp_6 != 0
          val _tmpTimelineOrder: Long
          _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
          val _tmpTimelineOrderConfirmed: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
          _tmpTimelineOrderConfirmed = _tmp_7 != 0
          val _tmpTimeProvenance: TimeProvenance
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfTimeProvenance)
          _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_8)
          val _tmpNotificationWatched: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
          _tmpNotificationWatched = _tmp_9 != 0
          val _tmpNotificationHandled: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
          _tmpNotificationHandled = _tmp_10 != 0
          val _tmpNotificationClaimed: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
          _tmpNotificationClaimed = _tmp_11 != 0
          val _tmpNotificationClaimOwner: String?
          if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
            _tmpNotificationClaimOwner = null
          } else {
            _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
          }
          val _tmpSoundHandled: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
          _tmpSoundHandled = _tmp_12 != 0
          _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun countNewerThan(
    bufferId: Long,
    serverTime: Long,
    id: Long,
  ): Int {
    val _sql: String = """
        |SELECT COUNT(*) FROM messages WHERE bufferId = ?
        |          AND (serverTime > ? OR (serverTime = ? AND (
        |              timelineOrder > COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |              OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |                  AND id > ?)
        |          )))
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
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
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun firstUnreadOtherTime(bufferId: Long, after: Long): Long? {
    val _sql: String =
        "SELECT MIN(serverTime) FROM messages WHERE bufferId = ? AND isSelf = 0 AND serverTime > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, after)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun search(query: String, bufferId: Long?): Flow<List<SearchHit>> {
    val _sql: String = """
        |
        |        SELECT m.*, b.displayName AS bufferDisplayName, n.name AS networkName,
        |               b.type AS bufferType, b.networkId AS networkId, b.avatarOverrideModel AS avatarOverrideModel,
        |               ni.caseMapping AS caseMapping, ni.chanTypes AS chanTypes
        |        FROM messages m
        |        JOIN messages_fts f ON m.id = f.rowid
        |        JOIN buffers b ON b.id = m.bufferId
        |        JOIN networks n ON n.id = b.networkId
        |        LEFT JOIN network_identity ni ON ni.networkId = b.networkId
        |        WHERE f.messages_fts MATCH ?
        |          AND (? IS NULL OR m.bufferId = COALESCE(
        |              (SELECT COALESCE(redirectToRoomId, id) FROM buffers WHERE id = ?),
        |              ?
        |          ))
        |          AND m.kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        |        ORDER BY m.serverTime DESC LIMIT 200
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("messages", "messages_fts", "buffers", "networks", "network_identity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        if (bufferId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, bufferId)
        }
        _argIndex = 3
        if (bufferId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, bufferId)
        }
        _argIndex = 4
        if (bufferId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, bufferId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfMsgid: Int = getColumnIndexOrThrow(_stmt, "msgid")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfNormalizedActor: Int = getColumnIndexOrThrow(_stmt, "normalizedActor")
        val _columnIndexOfSenderAccount: Int = getColumnIndexOrThrow(_stmt, "senderAccount")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIrcFormattedText: Int = getColumnIndexOrThrow(_stmt, "ircFormattedText")
        val _columnIndexOfIsSelf: Int = getColumnIndexOrThrow(_stmt, "isSelf")
        val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(_stmt, "isBot")
        val _columnIndexOfHasMention: Int = getColumnIndexOrThrow(_stmt, "hasMention")
        val _columnIndexOfReplyToMsgid: Int = getColumnIndexOrThrow(_stmt, "replyToMsgid")
        val _columnIndexOfReplyToEventId: Int = getColumnIndexOrThrow(_stmt, "replyToEventId")
        val _columnIndexOfChannelContext: Int = getColumnIndexOrThrow(_stmt, "channelContext")
        val _columnIndexOfPendingLabel: Int = getColumnIndexOrThrow(_stmt, "pendingLabel")
        val _columnIndexOfFailed: Int = getColumnIndexOrThrow(_stmt, "failed")
        val _columnIndexOfDedupKey: Int = getColumnIndexOrThrow(_stmt, "dedupKey")
        val _columnIndexOfEventKey: Int = getColumnIndexOrThrow(_stmt, "eventKey")
        val _columnIndexOfEventPayload: Int = getColumnIndexOrThrow(_stmt, "eventPayload")
        val _columnIndexOfInviteState: Int = getColumnIndexOrThrow(_stmt, "inviteState")
        val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndexOrThrow(_stmt,
            "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndexOrThrow(_stmt,
            "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
        val _columnIndexOfNotificationWatched: Int = getColumnIndexOrThrow(_stmt,
            "notificationWatched")
        val _columnIndexOfNotificationHandled: Int = getColumnIndexOrThrow(_stmt,
            "notificationHandled")
        val _columnIndexOfNotificationClaimed: Int = getColumnIndexOrThrow(_stmt,
            "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner: Int = getColumnIndexOrThrow(_stmt,
            "notificationClaimOwner")
        val _columnIndexOfSoundHandled: Int = getColumnIndexOrThrow(_stmt, "soundHandled")
        val _columnIndexOfBufferDisplayName: Int = getColumnIndexOrThrow(_stmt, "bufferDisplayName")
        val _columnIndexOfNetworkName: Int = getColumnIndexOrThrow(_stmt, "networkName")
        val _columnIndexOfBufferType: Int = getColumnIndexOrThrow(_stmt, "bufferType")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfCaseMapping: Int = getColumnIndexOrThrow(_stmt, "caseMapping")
        val _columnIndexOfChanTypes: Int = getColumnIndexOrThrow(_stmt, "chanTypes")
        val _result: MutableList<SearchHit> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchHit
          val _tmpEntity: TimelineEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpMsgid: String?
          if (_stmt.isNull(_columnIndexOfMsgid)) {
            _tmpMsgid = null
          } else {
            _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
          }
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpNormalizedActor: String
          _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
          val _tmpSenderAccount: String?
          if (_stmt.isNull(_columnIndexOfSenderAccount)) {
            _tmpSenderAccount = null
          } else {
            _tmpSenderAccount = _stmt.getText(_columnIndexOfSenderAccount)
          }
          val _tmpKind: MessageKind
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          _tmpKind = __converters.stringToMessageKind(_tmp)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpIrcFormattedText: String?
          if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
            _tmpIrcFormattedText = null
          } else {
            _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
          }
          val _tmpIsSelf: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
          _tmpIsSelf = _tmp_1 != 0
          val _tmpIsBot: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBot).toInt()
          _tmpIsBot = _tmp_2 != 0
          val _tmpHasMention: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHasMention).toInt()
          _tmpHasMention = _tmp_3 != 0
          val _tmpReplyToMsgid: String?
          if (_stmt.isNull(_columnIndexOfReplyToMsgid)) {
            _tmpReplyToMsgid = null
          } else {
            _tmpReplyToMsgid = _stmt.getText(_columnIndexOfReplyToMsgid)
          }
          val _tmpReplyToEventId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToEventId)) {
            _tmpReplyToEventId = null
          } else {
            _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
          }
          val _tmpChannelContext: String?
          if (_stmt.isNull(_columnIndexOfChannelContext)) {
            _tmpChannelContext = null
          } else {
            _tmpChannelContext = _stmt.getText(_columnIndexOfChannelContext)
          }
          val _tmpPendingLabel: String?
          if (_stmt.isNull(_columnIndexOfPendingLabel)) {
            _tmpPendingLabel = null
          } else {
            _tmpPendingLabel = _stmt.getText(_columnIndexOfPendingLabel)
          }
          val _tmpFailed: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfFailed).toInt()
          _tmpFailed = _tmp_4 != 0
          val _tmpDedupKey: String
          _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
          val _tmpEventKey: String?
          if (_stmt.isNull(_columnIndexOfEventKey)) {
            _tmpEventKey = null
          } else {
            _tmpEventKey = _stmt.getText(_columnIndexOfEventKey)
          }
          val _tmpEventPayload: String?
          if (_stmt.isNull(_columnIndexOfEventPayload)) {
            _tmpEventPayload = null
          } else {
            _tmpEventPayload = _stmt.getText(_columnIndexOfEventPayload)
          }
          val _tmpInviteState: InviteState
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          _tmpInviteState = __converters.stringToInviteState(_tmp_5)
          val _tmpServerTimeAuthoritative: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
          _tmpServerTimeAuthoritative = _tmp_6 != 0
          val _tmpTimelineOrder: Long
          _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
          val _tmpTimelineOrderConfirmed: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
          _tmpTimelineOrderConfirmed = _tmp_7 != 0
          val _tmpTimeProvenance: TimeProvenance
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfTimeProvenance)
          _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_8)
          val _tmpNotificationWatched: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
          _tmpNotificationWatched = _tmp_9 != 0
          val _tmpNotificationHandled: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
          _tmpNotificationHandled = _tmp_10 != 0
          val _tmpNotificationClaimed: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
          _tmpNotificationClaimed = _tmp_11 != 0
          val _tmpNotificationClaimOwner: String?
          if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
            _tmpNotificationClaimOwner = null
          } else {
            _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
          }
          val _tmpSoundHandled: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
          _tmpSoundHandled = _tmp_12 != 0
          _tmpEntity = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          val _tmpBufferDisplayName: String
          _tmpBufferDisplayName = _stmt.getText(_columnIndexOfBufferDisplayName)
          val _tmpNetworkName: String
          _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
          val _tmpBufferType: BufferType
          val _tmp_13: String
          _tmp_13 = _stmt.getText(_columnIndexOfBufferType)
          _tmpBufferType = __converters.stringToBufferType(_tmp_13)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpCaseMapping: String
          if (_stmt.isNull(_columnIndexOfCaseMapping)) {
            _tmpCaseMapping = "rfc1459"
          } else {
            _tmpCaseMapping = _stmt.getText(_columnIndexOfCaseMapping)
          }
          val _tmpChanTypes: String
          if (_stmt.isNull(_columnIndexOfChanTypes)) {
            _tmpChanTypes = "#&"
          } else {
            _tmpChanTypes = _stmt.getText(_columnIndexOfChanTypes)
          }
          _item = SearchHit(_tmpEntity,_tmpBufferDisplayName,_tmpNetworkName,_tmpBufferType,_tmpNetworkId,_tmpAvatarOverrideModel,_tmpCaseMapping,_tmpChanTypes)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    internal fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
