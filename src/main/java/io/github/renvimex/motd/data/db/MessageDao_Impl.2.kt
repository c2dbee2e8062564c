package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class MessageDao_Impl(
  internal val converters: Converters,
  internal val db: RoomDatabase,
) : MessageDao {
  /**
   * Runs caller-supplied SQL that must have exactly one parameter, bound to l. It must also return
   * every messages column named below; otherwise getColumnIndexOrThrow throws before any row is
   * read. Rows come back in the order the SQL gives, and an empty result gives an empty list, not
   * null.
   */
  private fun historyRowsForMergeLambda(
    s: String,
    l: Long,
    impl: MessageDao_Impl,
    connection: SQLiteConnection
  ): List<TimelineEventEntity> {
    // The statement is closed in the finally block. This holds even when a converter throws or a
    // required column is missing, so a bad row never leaks the prepared statement.
    val statement: SQLiteStatement = connection.prepare(s)
    try {
      var _argIndex = 1
      statement.bindLong(_argIndex, l)
      // Indexes are looked up by name once, before stepping. They stay valid for every row, and
      // the order of columns in SELECT * does not matter. A renamed or dropped column fails here
      // at the first call rather than giving wrong fields.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
      val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(statement, "bufferId")
      val _columnIndexOfMsgid: Int = getColumnIndexOrThrow(statement, "msgid")
      val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(statement, "serverTime")
      val _columnIndexOfSender: Int = getColumnIndexOrThrow(statement, "sender")
      val _columnIndexOfNormalizedActor: Int = getColumnIndexOrThrow(statement, "normalizedActor")
      val _columnIndexOfSenderAccount: Int = getColumnIndexOrThrow(statement, "senderAccount")
      val _columnIndexOfKind: Int = getColumnIndexOrThrow(statement, "kind")
      val _columnIndexOfText: Int = getColumnIndexOrThrow(statement, "text")
      val _columnIndexOfIrcFormattedText: Int = getColumnIndexOrThrow(statement, "ircFormattedText")
      val _columnIndexOfIsSelf: Int = getColumnIndexOrThrow(statement, "isSelf")
      val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(statement, "isBot")
      val _columnIndexOfHasMention: Int = getColumnIndexOrThrow(statement, "hasMention")
      val _columnIndexOfReplyToMsgid: Int = getColumnIndexOrThrow(statement, "replyToMsgid")
      val _columnIndexOfReplyToEventId: Int = getColumnIndexOrThrow(statement, "replyToEventId")
      val _columnIndexOfChannelContext: Int = getColumnIndexOrThrow(statement, "channelContext")
      val _columnIndexOfPendingLabel: Int = getColumnIndexOrThrow(statement, "pendingLabel")
      val _columnIndexOfFailed: Int = getColumnIndexOrThrow(statement, "failed")
      val _columnIndexOfDedupKey: Int = getColumnIndexOrThrow(statement, "dedupKey")
      val _columnIndexOfEventKey: Int = getColumnIndexOrThrow(statement, "eventKey")
      val _columnIndexOfEventPayload: Int = getColumnIndexOrThrow(statement, "eventPayload")
      val _columnIndexOfInviteState: Int = getColumnIndexOrThrow(statement, "inviteState")
      val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndexOrThrow(statement, "serverTimeAuthoritative")
      val _columnIndexOfTimelineOrder: Int = getColumnIndexOrThrow(statement, "timelineOrder")
      val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndexOrThrow(statement, "timelineOrderConfirmed")
      val _columnIndexOfTimeProvenance: Int = getColumnIndexOrThrow(statement, "timeProvenance")
      val _columnIndexOfNotificationWatched: Int = getColumnIndexOrThrow(statement, "notificationWatched")
      val _columnIndexOfNotificationHandled: Int = getColumnIndexOrThrow(statement, "notificationHandled")
      val _columnIndexOfNotificationClaimed: Int = getColumnIndexOrThrow(statement, "notificationClaimed")
      val _columnIndexOfNotificationClaimOwner: Int = getColumnIndexOrThrow(statement, "notificationClaimOwner")
      val _columnIndexOfSoundHandled: Int = getColumnIndexOrThrow(statement, "soundHandled")
      val _result: MutableList<TimelineEventEntity> = mutableListOf()
      // Each step() moves to the next row and returns false after the last one. All reads inside
      // the loop refer to the current row only.
      while (statement.step()) {
        val _item: TimelineEventEntity
        val _tmpId: Long
        _tmpId = statement.getLong(_columnIndexOfId)
        val _tmpBufferId: Long
        _tmpBufferId = statement.getLong(_columnIndexOfBufferId)
        // Nullable columns are checked with isNull before reading. Reading a NULL as text or a
        // number would not give null, so the check is what keeps the Kotlin null.
        val _tmpMsgid: String?
        if (statement.isNull(_columnIndexOfMsgid)) {
          _tmpMsgid = null
        } else {
          _tmpMsgid = statement.getText(_columnIndexOfMsgid)
        }
        val _tmpServerTime: Long
        _tmpServerTime = statement.getLong(_columnIndexOfServerTime)
        val _tmpSender: String
        // sender, normalizedActor, text and dedupKey are read without a null check. The entity
        // treats them as non-null, so rows must never hold NULL in these columns.
        _tmpSender = statement.getText(_columnIndexOfSender)
        val _tmpNormalizedActor: String
        _tmpNormalizedActor = statement.getText(_columnIndexOfNormalizedActor)
        val _tmpSenderAccount: String?
        if (statement.isNull(_columnIndexOfSenderAccount)) {
          _tmpSenderAccount = null
        } else {
          _tmpSenderAccount = statement.getText(_columnIndexOfSenderAccount)
        }
        val _tmp: String
        _tmp = statement.getText(_columnIndexOfKind)
        val _tmpKind: MessageKind
        // kind is stored as text and mapped by the shared converters. An unknown stored string
        // fails or maps however stringToMessageKind decides, and the whole query goes with it.
        _tmpKind = impl.converters.stringToMessageKind(_tmp)
        val _tmpText: String
        _tmpText = statement.getText(_columnIndexOfText)
        val _tmpIrcFormattedText: String?
        if (statement.isNull(_columnIndexOfIrcFormattedText)) {
          _tmpIrcFormattedText = null
        } else {
          _tmpIrcFormattedText = statement.getText(_columnIndexOfIrcFormattedText)
        }
        val _tmpIsSelf: Boolean
        val _tmp_1: Int
        // Booleans are stored as integers. Any value other than 0 reads as true; for example, 1
        // gives true and 0 gives false.
        _tmp_1 = statement.getLong(_columnIndexOfIsSelf).toInt()
        _tmpIsSelf = _tmp_1 != 0
        val _tmpIsBot: Boolean
        val _tmp_2: Int
        _tmp_2 = statement.getLong(_columnIndexOfIsBot).toInt()
        _tmpIsBot = _tmp_2 != 0
        val _tmpHasMention: Boolean
        val _tmp_3: Int
        _tmp_3 = statement.getLong(_columnIndexOfHasMention).toInt()
        _tmpHasMention = _tmp_3 != 0
        val _tmpReplyToMsgid: String?
        if (statement.isNull(_columnIndexOfReplyToMsgid)) {
          _tmpReplyToMsgid = null
        } else {
          _tmpReplyToMsgid = statement.getText(_columnIndexOfReplyToMsgid)
        }
        // replyToEventId keeps NULL distinct from 0. A missing reply reads as null, never as event
        // 0.
        val _tmpReplyToEventId: Long?
        if (statement.isNull(_columnIndexOfReplyToEventId)) {
          _tmpReplyToEventId = null
        } else {
          _tmpReplyToEventId = statement.getLong(_columnIndexOfReplyToEventId)
        }
        val _tmpChannelContext: String?
        if (statement.isNull(_columnIndexOfChannelContext)) {
          _tmpChannelContext = null
        } else {
          _tmpChannelContext = statement.getText(_columnIndexOfChannelContext)
        }
        val _tmpPendingLabel: String?
        if (statement.isNull(_columnIndexOfPendingLabel)) {
          _tmpPendingLabel = null
        } else {
          _tmpPendingLabel = statement.getText(_columnIndexOfPendingLabel)
        }
        val _tmpFailed: Boolean
        val _tmp_4: Int
        _tmp_4 = statement.getLong(_columnIndexOfFailed).toInt()
        _tmpFailed = _tmp_4 != 0
        val _tmpDedupKey: String
        _tmpDedupKey = statement.getText(_columnIndexOfDedupKey)
        val _tmpEventKey: String?
        if (statement.isNull(_columnIndexOfEventKey)) {
          _tmpEventKey = null
        } else {
          _tmpEventKey = statement.getText(_columnIndexOfEventKey)
        }
        val _tmpEventPayload: String?
        if (statement.isNull(_columnIndexOfEventPayload)) {
          _tmpEventPayload = null
        } else {
          _tmpEventPayload = statement.getText(_columnIndexOfEventPayload)
        }
        // inviteState may be NULL in the row, but the entity field is non-null. The converter
        // receives the possibly null string and must supply a value for it.
        val _tmp_5: String?
        if (statement.isNull(_columnIndexOfInviteState)) {
          _tmp_5 = null
        } else {
          _tmp_5 = statement.getText(_columnIndexOfInviteState)
        }
        val _tmpInviteState: InviteState
        _tmpInviteState = impl.converters.stringToInviteState(_tmp_5)
        val _tmpServerTimeAuthoritative: Boolean
        val _tmp_6: Int
        _tmp_6 = statement.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
        _tmpServerTimeAuthoritative = _tmp_6 != 0
        val _tmpTimelineOrder: Long
        _tmpTimelineOrder = statement.getLong(_columnIndexOfTimelineOrder)
        val _tmpTimelineOrderConfirmed: Boolean
        val _tmp_7: Int
        _tmp_7 = statement.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
        _tmpTimelineOrderConfirmed = _tmp_7 != 0
        val _tmp_8: String
        // timeProvenance has no null check, so the column must always hold a string that the
        // converter accepts.
        _tmp_8 = statement.getText(_columnIndexOfTimeProvenance)
        val _tmpTimeProvenance: TimeProvenance
        _tmpTimeProvenance = impl.converters.stringToTimeProvenance(_tmp_8)
        val _tmpNotificationWatched: Boolean
        val _tmp_9: Int
        _tmp_9 = statement.getLong(_columnIndexOfNotificationWatched).toInt()
        _tmpNotificationWatched = _tmp_9 != 0
        val _tmpNotificationHandled: Boolean
        val _tmp_10: Int
        _tmp_10 = statement.getLong(_columnIndexOfNotificationHandled).toInt()
        _tmpNotificationHandled = _tmp_10 != 0
        val _tmpNotificationClaimed: Boolean
        val _tmp_11: Int
        _tmp_11 = statement.getLong(_columnIndexOfNotificationClaimed).toInt()
        _tmpNotificationClaimed = _tmp_11 != 0
        val _tmpNotificationClaimOwner: String?
        if (statement.isNull(_columnIndexOfNotificationClaimOwner)) {
          _tmpNotificationClaimOwner = null
        } else {
          _tmpNotificationClaimOwner = statement.getText(_columnIndexOfNotificationClaimOwner)
        }
        val _tmpSoundHandled: Boolean
        val _tmp_12: Int
        _tmp_12 = statement.getLong(_columnIndexOfSoundHandled).toInt()
        _tmpSoundHandled = _tmp_12 != 0
        // The arguments are positional and must match the TimelineEventEntity constructor order
        // exactly. Several neighbours share a type (many Booleans and Strings), so a swap would
        // compile and silently mix up fields.
        _item = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
        _result.add(_item)
      }
      return _result
    } finally {
      statement.close()
    }
  }

  /**
   * Returns null when no row has this id; LIMIT 1 stops after the first match.
   */
  override suspend fun byId(id: Long): TimelineEventEntity? {
    val _sql: String = "SELECT * FROM messages WHERE id = ? LIMIT 1"
    // Read-only and without a transaction; the single SELECT needs no wider isolation.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound to the only placeholder, at index 1; SQLite placeholders count from 1,
        // not 0.
        _stmt.bindLong(_argIndex, id)
        // The column lookups repeat the list used for history rows. Any new entity column has to
        // be added in all three readers, or it stays at whatever the constructor would otherwise
        // need.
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          val _tmpKind: MessageKind
          // Conversions go through this instance's converters, the same ones used when the row was
          // written.
          _tmpKind = converters.stringToMessageKind(_tmp)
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
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          val _tmpInviteState: InviteState
          // A NULL inviteState still yields a non-null InviteState through the converter.
          _tmpInviteState = converters.stringToInviteState(_tmp_5)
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
          _tmpTimeProvenance = converters.stringToTimeProvenance(_tmp_8)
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
          // Same positional order as the history reader; keep the two in step when fields change.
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

  // Follows an event redirect, if one exists, before looking the row up.
  override suspend fun byCanonicalId(id: Long): TimelineEventEntity? {
    // Both placeholders get the same id. When event_redirects has no row whose losingEventId
    // matches, the subquery yields NULL and COALESCE falls back to the id itself. So a missing
    // redirect still returns the plain row rather than nothing.
    val _sql: String = """
        |SELECT * FROM messages WHERE id = COALESCE(
        |               (SELECT canonicalEventId FROM event_redirects WHERE losingEventId = ?),
        |               ?
        |           ) LIMIT 1
        """.trimMargin()
    // The read runs as read-only and outside a transaction. The redirect lookup and the row fetch
    // are one SQL statement, so they see the same snapshot.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 feeds the redirect subquery and placeholder 2 is the fallback id. Both
        // must stay bound to the same value, or the fallback looks up a different row.
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          val _tmpKind: MessageKind
          // Mapping matches byId, so a redirected row and a direct row convert the same way.
          _tmpKind = converters.stringToMessageKind(_tmp)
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
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          val _tmpInviteState: InviteState
          _tmpInviteState = converters.stringToInviteState(_tmp_5)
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
          _tmpTimeProvenance = converters.stringToTimeProvenance(_tmp_8)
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
          // The id in the returned entity is the canonical one when a redirect applied. It can
          // therefore differ from the id passed in.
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
}
