package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_NULLABLE")
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  private val __db: RoomDatabase =__db

  private val __converters: Converters =Converters()
  /**
   * Emits the latest 100 messages of a network's bouncerserv buffer, newest first. The buffer name
   * is matched lower-cased, so any capitalisation of that name qualifies.
   */
  override fun observeBouncerTranscript(networkId: Long):
      Flow<List<BouncerTranscriptRow>> {
    // Ties on serverTime fall back to timelineOrder and then id, so rows with equal timestamps
    // keep a stable order between emissions.
    val _sql: String =
        "SELECT m.sender, m.text, m.serverTime, m.isSelf\n           FROM messages m JOIN buffers b ON b.id = m.bufferId\n           WHERE b.networkId = ? AND lower(b.name) = 'bouncerserv'\n           ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC LIMIT 100"
    // The flow re-runs whenever messages or buffers change, since the query reads both tables.
    return createFlow(__db, false, arrayOf(
      "messages",
      "buffers"), {
      _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _result: MutableList<BouncerTranscriptRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: BouncerTranscriptRow
          val _tmpSender: String
          _tmpSender = _stmt.getText(0)
          val _tmpText: String
          _tmpText = _stmt.getText(1)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(2)
          val _tmpIsSelf: Boolean
          val _tmp: Int
          // SQLite has no boolean type; isSelf is stored as an integer and any non-zero value
          // reads as true.
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsSelf = _tmp != 0
          _item = BouncerTranscriptRow(_tmpSender,_tmpText,_tmpServerTime,_tmpIsSelf)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  override suspend fun initializeTimelineOrder(eventId: Long) {
    // A row that has no timeline order yet takes its own id as its order.
    val _sql: String =
        "UPDATE messages SET timelineOrder = ? WHERE id = ? AND timelineOrder = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, eventId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, eventId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun compareAndSetInviteState(
    id: Long,
    fromState: InviteState,
    toState: InviteState,
  ): Int {
    val _sql: String =
        "UPDATE messages SET inviteState = ?\n           WHERE id = ? AND inviteState = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Both states go through the same converter, so the stored form of toState and the
        // compared form of fromState always match.
        val _tmp: String? = __converters.inviteStateToString(toState)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _argIndex = 3
        val _tmp_1: String? = __converters.inviteStateToString(fromState)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp_1)
        }
        _stmt.step()
        // Reads the change count on the same connection right after step(), before the statement
        // is closed, so it reflects this UPDATE alone.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun setInviteState(id: Long, state: InviteState) {
    val _sql: String = "UPDATE messages SET inviteState = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String? = __converters.inviteStateToString(state)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun dismissInvite(id: Long): Int {
    val _sql: String =
        "UPDATE messages SET inviteState = 'DISMISSED'\n           WHERE id = ? AND inviteState IN ('PENDING', 'JOINING', 'FAILED')"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun markInvitesJoined(bufferId: Long): Int {
    val _sql: String =
        "UPDATE messages SET inviteState = 'JOINED'\n           WHERE bufferId = ? AND kind = 'INVITE'\n           AND inviteState IN ('PENDING', 'JOINING', 'FAILED')"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun failInvite(id: Long, reason: String): Int {
    val _sql: String =
        "UPDATE messages SET inviteState = 'FAILED', text = text || ' — Join failed: ' || ?\n           WHERE id = ? AND kind = 'INVITE' AND inviteState = 'JOINING'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reason)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun failJoiningInvites(bufferId: Long, reason: String): Int {
    val _sql: String =
        "UPDATE messages SET inviteState = 'FAILED', text = text || ' — Join failed: ' || ?\n           WHERE bufferId = ? AND kind = 'INVITE' AND inviteState = 'JOINING'"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reason)
        _argIndex = 2
        _stmt.bindLong(_argIndex, bufferId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reaches buffers through a subquery on networkId, so invites in every buffer of the network are
   * covered in one statement.
   */
  override suspend fun failJoiningInvitesForNetwork(networkId: Long, reason: String): Int {
    val _sql: String =
        "UPDATE messages SET inviteState = 'FAILED', text = text || ' — Join failed: ' || ?\n           WHERE kind = 'INVITE' AND inviteState = 'JOINING'\n           AND bufferId IN (SELECT id FROM buffers WHERE networkId = ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, reason)
        _argIndex = 2
        _stmt.bindLong(_argIndex, networkId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun failIfStillPending(bufferId: Long, label: String): Int {
    val _sql: String =
        "UPDATE messages SET failed = 1\n           WHERE bufferId = ? AND pendingLabel = ? AND msgid IS NULL"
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

  override suspend fun failLatestPending(bufferId: Long): Int {
    val _sql: String =
        "UPDATE messages SET failed = 1\n           WHERE id = (\n             SELECT id FROM messages\n             WHERE bufferId = ? AND pendingLabel IS NOT NULL AND msgid IS NULL AND failed = 0\n             ORDER BY id DESC LIMIT 1\n           )"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Maps each search row to a SearchHit holding the full event plus buffer and network details.
     * The bound pattern fills placeholder 1; bufferId fills the next three, and binding null there
     * is how a missing filter is passed in.
     */
    private fun searchLambda0(
      sql: String,
      pattern: String,
      bufferId: Long?,
      `this`: MessageDao_Impl,
      _connection: SQLiteConnection,
    ): List<SearchHit> {
      val _stmt: SQLiteStatement = _connection.prepare(sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, pattern)
        // The same optional buffer filter fills placeholders 2 to 4.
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
        // Columns are resolved by name rather than position, so the SELECT may list them in any
        // order, but a missing column throws before any row is read.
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
        val _columnIndexOfBufferDisplayName: Int = getColumnIndexOrThrow(_stmt, "bufferDisplayName")
        val _columnIndexOfNetworkName: Int = getColumnIndexOrThrow(_stmt, "networkName")
        val _columnIndexOfBufferType: Int = getColumnIndexOrThrow(_stmt, "bufferType")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfAvatarOverrideModel: Int =
            getColumnIndexOrThrow(_stmt, "avatarOverrideModel")
        val _columnIndexOfCaseMapping: Int = getColumnIndexOrThrow(_stmt, "caseMapping")
        val _columnIndexOfChanTypes: Int = getColumnIndexOrThrow(_stmt, "chanTypes")
        val _result: MutableList<SearchHit> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchHit
          val _tmpEvent: TimelineEventEntity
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
          _tmpSenderAccount =
              if (_stmt.isNull(_columnIndexOfSenderAccount)) null else _stmt.getText(_columnIndexOfSenderAccount)
          val _tmpKind: MessageKind
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfKind)
          // Kind, time provenance and buffer type are read as non-null text; a NULL in any of them
          // would fail here.
          _tmpKind = `this`.__converters.stringToMessageKind(_tmp)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpIrcFormattedText: String?
          _tmpIrcFormattedText =
              if (_stmt.isNull(_columnIndexOfIrcFormattedText)) null else _stmt.getText(_columnIndexOfIrcFormattedText)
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
          _tmpReplyToMsgid =
              if (_stmt.isNull(_columnIndexOfReplyToMsgid)) null else _stmt.getText(_columnIndexOfReplyToMsgid)
          val _tmpReplyToEventId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToEventId)) {
            _tmpReplyToEventId = null
          } else {
            _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
          }
          val _tmpChannelContext: String?
          _tmpChannelContext =
              if (_stmt.isNull(_columnIndexOfChannelContext)) null else _stmt.getText(_columnIndexOfChannelContext)
          val _tmpPendingLabel: String?
          _tmpPendingLabel =
              if (_stmt.isNull(_columnIndexOfPendingLabel)) null else _stmt.getText(_columnIndexOfPendingLabel)
          val _tmpFailed: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfFailed).toInt()
          _tmpFailed = _tmp_4 != 0
          val _tmpDedupKey: String
          _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
          val _tmpEventKey: String?
          _tmpEventKey =
              if (_stmt.isNull(_columnIndexOfEventKey)) null else _stmt.getText(_columnIndexOfEventKey)
          val _tmpEventPayload: String?
          _tmpEventPayload =
              if (_stmt.isNull(_columnIndexOfEventPayload)) null else _stmt.getText(_columnIndexOfEventPayload)
          val _tmpInviteState: InviteState
          val _tmp_5: String?
          _tmp_5 = if (_stmt.isNull(_columnIndexOfInviteState)) null else _stmt.getText(_columnIndexOfInviteState)
          _tmpInviteState = `this`.__converters.stringToInviteState(_tmp_5)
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
          _tmpTimeProvenance = `this`.__converters.stringToTimeProvenance(_tmp_8)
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
          _tmpNotificationClaimOwner =
              if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) null else _stmt.getText(_columnIndexOfNotificationClaimOwner)
          val _tmpSoundHandled: Boolean
          val _tmp_12: Int
          _tmp_12 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
          _tmpSoundHandled = _tmp_12 != 0
          // The event is built from the messages columns first; the buffer and network columns
          // read after it belong to the joined row of the same result.
          _tmpEvent = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          val _tmpBufferDisplayName: String
          _tmpBufferDisplayName = _stmt.getText(_columnIndexOfBufferDisplayName)
          val _tmpNetworkName: String
          _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
          val _tmpBufferType: BufferType
          val _tmp_13: String
          _tmp_13 = _stmt.getText(_columnIndexOfBufferType)
          _tmpBufferType = `this`.__converters.stringToBufferType(_tmp_13)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpAvatarOverrideModel: String?
          _tmpAvatarOverrideModel =
              if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) null else _stmt.getText(_columnIndexOfAvatarOverrideModel)
          val _tmpCaseMapping: String?
          _tmpCaseMapping =
              if (_stmt.isNull(_columnIndexOfCaseMapping)) null else _stmt.getText(_columnIndexOfCaseMapping)
          val _tmpChanTypes: String?
          _tmpChanTypes =
              if (_stmt.isNull(_columnIndexOfChanTypes)) null else _stmt.getText(_columnIndexOfChanTypes)
          _item =
              SearchHit(_tmpEvent,_tmpBufferDisplayName,_tmpNetworkName,_tmpBufferType,_tmpNetworkId,_tmpAvatarOverrideModel,_tmpCaseMapping,_tmpChanTypes)
          _result.add(_item)
        }
        // Returns an empty list when nothing matches; the statement is still closed by the finally
        // block.
        return _result
      } finally {
        _stmt.close()
      }
    }

  }
}
