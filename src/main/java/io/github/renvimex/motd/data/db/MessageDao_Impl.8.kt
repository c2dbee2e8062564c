package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "ArrayInDataClass", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "REDUNDANT_PROJECTION"])
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  private val __db: RoomDatabase

  /**
   * One Converters instance serves every query of this DAO, both through impl in the private
   * helper and directly in the suspend methods.
   */
  private val __converters: Converters = Converters()

  init {
    this.__db = __db
  }

  // Runs the byDedupKey lookup: the first row with the given bufferId and dedupKey, or null.
  private fun queryByDedupKey(
    sql: String,
    bufferId: Long,
    dedupKey: String,
    impl: MessageDao_Impl,
    _connection: SQLiteConnection,
  ): TimelineEventEntity? {
    // The statement is closed in the finally block whether binding, column lookup or conversion
    // throws, so a failure never leaves a prepared statement open on the connection.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Placeholders are 1-based: bufferId fills the first "?", and dedupKey fills the second.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bufferId)
      _argIndex = 2
      _stmt.bindText(_argIndex, dedupKey)
      // Every column is looked up by name before stepping, so the SQL must select all entity
      // columns; a missing column throws here instead of yielding a partial entity.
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
      val _columnIndexOfServerTimeAuthoritative: Int =
          getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
      val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
      val _columnIndexOfTimelineOrderConfirmed: Int =
          getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
      val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
      val _columnIndexOfNotificationWatched: Int =
          getColumnIndexOrThrow(_stmt, "notificationWatched")
      val _columnIndexOfNotificationHandled: Int =
          getColumnIndexOrThrow(_stmt, "notificationHandled")
      val _columnIndexOfNotificationClaimed: Int =
          getColumnIndexOrThrow(_stmt, "notificationClaimed")
      val _columnIndexOfNotificationClaimOwner: Int =
          getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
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
        // Sender, normalizedActor, text, dedupKey, kind and timeProvenance are read without a null
        // check, so the schema must keep them NOT NULL.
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
        // The converter turns the stored text back into a MessageKind; its behaviour on an unknown
        // string decides whether an unexpected stored value throws.
        _tmpKind = impl.__converters.stringToMessageKind(_tmp)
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
        // Booleans are stored as integers; any nonzero value reads as true, so 0 gives false and
        // both 1 and 2 give true.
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
        // InviteState is nullable end to end: a NULL column passes null into the converter, which
        // must accept it.
        val _tmpInviteState: InviteState?
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfInviteState)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
        }
        _tmpInviteState = impl.__converters.stringToInviteState(_tmp_5)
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
        _tmpTimeProvenance = impl.__converters.stringToTimeProvenance(_tmp_8)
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
        // Constructor arguments are positional and must follow TimelineEventEntity's parameter
        // order exactly. Several neighbours share a type, such as the Boolean flags and the String
        // fields, so a swap would still compile.
        _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  override suspend fun findDurableIncomingCandidates(
    bufferId: Long,
    sender: String,
    kind: MessageKind,
    text: String,
    lo: Long,
    hi: Long,
  ): List<TimelineEventEntity> {
    // Only non-self rows that carry a msgid qualify as durable incoming candidates; rows without a
    // msgid are skipped even when sender, kind and text match.
    val _sql: String =
        """
        |SELECT * FROM messages WHERE bufferId = ? AND isSelf = 0 AND msgid IS NOT NULL
        |          AND sender = ? AND kind = ? AND text = ?
        |          AND serverTime BETWEEN ? AND ?
        |          ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 2
        """.trimMargin()
    // The lambda runs on the connection that performSuspending hands out; the first flag makes it
    // a read-only use of that connection, and the second leaves it outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding order must follow the placeholder order in _sql: bufferId, sender, kind, text,
        // lo, then hi. Reordering the SQL conditions without reordering these binds would silently
        // compare the wrong values.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sender)
        _argIndex = 3
        // Kind is stored as text, so the enum goes through the same converter used on read; a
        // different mapping here would never match stored rows.
        _stmt.bindText(_argIndex, __converters.messageKindToString(kind))
        _argIndex = 4
        _stmt.bindText(_argIndex, text)
        _argIndex = 5
        // BETWEEN is inclusive at both ends. For example, lo = 1000 and hi = 2000 match serverTime
        // 1000 and 2000 themselves; if lo > hi, no row matches and the result is empty.
        _stmt.bindLong(_argIndex, lo)
        _argIndex = 6
        _stmt.bindLong(_argIndex, hi)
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
        val _columnIndexOfServerTimeAuthoritative: Int =
            getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed: Int =
            getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
        val _columnIndexOfNotificationWatched: Int =
            getColumnIndexOrThrow(_stmt, "notificationWatched")
        val _columnIndexOfNotificationHandled: Int =
            getColumnIndexOrThrow(_stmt, "notificationHandled")
        val _columnIndexOfNotificationClaimed: Int =
            getColumnIndexOrThrow(_stmt, "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner: Int =
            getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
        val _columnIndexOfSoundHandled: Int = getColumnIndexOrThrow(_stmt, "soundHandled")
        // The result is empty, not null, when no row matches, and it never holds more than the
        // LIMIT in _sql.
        val _result: MutableList<TimelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TimelineEventEntity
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
          val _tmpInviteState: InviteState?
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
          // Each row becomes a fresh entity, and rows are added in the query's sort order, so
          // index 0 is the newest match.
          _item = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun findDurableIncomingCandidatesByText(
    bufferId: Long,
    kind: MessageKind,
    text: String,
    lo: Long,
    hi: Long,
  ): List<TimelineEventEntity> {
    // Unlike findDurableIncomingCandidates, this query drops the sender condition, so any non-self
    // sender with the same kind and text in the window matches; the wider match is why it allows
    // up to 8 rows instead of 2.
    val _sql: String =
        """
        |SELECT * FROM messages WHERE bufferId = ? AND isSelf = 0 AND msgid IS NOT NULL
        |          AND kind = ? AND text = ?
        |          AND serverTime BETWEEN ? AND ?
        |          ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 8
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      queryDurableIncomingCandidatesByText(_sql, bufferId, this, kind, text, lo, hi, _connection)
    }
  }

}
