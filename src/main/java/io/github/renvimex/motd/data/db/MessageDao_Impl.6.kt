package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  private val __db: RoomDatabase

  /**
   * One Converters instance is shared by every query in this DAO for enum and text mapping.
   */
  private val __converters: Converters = Converters()

  init {
    this.__db = __db
  }

  /**
   * This returns the networks that own at least one message still waiting for an echo: it has a
   * pendingLabel, has no msgid yet, and is not marked failed. DISTINCT gives each network once,
   * sorted ascending, and the list is empty when nothing is pending.
   */
  public override suspend fun pendingNetworkIds(): List<Long> {
    val _sql: String =
        """SELECT DISTINCT b.networkId FROM messages m
           JOIN buffers b ON b.id = m.bufferId
           WHERE m.pendingLabel IS NOT NULL AND m.msgid IS NULL AND m.failed = 0
           ORDER BY b.networkId"""
    // Read-only and not wrapped in a transaction, like the other one-shot reads here.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          val _item: Long
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so a read or conversion error cannot leak it on the
        // connection.
        _stmt.close()
      }
    }
  }

  /**
   * An aggregate with no GROUP BY always yields exactly one row, so an empty buffer comes back as
   * a NULL column, not as no row. The isNull check turns that NULL into null.
   */
  public override suspend fun newestTime(bufferId: Long): Long? {
    val _sql: String = "SELECT MAX(serverTime) FROM messages WHERE bufferId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flow re-runs the query whenever Room reports a write to the messages table, even a write
   * that touches another buffer. Each emission is a fresh list with one row per normalizedActor.
   */
  public override fun observeLastSpoke(bufferId: Long): Flow<List<LastSpokeRow>> {
    // Only PRIVMSG, NOTICE and ACTION lines from other users count as speaking. Grouping on
    // normalizedActor merges a sender's rows whenever they share a normalized form. For example,
    // rows at times 100 and 250 for one actor yield lastSpokeAt 250.
    val _sql: String =
        """SELECT normalizedActor AS nick, MAX(serverTime) AS lastSpokeAt
           FROM messages
           WHERE bufferId = ? AND isSelf = 0
             AND kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
           GROUP BY normalizedActor"""
    // Passing "messages" as the observed table is what triggers re-emission. A query that joined
    // another table would have to list it here too, or changes to that table would not refresh the
    // flow.
    return createFlow(__db, false, arrayOf("messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        val _result: MutableList<LastSpokeRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: LastSpokeRow
          val _tmpNick: String
          // The column is read as non-null text, so a row whose normalizedActor is NULL would not
          // map cleanly into LastSpokeRow.
          _tmpNick = _stmt.getText(0)
          val _tmpLastSpokeAt: Long
          _tmpLastSpokeAt = _stmt.getLong(1)
          _item = LastSpokeRow(_tmpNick,_tmpLastSpokeAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The newest entry is ordered by serverTime, then timelineOrder, then id, so rows with equal
   * timestamps still resolve to one deterministic row. It returns null when the buffer has no
   * messages.
   */
  public override suspend fun newestMessage(bufferId: Long): TimelineEventEntity? {
    val _sql: String = "SELECT * FROM messages WHERE bufferId = ? ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        // Column positions are looked up by name because SELECT * follows the table's column
        // order. A column missing from the table makes this throw before any row is read.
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
        val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
        val _columnIndexOfNotificationWatched: Int = getColumnIndexOrThrow(_stmt, "notificationWatched")
        val _columnIndexOfNotificationHandled: Int = getColumnIndexOrThrow(_stmt, "notificationHandled")
        val _columnIndexOfNotificationClaimed: Int = getColumnIndexOrThrow(_stmt, "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner: Int = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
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
          // The kind is stored as text and mapped back through Converters. A stored value the
          // converter does not recognise fails here, for this row only.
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
          // Flags are stored as integers. Any nonzero value reads as true and only 0 reads as
          // false.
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
          // The nullable text is handed to the converter as is, so a NULL column reaches
          // stringToInviteState as null.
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
          // Unlike inviteState, timeProvenance is read as non-null text before conversion.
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
          // The arguments are positional and must match the TimelineEventEntity constructor order
          // exactly. Swapping two fields of the same type would still compile.
          _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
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
   * This mirrors newestTime with MIN: it gives the earliest serverTime in the buffer, or null when
   * the buffer is empty.
   */
  public override suspend fun oldestTime(bufferId: Long): Long? {
    val _sql: String = "SELECT MIN(serverTime) FROM messages WHERE bufferId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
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
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The row qualifies if it has a msgid or an authoritative time, so either field of the result
   * can be null on its own. The time comes back only when serverTimeAuthoritative is 1. Ordering
   * still uses the raw serverTime, so a row whose time is not authoritative can still be picked as
   * the newest boundary.
   */
  public override suspend fun latestBoundary(bufferId: Long): MessageBoundaryRow? {
    val _sql: String = """SELECT m.msgid,
                  CASE WHEN m.serverTimeAuthoritative = 1 THEN m.serverTime ELSE NULL END AS serverTime
           FROM messages m
           WHERE m.bufferId = ?
             AND (m.msgid IS NOT NULL OR m.serverTimeAuthoritative = 1)
           ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC LIMIT 1"""
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        // The indexes are fixed at 0 and 1 because the select list names msgid and then serverTime
        // explicitly. Reordering the SELECT columns would silently swap these reads.
        val _columnIndexOfMsgid: Int = 0
        val _columnIndexOfServerTime: Int = 1
        val _result: MessageBoundaryRow?
        if (_stmt.step()) {
          val _tmpMsgid: String?
          if (_stmt.isNull(_columnIndexOfMsgid)) {
            _tmpMsgid = null
          } else {
            _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
          }
          val _tmpServerTime: Long?
          if (_stmt.isNull(_columnIndexOfServerTime)) {
            _tmpServerTime = null
          } else {
            _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          }
          _result = MessageBoundaryRow(_tmpMsgid,_tmpServerTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Reads the rows selected by byIds, binding each id in order.
  private fun readByIds(
    _sql: String,
    ids: List<Long>,
    _connection: SQLiteConnection,
  ): List<TimelineEventEntity> {
      // The SQL must contain exactly ids.size placeholders. Each id is bound to the next index,
      // starting at 1, in list order.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // An empty ids list binds nothing, so the SQL passed in must then have no placeholders
        // left to fill.
        for (_item in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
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
        val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(_stmt, "timeProvenance")
        val _columnIndexOfNotificationWatched: Int = getColumnIndexOrThrow(_stmt, "notificationWatched")
        val _columnIndexOfNotificationHandled: Int = getColumnIndexOrThrow(_stmt, "notificationHandled")
        val _columnIndexOfNotificationClaimed: Int = getColumnIndexOrThrow(_stmt, "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner: Int = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
        val _columnIndexOfSoundHandled: Int = getColumnIndexOrThrow(_stmt, "soundHandled")
        val _result: MutableList<TimelineEventEntity> = mutableListOf()
        // Rows come back in whatever order the SQL specifies, not in the order of ids. Duplicate
        // ids do not duplicate rows unless the SQL itself produces them.
        while (_stmt.step()) {
          val _item_1: TimelineEventEntity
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
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfKind)
          _tmpKind = __converters.stringToMessageKind(_tmp_1)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpIrcFormattedText: String?
          if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
            _tmpIrcFormattedText = null
          } else {
            _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
          }
          val _tmpIsSelf: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
          _tmpIsSelf = _tmp_2 != 0
          val _tmpIsBot: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBot).toInt()
          _tmpIsBot = _tmp_3 != 0
          val _tmpHasMention: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasMention).toInt()
          _tmpHasMention = _tmp_4 != 0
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
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfFailed).toInt()
          _tmpFailed = _tmp_5 != 0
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
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfInviteState)
          }
          _tmpInviteState = __converters.stringToInviteState(_tmp_6)
          val _tmpServerTimeAuthoritative: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
          _tmpServerTimeAuthoritative = _tmp_7 != 0
          val _tmpTimelineOrder: Long
          _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
          val _tmpTimelineOrderConfirmed: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
          _tmpTimelineOrderConfirmed = _tmp_8 != 0
          val _tmpTimeProvenance: TimeProvenance
          val _tmp_9: String
          _tmp_9 = _stmt.getText(_columnIndexOfTimeProvenance)
          _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_9)
          val _tmpNotificationWatched: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
          _tmpNotificationWatched = _tmp_10 != 0
          val _tmpNotificationHandled: Boolean
          val _tmp_11: Int
          _tmp_11 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
          _tmpNotificationHandled = _tmp_11 != 0
          val _tmpNotificationClaimed: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
          _tmpNotificationClaimed = _tmp_12 != 0
          val _tmpNotificationClaimOwner: String?
          if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
            _tmpNotificationClaimOwner = null
          } else {
            _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
          }
          val _tmpSoundHandled: Boolean
          val _tmp_13: Int
          _tmp_13 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
          _tmpSoundHandled = _tmp_13 != 0
          _item_1 = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          _result.add(_item_1)
        }
        // Returning from inside try still runs the finally block, so the statement is closed on
        // both the normal and the exception path.
        return _result
      } finally {
        _stmt.close()
      }
  }
}
