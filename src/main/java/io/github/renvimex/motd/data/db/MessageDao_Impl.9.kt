package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room-style DAO over the "messages" table and the "event_redirects" table. Every statement is
 * prepared per call and closed in a finally block, so a failing bind or read still releases it.
 */
class MessageDao_Impl(
  private val __db: RoomDatabase,
) : MessageDao {
  /**
   * One converter instance is shared by every query here, both to bind enum values and to map
   * stored strings back.
   */
  private val __converters: Converters = Converters()

  /**
   * Matches on exact text, so any difference in whitespace or case between the stored and given
   * text excludes a row.
   */
  override suspend fun findDurableIncomingCandidatesByText(
    bufferId: Long,
    kind: MessageKind,
    text: String,
    from: Long,
    to: Long,
  ): List<TimelineEventEntity> {
    // Candidate incoming lines for a text match. They must be durable (no pending label and not
    // failed), not self-sent, and from the actor normalized to 'nickserv', within an inclusive
    // server-time window. BETWEEN includes both ends, so from=100, to=200 matches 100 and 200.
    // When from > to nothing matches.
    val _sql: String =
        "SELECT * FROM messages WHERE bufferId = ? AND pendingLabel IS NULL AND failed = 0\n" +
                "              AND isSelf = 0 AND normalizedActor = 'nickserv'\n" +
                "              AND kind = ? AND text = ? AND serverTime BETWEEN ? AND ?\n" +
                "              ORDER BY serverTime DESC, timelineOrder DESC, id DESC"
    // Runs as a read-only suspending call; the boolean flags passed here mark it as reading and
    // not writing.
    return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, bufferId)
            _argIndex = 2
            // Kind is bound through the same converter used to read it back. Changing the stored
            // string form of MessageKind would require both sides to agree, or the equality filter
            // would stop matching.
            _stmt.bindText(_argIndex, __converters.messageKindToString(kind))
            _argIndex = 3
            _stmt.bindText(_argIndex, text)
            _argIndex = 4
            _stmt.bindLong(_argIndex, from)
            _argIndex = 5
            _stmt.bindLong(_argIndex, to)
            // Column positions are resolved by name. A missing column throws before any row is
            // read, instead of mapping fields silently out of place.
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
            // Returns an empty list, not null, when no candidate matches.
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
              // Kind is not nullable here. A stored string the converter cannot map fails the
              // whole query, not just this row.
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
              // Booleans are stored as integers. Any non-zero value reads as true, so 2 is treated
              // the same as 1.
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
              // A NULL invite state is passed to the converter as null, not skipped. Whatever the
              // converter returns for null ends up in the entity.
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
              // Time provenance is read as non-null text. A NULL in this column would fail here.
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
              // The constructor arguments are positional. Their order must track the entity's
              // parameter order exactly, or same-typed fields such as the many Booleans would be
              // swapped without a compile error.
              _item =
                  TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
              _result.add(_item)
            }
            _result
        } finally {
          // Closing happens even when a converter throws, so no statement outlives the query.
          _stmt.close()
        }
    }
  }

  override fun observeReplyTarget(
    bufferId: Long,
    eventId: Long?,
    msgid: String?,
  ): Flow<TimelineEventEntity?> {
    // Resolves a reply target in two stages. First it follows a redirect from a losing event id to
    // its canonical id, or keeps the given id when no redirect row exists, and accepts that row
    // only if it lives in this buffer. Only when that yields nothing does it fall back to a msgid
    // lookup in the same buffer. Example: eventId 7 redirected to 12 in buffer 3 returns row 12,
    // even if msgid names another row.
    val _sql: String =
        "SELECT * FROM messages WHERE id = COALESCE(\n" +
                "               (SELECT id FROM messages WHERE bufferId = ? AND id = COALESCE(\n" +
                "                   (SELECT canonicalEventId FROM event_redirects WHERE losingEventId = ?),\n" +
                "                   ?\n" +
                "               )),\n" +
                "               (SELECT id FROM messages WHERE bufferId = ? AND msgid = ? LIMIT 1)\n" +
                "           ) LIMIT 1"
    // The flow watches both "messages" and "event_redirects", because a new redirect row can
    // change which message this query returns without any message row changing. Dropping
    // "event_redirects" would leave observers holding the losing event.
    return createFlow(__db, false, arrayOf("messages", "event_redirects")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        // The event id is bound twice: once for the redirect lookup, once as its fallback.
        _argIndex = 2
        // A null eventId binds SQL NULL. "losingEventId = NULL" matches nothing and "id = NULL" is
        // never true, so the first branch yields NULL and the msgid fallback decides alone.
        if (eventId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, eventId)
        }
        _argIndex = 3
        if (eventId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, eventId)
        }
        // The buffer id is bound a second time for the msgid branch. Without that filter, a msgid
        // shared across buffers could pull a reply target from another buffer.
        _argIndex = 4
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 5
        // A null msgid makes "msgid = NULL" false for every row. When eventId is also null, the
        // flow emits null instead of failing.
        if (msgid == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, msgid)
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
        // Only the first row is read. The outer LIMIT 1 and the id equality already allow at most
        // one match. An empty result emits null so observers can show a missing target.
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
          _result =
              TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun observeMsgid(id: Long): Flow<String?> {
    val _sql: String = "SELECT msgid FROM messages WHERE id = ? LIMIT 1"
    // Emits the msgid of exactly this row, with no redirect following. A missing row and a NULL
    // msgid both emit null.
    return createFlow(__db, false, arrayOf("messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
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

  override fun observeCanonicalMsgid(id: Long): Flow<String?> {
    // Maps an event id to the msgid of its canonical event. A redirect row for this id wins,
    // otherwise the id itself is used. Example: id 5 with a redirect to 9 yields row 9's msgid.
    // Without a redirect it yields row 5's msgid.
    val _sql: String =
        "SELECT msgid FROM messages WHERE id = COALESCE(\n" +
                "               (SELECT canonicalEventId FROM event_redirects WHERE losingEventId = ?),\n" +
                "               ?\n" +
                "           ) LIMIT 1"
    // Watches "event_redirects" as well as "messages", so adding a redirect re-emits the canonical
    // msgid even though no message row changed.
    return createFlow(__db, false, arrayOf("messages", "event_redirects")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same id fills both placeholders: first as the redirect lookup key, then as the
        // COALESCE fallback. Both must stay bound, or the fallback would be NULL and no row would
        // match when no redirect exists.
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // Two cases both emit null and cannot be told apart: no row found, and a row whose msgid
        // column is NULL.
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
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

  override suspend fun findSelfEchoCandidate(
    bufferId: Long,
    text: String,
    lo: Long,
    hi: Long,
  ): TimelineEventEntity? {
    // Finds the local row that an echoed self message should pair with. A row still carrying a
    // pending label qualifies whatever its time is. A row without a label must fall inside the
    // inclusive lo..hi server-time window.
    val _sql: String =
        "SELECT * FROM messages WHERE bufferId = ? AND isSelf = 1 AND text = ?\n" +
                "          AND (pendingLabel IS NOT NULL OR serverTime BETWEEN ? AND ?)\n" +
                "          ORDER BY (pendingLabel IS NOT NULL) DESC, serverTime DESC, timelineOrder DESC, id DESC LIMIT 1"
    // Same read-only suspending call as the other lookups. It returns null when no row qualifies.
    return performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindLong(_argIndex, bufferId)
          _argIndex = 2
          _stmt.bindText(_argIndex, text)
          _argIndex = 3
          _stmt.bindLong(_argIndex, lo)
          _argIndex = 4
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
            _result =
                TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
    }
  }

  public companion object {
    /**
     * Returns an empty list even though a Converters instance is used above, so nothing beyond
     * this class supplies converters to it.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
