package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  /**
   * This is the database that every query in this class runs against. It is assigned once, in
   * init.
   */
  private val __db: RoomDatabase

  /**
   * A single converter instance is shared by every query in this DAO.
   */
  private val __converters: Converters = Converters()

  init {
    this.__db = __db
  }

  /**
   * This reads at most one row, and the caller's SQL must contain exactly two placeholders, both
   * of which are bound to canonicalId. It returns null when there is no row. The statement is
   * always closed, even when a column lookup or a converter throws.
   */
  private fun byCanonicalIdQuery(
    _sql: String,
    canonicalId: Long,
    _impl: MessageDao_Impl,
    _connection: SQLiteConnection,
  ): TimelineEventEntity? {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, canonicalId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, canonicalId)
      // Columns are looked up by name because the caller supplies the SQL. A result that lacks any
      // of these columns throws here, before any row is read.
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
        // The kind column is read as non-null text. A value that the converter cannot map is the
        // converter's concern and is not checked here.
        _tmpKind = _impl.__converters.stringToMessageKind(_tmp)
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
        // SQLite has no boolean type. Any non-zero integer reads as true, and only 0 reads as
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
        // A NULL inviteState column is passed to the converter as null, and the entity field stays
        // nullable, unlike in observeInvitations.
        _tmpInviteState = _impl.__converters.stringToInviteState(_tmp_5)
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
        _tmpTimeProvenance = _impl.__converters.stringToTimeProvenance(_tmp_8)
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
        // The arguments are positional and must match the constructor order of
        // TimelineEventEntity. Two adjacent fields of the same type could be swapped without any
        // compile error.
        _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public override fun observeInvitations(): Flow<List<InvitationEventRow>> {
    // Invites still needing action (PENDING, JOINING, FAILED) sort first, then JOINED and
    // DISMISSED, each group newest first. timelineOrder and id break ties so that rows with the
    // same serverTime keep a stable order. An invite is hidden when it lost a redirect, or when
    // its buffer is pending close or redirected to a room.
    val _sql: String =
        """
        |SELECT m.id AS messageId, m.bufferId AS bufferId, b.networkId AS networkId,
        |                  n.name AS networkName, m.text AS text, m.eventPayload AS eventPayload,
        |                  m.inviteState AS inviteState, m.serverTime AS serverTime
        |           FROM messages m
        |           JOIN buffers b ON b.id = m.bufferId
        |           JOIN networks n ON n.id = b.networkId
        |           LEFT JOIN event_redirects redirect ON redirect.losingEventId = m.id
        |           WHERE m.kind = 'INVITE' AND m.eventPayload IS NOT NULL
        |             AND m.inviteState IN ('PENDING', 'JOINING', 'FAILED', 'JOINED', 'DISMISSED')
        |             AND redirect.losingEventId IS NULL
        |             AND b.pendingCloseAt IS NULL AND b.redirectToRoomId IS NULL
        |           ORDER BY CASE m.inviteState
        |                      WHEN 'PENDING' THEN 0 WHEN 'JOINING' THEN 0 WHEN 'FAILED' THEN 0 ELSE 1
        |                    END,
        |                    m.serverTime DESC, m.timelineOrder DESC, m.id DESC
        """.trimMargin()
    // The Flow re-runs the whole query whenever any of these four tables changes. A table that is
    // joined in the query but left out of this list would not cause a refresh when it changes.
    return createFlow(__db, false, arrayOf("messages", "buffers", "networks", "event_redirects")) {
      _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // These indices are fixed positions in the SELECT list instead of name lookups, so
        // reordering the selected columns silently shifts every field read here.
        val _columnIndexOfMessageId: Int = 0
        val _columnIndexOfBufferId: Int = 1
        val _columnIndexOfNetworkId: Int = 2
        val _columnIndexOfNetworkName: Int = 3
        val _columnIndexOfText: Int = 4
        val _columnIndexOfEventPayload: Int = 5
        val _columnIndexOfInviteState: Int = 6
        val _columnIndexOfServerTime: Int = 7
        val _result: MutableList<InvitationEventRow> = mutableListOf()
        // An empty result emits an empty list, not null.
        while (_stmt.step()) {
          val _item: InvitationEventRow
          val _tmpMessageId: Long
          _tmpMessageId = _stmt.getLong(_columnIndexOfMessageId)
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNetworkName: String
          _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpEventPayload: String
          // eventPayload is read without a null check, which holds only because the WHERE clause
          // requires that it IS NOT NULL.
          _tmpEventPayload = _stmt.getText(_columnIndexOfEventPayload)
          val _tmpInviteState: InviteState
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfInviteState)
          }
          // The query only admits five known invite states. A stored value that the converter maps
          // to null therefore stops the whole emission with an IllegalStateException; the row is
          // not skipped.
          val _tmp_1: InviteState? = __converters.stringToInviteState(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'io.github.renvimex.motd.`data`.db.InviteState', but it was NULL.")
          } else {
            _tmpInviteState = _tmp_1
          }
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          _item =
              InvitationEventRow(_tmpMessageId,_tmpBufferId,_tmpNetworkId,_tmpNetworkName,_tmpText,_tmpEventPayload,_tmpInviteState,_tmpServerTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to limit notification candidates from one buffer that come after the cursor, newest
   * first. Self-sent rows, failed rows and the excluded event are left out.
   */
  public override suspend fun recentNotifiable(
    bufferId: Long,
    afterTime: Long,
    afterEventId: Long,
    queryRoom: Boolean,
    excludeEventId: Long,
    limit: Int,
  ): List<TimelineEventEntity> {
    // Rows after the cursor (afterTime, afterEventId) in the order serverTime, then timelineOrder,
    // then id. The cursor's own timelineOrder is looked up by id, and when that row no longer
    // exists COALESCE falls back to afterEventId itself. Example: afterTime 1000 with cursor row
    // 42 at timelineOrder 7 keeps rows with serverTime 1001, or serverTime 1000 with timelineOrder
    // 8, or serverTime 1000 with timelineOrder 7 and id 43.
    val _sql: String =
        """
        |SELECT * FROM messages
        |           WHERE bufferId = ? AND id != ?
        |              AND isSelf = 0 AND failed = 0 AND (
        |                  serverTime > ? OR (serverTime = ? AND (
        |                      timelineOrder > COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |                      OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |                          AND id > ?)
        |                  ))
        |              )
        |             AND kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        |             AND (? = 1 OR hasMention = 1
        |                  OR (notificationWatched = 1 AND kind IN ('PRIVMSG', 'ACTION')))
        |           ORDER BY serverTime DESC, timelineOrder DESC, id DESC
        |           LIMIT ?
        """.trimMargin()
    // This runs as a single read. It completes once and is not a Flow, so later inserts do not
    // re-run it.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The binds must follow the order of the placeholders in the query. Placeholders 3 and 4
        // both take afterTime, and 5 through 9 all take afterEventId, because each use of a value
        // in the SQL needs its own placeholder.
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, excludeEventId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, afterTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, afterTime)
        _argIndex = 5
        _stmt.bindLong(_argIndex, afterEventId)
        _argIndex = 6
        _stmt.bindLong(_argIndex, afterEventId)
        _argIndex = 7
        _stmt.bindLong(_argIndex, afterEventId)
        _argIndex = 8
        _stmt.bindLong(_argIndex, afterEventId)
        _argIndex = 9
        _stmt.bindLong(_argIndex, afterEventId)
        _argIndex = 10
        // queryRoom becomes the literal 1 or 0 so that "? = 1" in the query admits every row of
        // the kinds PRIVMSG, NOTICE and ACTION. With 0, only mentions, or PRIVMSG and ACTION rows
        // on a watched event, pass.
        val _tmp: Int = if (queryRoom) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 11
        // The limit is applied after the newest-first ordering, so a limit of 5 returns the five
        // latest qualifying rows and not the five earliest. A negative value gives no limit in
        // SQLite.
        _stmt.bindLong(_argIndex, limit.toLong())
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
        val _result: MutableList<TimelineEventEntity> = mutableListOf()
        // Every matching row becomes an item, so an empty list means that nothing qualified. It
        // does not mean an error.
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
          _item =
              TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row matching both bufferId and eventKey, or null when there is none. With no
   * ORDER BY, which row comes back when several rows share the key is up to SQLite.
   */
  public override suspend fun byEventKey(bufferId: Long, eventKey: String): TimelineEventEntity? {
    val _sql: String = "SELECT * FROM messages WHERE bufferId = ? AND eventKey = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        // eventKey is bound as text. A key stored as NULL never matches, because "= ?" is not true
        // for NULL.
        _stmt.bindText(_argIndex, eventKey)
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
}
