package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION", "REMOVAL_OF_CR_FOR_CONTINUATION", "DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "LocalVariableName"])
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  private val __db: RoomDatabase

  private val __converters: Converters = Converters()

  init {
    this.__db = __db
  }

  /**
   * Returns null when the buffer has no row matching all three pending conditions.
   */
  override suspend fun latestPendingRow(bufferId: Long): TimelineEventEntity? {
    // Picks the newest unsent local row in the buffer: it still carries a pending label, has no
    // server msgid yet and is not marked failed. With several such rows, ORDER BY id DESC LIMIT 1
    // returns the one with the highest id.
    val _sql: String =
        """
        |SELECT * FROM messages
        |           WHERE bufferId = ? AND pendingLabel IS NOT NULL AND msgid IS NULL AND failed = 0
        |           ORDER BY id DESC LIMIT 1
        """.trimMargin()
    // The first flag opens a read-only connection and the second runs without a transaction; the
    // single SELECT needs neither a write lock nor a wrapping transaction.
    return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, bufferId)
          // Column indexes are looked up by name, not position, so a change in the table's column
          // order does not shift the mapping; a missing column throws here, before any row is
          // read.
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
            // Sender, normalizedActor, text and dedupKey are read without a null check; the
            // constructor takes them as non-null String values.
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
            // The stored text of kind goes through the shared Converters instance, so the way enum
            // values are written must stay in step with this decoding.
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
            // Booleans are stored as integers; any non-zero value reads as true, so 1 gives true
            // and 0 gives false.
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
            // The null check comes before the converter call, so stringToInviteState receives null
            // when the column is NULL.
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
            // timeProvenance is read as non-null text and decoded through the converter, like
            // kind.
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
            // Arguments are passed by position, so their order must match the TimelineEventEntity
            // constructor parameters exactly.
            _result =
                TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          } else {
            _result = null
          }
          _result
        } finally {
          // The statement is closed in finally, so it is released both on the normal return and
          // when a column lookup or converter throws.
          _stmt.close()
        }
    }
  }

  /**
   * Returns rows in ascending id order, not in the order of eventIds. Duplicate ids in the input
   * still yield at most one row each, and ids with no row are left out of the result.
   */
  override suspend fun byIds(eventIds: List<Long>): List<TimelineEventEntity> {
    // The IN list is built with one placeholder per id, so the SQL text changes with the list
    // size. For three ids the query becomes "SELECT * FROM messages WHERE id IN (?,?,?) ORDER BY
    // id".
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM messages WHERE id IN (")
    val _inputSize: Int = eventIds.size
    // The placeholder count must equal eventIds.size, because the values are bound by position in
    // byIdsLambda0.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY id")
    val _sql: String = _stringBuilder.toString()
    // Runs as a read-only query without a transaction, the same as latestPendingRow.
    return performSuspending(__db, true, false) { _connection ->
        byIdsLambda0(_sql, eventIds, this@MessageDao_Impl, _connection)
    }
  }

  // Runs the given query bound to the network id and label; returns the first row, or null when none.
  private fun pendingByNetworkLabelLambda0(
    _sql: String,
    networkId: Long,
    label: String,
    _connection: SQLiteConnection,
  ): TimelineEventEntity? {
    // The caller supplies the SQL text; this function binds exactly two parameters to it, in
    // order: the network id first, then the label.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, networkId)
      // Argument indexes start at 1 and follow the order of the placeholders in the SQL text, so
      // swapping the two binds would match the wrong columns.
      _argIndex = 2
      _stmt.bindText(_argIndex, label)
      // A SQL text that does not select every column of messages fails here in
      // getColumnIndexOrThrow, before any row is read.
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
        // Decoding of kind goes through the same converter as in latestPendingRow, so both readers
        // turn stored text into enum values the same way.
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
        // A non-zero integer reads as true, as in latestPendingRow.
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
        // A NULL inviteState reaches the converter as null instead of being skipped.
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
        // Arguments are matched to TimelineEventEntity by position; this call must stay identical
        // to the one in latestPendingRow.
        _result =
            TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
      } else {
        _result = null
      }
      // The function returns from inside try; the finally block still closes the statement before
      // the value reaches the caller.
      return _result
    } finally {
      _stmt.close()
    }
  }

}
