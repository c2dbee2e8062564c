package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Room-generated implementation of the message queries.
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class MessageDao_Impl(
    __db: RoomDatabase,
) : MessageDao {
  private val __db: RoomDatabase

  private val __converters: Converters = Converters()

  init {
      this.__db = __db
  }

  // Row reader for latestBoundary: first row's msgid and authoritative server time, or null.
  private fun latestBoundaryRow(
    sql: String,
    bufferId: Long,
    connection: SQLiteConnection,
  ): MessageBoundaryRow? {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bufferId)
      val _result: MessageBoundaryRow?
      if (_stmt.step()) {
        val _tmpMsgid: String?
        if (_stmt.isNull(0)) {
          _tmpMsgid = null
        } else {
          _tmpMsgid = _stmt.getText(0)
        }
        val _tmpServerTime: Long?
        if (_stmt.isNull(1)) {
          _tmpServerTime = null
        } else {
          _tmpServerTime = _stmt.getLong(1)
        }
        _result = MessageBoundaryRow(
          msgid = _tmpMsgid,
          serverTime = _tmpServerTime,
        )
      } else {
        _result = null
      }
      return _result
    } finally {
      // The statement is closed on every path, including when step or a getter throws.
      _stmt.close()
    }
  }

  public override suspend fun oldestBoundary(bufferId: Long): MessageBoundaryRow? {
    // Picks the oldest row in the buffer that can serve as a paging anchor: it must carry a msgid
    // or an authoritative time. A non-authoritative serverTime is still used for ordering but is
    // returned as NULL, so callers never treat a local clock value as a server boundary. Ties on
    // serverTime fall back to timelineOrder, then to id, which keeps the pick deterministic.
    val _sql: String =
        "SELECT m.msgid,\n                  CASE WHEN m.serverTimeAuthoritative = 1 THEN m.serverTime ELSE NULL END AS serverTime\n           FROM messages m\n           WHERE m.bufferId = ?\n             AND (m.msgid IS NOT NULL OR m.serverTimeAuthoritative = 1)\n           ORDER BY m.serverTime ASC, m.timelineOrder ASC, m.id ASC LIMIT 1"
    // The flags passed to performSuspending mark this as a read-only call that does not open a
    // transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        val _result: MessageBoundaryRow?
        if (_stmt.step()) {
          // Either column may be NULL, since the filter needs only one of msgid or an
          // authoritative time to be present.
          val _tmpMsgid: String?
          if (_stmt.isNull(0)) {
            _tmpMsgid = null
          } else {
            _tmpMsgid = _stmt.getText(0)
          }
          val _tmpServerTime: Long?
          if (_stmt.isNull(1)) {
            _tmpServerTime = null
          } else {
            _tmpServerTime = _stmt.getLong(1)
          }
          _result = MessageBoundaryRow(
            msgid = _tmpMsgid,
            serverTime = _tmpServerTime,
          )
        } else {
          // No qualifying row gives null, not a row with two null fields.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countForBuffer(bufferId: Long): Int {
    // COUNT always returns exactly one row. The zero branch below is only a fallback for a row
    // that never comes.
    val _sql: String = "SELECT COUNT(*) FROM messages WHERE bufferId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The 64-bit count is narrowed to Int, so counts above Int.MAX_VALUE would wrap.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun hasStoredChat(bufferId: Long): Boolean {
    // EXISTS stops at the first matching chat row and yields 0 or 1. Event kinds other than the
    // three chat kinds do not count as stored chat.
    val _sql: String =
        "SELECT EXISTS(SELECT 1 FROM messages WHERE bufferId = ? AND kind IN ('PRIVMSG', 'NOTICE', 'ACTION'))"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each requested non-SERVER buffer, returns its newest incoming chat message, meaning one
   * not sent by self whose kind is PRIVMSG, NOTICE or ACTION. The inner join drops buffers that
   * have no such message, so the result can be shorter than bufferIds. A buffer id repeated in the
   * list still yields one row, because it is matched through IN.
   */
  public override suspend fun latestIncomingMarkers(bufferIds: List<Long>): List<BufferReadMarkerRow> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT b.id AS bufferId,")
    _stringBuilder.appendLine()
    _stringBuilder.append("                   CASE WHEN b.type = 'SERVER' THEN b.name ELSE b.displayName END AS target,")
    _stringBuilder.appendLine()
    _stringBuilder.append("                  m.serverTime AS timestamp, m.id AS eventId")
    _stringBuilder.appendLine()
    _stringBuilder.append("           FROM buffers b JOIN messages m ON m.id = (")
    _stringBuilder.appendLine()
    _stringBuilder.append("               SELECT newest.id FROM messages newest")
    _stringBuilder.appendLine()
    _stringBuilder.append("               WHERE newest.bufferId = b.id AND newest.isSelf = 0")
    _stringBuilder.appendLine()
    _stringBuilder.append("                 AND newest.kind IN ('PRIVMSG', 'NOTICE', 'ACTION')")
    _stringBuilder.appendLine()
    // Uses the same serverTime, timelineOrder, id tiebreak as the other boundary queries, so
    // "newest" agrees with the timeline order.
    _stringBuilder.append("               ORDER BY newest.serverTime DESC, newest.timelineOrder DESC, newest.id DESC LIMIT 1")
    _stringBuilder.appendLine()
    _stringBuilder.append("           )")
    _stringBuilder.appendLine()
    _stringBuilder.append("           WHERE b.id IN (")
    val _inputSize: Int = bufferIds.size
    // One "?" is emitted per list element. The bind loop below relies on the list having the same
    // size and order when it runs.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND b.type != 'SERVER'")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are numbered from 1 in list order.
        for (_item: Long in bufferIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<BufferReadMarkerRow> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: BufferReadMarkerRow
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(0)
          val _tmpTarget: String
          // target is read as non-null text. For non-SERVER buffers this is displayName, so a NULL
          // there would fail here.
          _tmpTarget = _stmt.getText(1)
          val _tmpTimestamp: Long?
          if (_stmt.isNull(2)) {
            _tmpTimestamp = null
          } else {
            _tmpTimestamp = _stmt.getLong(2)
          }
          val _tmpEventId: Long?
          if (_stmt.isNull(3)) {
            _tmpEventId = null
          } else {
            _tmpEventId = _stmt.getLong(3)
          }
          _item_1 = BufferReadMarkerRow(
            bufferId = _tmpBufferId,
            target = _tmpTarget,
            timestamp = _tmpTimestamp,
            eventId = _tmpEventId,
          )
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun authoritativeChatAtOrBefore(
    bufferId: Long,
    serverTime: Long,
    eventId: Long,
  ): TimelineBoundaryRow? {
    // Returns the newest authoritative chat row at or before the anchor, comparing the tuple
    // (serverTime, timelineOrder, id) against (serverTime, anchor's timelineOrder, eventId). The
    // anchor's timelineOrder is looked up by its id, and COALESCE falls back to eventId itself
    // when no row has that id. Example: with serverTime 1000 and an anchor row of timelineOrder 7,
    // id 50, a row (1000, 7, 48) qualifies, while (1000, 8, 40) and (1001, 0, 1) do not.
    val _sql: String =
        "SELECT id AS eventId, serverTime AS timestamp\n           FROM messages WHERE bufferId = ? AND serverTimeAuthoritative = 1\n             AND kind IN ('PRIVMSG', 'NOTICE', 'ACTION')\n             AND (serverTime < ? OR (serverTime = ? AND (\n                 timelineOrder < COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                 OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                     AND id <= ?)\n             )))\n           ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The eight placeholders are bound positionally: bufferId, serverTime twice for the "<"
        // and "=" tests, then eventId five times for the two subselect ids, their two COALESCE
        // fallbacks and the final id bound. Reordering the SQL requires reordering these binds.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 6
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 7
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 8
        _stmt.bindLong(_argIndex, eventId)
        val _result: TimelineBoundaryRow?
        if (_stmt.step()) {
          // Both columns are read without null checks because the WHERE clause admits only
          // authoritative rows and reads the id key and the serverTime column directly.
          val _tmpEventId: Long
          _tmpEventId = _stmt.getLong(0)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(1)
          _result = TimelineBoundaryRow(
            eventId = _tmpEventId,
            timestamp = _tmpTimestamp,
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

  public override suspend fun byMsgid(bufferId: Long, msgid: String): TimelineEventEntity? {
    // If several rows share this msgid within the buffer, LIMIT 1 returns whichever SQLite finds
    // first. No order is imposed.
    val _sql: String = "SELECT * FROM messages WHERE bufferId = ? AND msgid = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, msgid)
        // Columns are located by name, so the column order of SELECT * does not matter. A column
        // missing from the table makes this throw before any row is read.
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
          val _tmp: String
          // kind and timeProvenance are stored as text and mapped back through Converters. A
          // stored value the converter does not accept surfaces here as that converter's failure.
          _tmp = _stmt.getText(_columnIndexOfKind)
          val _tmpKind: MessageKind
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
          // Boolean flags are stored as integers, and any nonzero value reads as true.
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
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          val _tmpInviteState: InviteState?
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
          val _tmp_8: String
          _tmp_8 = _stmt.getText(_columnIndexOfTimeProvenance)
          val _tmpTimeProvenance: TimeProvenance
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
          _result = TimelineEventEntity(
            id = _tmpId,
            bufferId = _tmpBufferId,
            msgid = _tmpMsgid,
            serverTime = _tmpServerTime,
            sender = _tmpSender,
            normalizedActor = _tmpNormalizedActor,
            senderAccount = _tmpSenderAccount,
            kind = _tmpKind,
            text = _tmpText,
            ircFormattedText = _tmpIrcFormattedText,
            isSelf = _tmpIsSelf,
            isBot = _tmpIsBot,
            hasMention = _tmpHasMention,
            replyToMsgid = _tmpReplyToMsgid,
            replyToEventId = _tmpReplyToEventId,
            channelContext = _tmpChannelContext,
            pendingLabel = _tmpPendingLabel,
            failed = _tmpFailed,
            dedupKey = _tmpDedupKey,
            eventKey = _tmpEventKey,
            eventPayload = _tmpEventPayload,
            inviteState = _tmpInviteState,
            serverTimeAuthoritative = _tmpServerTimeAuthoritative,
            timelineOrder = _tmpTimelineOrder,
            timelineOrderConfirmed = _tmpTimelineOrderConfirmed,
            timeProvenance = _tmpTimeProvenance,
            notificationWatched = _tmpNotificationWatched,
            notificationHandled = _tmpNotificationHandled,
            notificationClaimed = _tmpNotificationClaimed,
            notificationClaimOwner = _tmpNotificationClaimOwner,
            soundHandled = _tmpSoundHandled,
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

  /**
   * The row mapping is delegated, and this DAO is passed along with the connection so that the
   * helper can reach its converters.
   */
  public override suspend fun byDedupKey(bufferId: Long, dedupKey: String): TimelineEventEntity? {
    val _sql: String = "SELECT * FROM messages WHERE bufferId = ? AND dedupKey = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      byDedupKeyRow(_sql, bufferId, dedupKey, this, _connection)
    }
  }
}
