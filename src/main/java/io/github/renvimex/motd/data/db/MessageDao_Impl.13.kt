package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndex
import androidx.room.util.performSuspending
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:no-consecutive-comments", "KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MemberVisibilityCanBePrivate", "FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "RedundantVisibilityModifier")
public class MessageDao_Impl(
  private val __db: RoomDatabase,
) : MessageDao {
  private val __converters: Converters = Converters()

  override suspend fun rawMessage(query: SupportSQLiteQuery): TimelineEventEntity? {
    val _stmt = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _clientSql = _stmt.sql
    // The two flags passed here mark the call as a read-only transaction without a write, which
    // matches these methods, since they only run SELECT statements.
    return performSuspending(__db, true, false) { _connection ->
      val _stmtAndReleaseFunction = _connection.prepare(_clientSql)
      try {
        _stmt.getBindingFunction().invoke(_stmtAndReleaseFunction)
        val _result = if (_stmtAndReleaseFunction.step()) {
          __entityStatementConverter_ioGithubRenvimexMotdDataDbTimelineEventEntity(_stmtAndReleaseFunction)
        } else {
          null
        }
        _result
      } finally {
        _stmtAndReleaseFunction.close()
      }
    }
  }

  override suspend fun rawMessages(query: SupportSQLiteQuery): List<TimelineEventEntity> {
    val _stmt = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _clientSql = _stmt.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmtAndReleaseFunction = _connection.prepare(_clientSql)
      try {
        _stmt.getBindingFunction().invoke(_stmtAndReleaseFunction)
        val _result = mutableListOf<TimelineEventEntity>()
        // Rows are read until step() returns false, so an empty result gives an empty list, never
        // null.
        while (_stmtAndReleaseFunction.step()) {
          val _item: TimelineEventEntity = __entityStatementConverter_ioGithubRenvimexMotdDataDbTimelineEventEntity(_stmtAndReleaseFunction)
          _result.add(_item)
        }
        _result
      } finally {
        _stmtAndReleaseFunction.close()
      }
    }
  }

  override suspend fun rawThreadRows(query: SupportSQLiteQuery): List<ThreadTraversalRow> {
    val _stmt = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _clientSql = _stmt.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmtAndReleaseFunction = _connection.prepare(_clientSql)
      try {
        _stmt.getBindingFunction().invoke(_stmtAndReleaseFunction)
        // Column positions are looked up by name once per call, not once per row. A name missing
        // from the result gives -1, and the row loop then uses a default or fails, so the raw SQL
        // must alias its columns exactly as written here.
        val _columnIndexOfTraversalDepth = getColumnIndex(_stmtAndReleaseFunction, "traversalDepth")
        val _columnIndexOfTraversalCycle = getColumnIndex(_stmtAndReleaseFunction, "traversalCycle")
        val _columnIndexOfTraversalVisible = getColumnIndex(_stmtAndReleaseFunction, "traversalVisible")
        val _columnIndexOfId = getColumnIndex(_stmtAndReleaseFunction, "id")
        val _columnIndexOfBufferId = getColumnIndex(_stmtAndReleaseFunction, "bufferId")
        val _columnIndexOfMsgid = getColumnIndex(_stmtAndReleaseFunction, "msgid")
        val _columnIndexOfServerTime = getColumnIndex(_stmtAndReleaseFunction, "serverTime")
        val _columnIndexOfSender = getColumnIndex(_stmtAndReleaseFunction, "sender")
        val _columnIndexOfNormalizedActor = getColumnIndex(_stmtAndReleaseFunction, "normalizedActor")
        val _columnIndexOfSenderAccount = getColumnIndex(_stmtAndReleaseFunction, "senderAccount")
        val _columnIndexOfKind = getColumnIndex(_stmtAndReleaseFunction, "kind")
        val _columnIndexOfText = getColumnIndex(_stmtAndReleaseFunction, "text")
        val _columnIndexOfIrcFormattedText = getColumnIndex(_stmtAndReleaseFunction, "ircFormattedText")
        val _columnIndexOfIsSelf = getColumnIndex(_stmtAndReleaseFunction, "isSelf")
        val _columnIndexOfIsBot = getColumnIndex(_stmtAndReleaseFunction, "isBot")
        val _columnIndexOfHasMention = getColumnIndex(_stmtAndReleaseFunction, "hasMention")
        val _columnIndexOfReplyToMsgid = getColumnIndex(_stmtAndReleaseFunction, "replyToMsgid")
        val _columnIndexOfReplyToEventId = getColumnIndex(_stmtAndReleaseFunction, "replyToEventId")
        val _columnIndexOfChannelContext = getColumnIndex(_stmtAndReleaseFunction, "channelContext")
        val _columnIndexOfPendingLabel = getColumnIndex(_stmtAndReleaseFunction, "pendingLabel")
        val _columnIndexOfFailed = getColumnIndex(_stmtAndReleaseFunction, "failed")
        val _columnIndexOfDedupKey = getColumnIndex(_stmtAndReleaseFunction, "dedupKey")
        val _columnIndexOfEventKey = getColumnIndex(_stmtAndReleaseFunction, "eventKey")
        val _columnIndexOfEventPayload = getColumnIndex(_stmtAndReleaseFunction, "eventPayload")
        val _columnIndexOfInviteState = getColumnIndex(_stmtAndReleaseFunction, "inviteState")
        val _columnIndexOfServerTimeAuthoritative = getColumnIndex(_stmtAndReleaseFunction, "serverTimeAuthoritative")
        val _columnIndexOfTimelineOrder = getColumnIndex(_stmtAndReleaseFunction, "timelineOrder")
        val _columnIndexOfTimelineOrderConfirmed = getColumnIndex(_stmtAndReleaseFunction, "timelineOrderConfirmed")
        val _columnIndexOfTimeProvenance = getColumnIndex(_stmtAndReleaseFunction, "timeProvenance")
        val _columnIndexOfNotificationWatched = getColumnIndex(_stmtAndReleaseFunction, "notificationWatched")
        val _columnIndexOfNotificationHandled = getColumnIndex(_stmtAndReleaseFunction, "notificationHandled")
        val _columnIndexOfNotificationClaimed = getColumnIndex(_stmtAndReleaseFunction, "notificationClaimed")
        val _columnIndexOfNotificationClaimOwner = getColumnIndex(_stmtAndReleaseFunction, "notificationClaimOwner")
        val _columnIndexOfSoundHandled = getColumnIndex(_stmtAndReleaseFunction, "soundHandled")
        val _result = mutableListOf<ThreadTraversalRow>()
        while (_stmtAndReleaseFunction.step()) {
          // A missing column falls back to the type default. A query that leaves out
          // traversalDepth yields depth 0 for every row, not an error.
          val _tmpTraversalDepth: Int
          if (_columnIndexOfTraversalDepth == -1) {
            _tmpTraversalDepth = 0
          } else {
            // SQLite integers are 64-bit and are narrowed with toInt(). A depth above
            // Int.MAX_VALUE would wrap, though in practice depths stay small.
            _tmpTraversalDepth = _stmtAndReleaseFunction.getLong(_columnIndexOfTraversalDepth).toInt()
          }
          val _tmpTraversalCycle: Boolean
          if (_columnIndexOfTraversalCycle == -1) {
            _tmpTraversalCycle = false
          } else {
            // Booleans are stored as integers, and any nonzero value reads as true. For example, 2
            // maps to true and 0 maps to false.
            _tmpTraversalCycle = _stmtAndReleaseFunction.getLong(_columnIndexOfTraversalCycle).toInt() != 0
          }
          val _tmpTraversalVisible: Boolean
          if (_columnIndexOfTraversalVisible == -1) {
            _tmpTraversalVisible = false
          } else {
            _tmpTraversalVisible = _stmtAndReleaseFunction.getLong(_columnIndexOfTraversalVisible).toInt() != 0
          }
          val _tmpId: Long
          if (_columnIndexOfId == -1) {
            // A missing id column silently produces id 0 rather than failing, so callers cannot
            // tell an absent column from a real row id of 0.
            _tmpId = 0L
          } else {
            _tmpId = _stmtAndReleaseFunction.getLong(_columnIndexOfId)
          }
          val _tmpBufferId: Long
          if (_columnIndexOfBufferId == -1) {
            _tmpBufferId = 0L
          } else {
            _tmpBufferId = _stmtAndReleaseFunction.getLong(_columnIndexOfBufferId)
          }
          val _tmpMsgid: String?
          if (_columnIndexOfMsgid == -1) {
            _tmpMsgid = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfMsgid)) {
              _tmpMsgid = null
            } else {
              _tmpMsgid = _stmtAndReleaseFunction.getText(_columnIndexOfMsgid)
            }
          }
          val _tmpServerTime: Long
          if (_columnIndexOfServerTime == -1) {
            _tmpServerTime = 0L
          } else {
            _tmpServerTime = _stmtAndReleaseFunction.getLong(_columnIndexOfServerTime)
          }
          // Non-null String columns have no default, so a query that omits sender fails on the
          // first row. An empty result set never reaches this check.
          val _tmpSender: String
          if (_columnIndexOfSender == -1) {
            error("Missing column 'sender' for a NON-NULL value, column not found in result.")
          } else {
            // getText is called without an isNull check because the entity field is non-null. A
            // NULL stored in this column is not guarded against here.
            _tmpSender = _stmtAndReleaseFunction.getText(_columnIndexOfSender)
          }
          val _tmpNormalizedActor: String
          if (_columnIndexOfNormalizedActor == -1) {
            error("Missing column 'normalizedActor' for a NON-NULL value, column not found in result.")
          } else {
            _tmpNormalizedActor = _stmtAndReleaseFunction.getText(_columnIndexOfNormalizedActor)
          }
          val _tmpSenderAccount: String?
          if (_columnIndexOfSenderAccount == -1) {
            _tmpSenderAccount = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfSenderAccount)) {
              _tmpSenderAccount = null
            } else {
              _tmpSenderAccount = _stmtAndReleaseFunction.getText(_columnIndexOfSenderAccount)
            }
          }
          val _tmpKind: MessageKind
          if (_columnIndexOfKind == -1) {
            error("Missing column 'kind' for a NON-NULL value, column not found in result.")
          } else {
            val _tmp_1: String = _stmtAndReleaseFunction.getText(_columnIndexOfKind)
            // kind is stored as text and mapped back through Converters. Text that the converter
            // does not accept fails inside that call, not here.
            _tmpKind = __converters.stringToMessageKind(_tmp_1)
          }
          val _tmpText: String
          if (_columnIndexOfText == -1) {
            error("Missing column 'text' for a NON-NULL value, column not found in result.")
          } else {
            _tmpText = _stmtAndReleaseFunction.getText(_columnIndexOfText)
          }
          val _tmpIrcFormattedText: String?
          if (_columnIndexOfIrcFormattedText == -1) {
            _tmpIrcFormattedText = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfIrcFormattedText)) {
              _tmpIrcFormattedText = null
            } else {
              _tmpIrcFormattedText = _stmtAndReleaseFunction.getText(_columnIndexOfIrcFormattedText)
            }
          }
          val _tmpIsSelf: Boolean
          if (_columnIndexOfIsSelf == -1) {
            _tmpIsSelf = false
          } else {
            _tmpIsSelf = _stmtAndReleaseFunction.getLong(_columnIndexOfIsSelf).toInt() != 0
          }
          val _tmpIsBot: Boolean
          if (_columnIndexOfIsBot == -1) {
            _tmpIsBot = false
          } else {
            _tmpIsBot = _stmtAndReleaseFunction.getLong(_columnIndexOfIsBot).toInt() != 0
          }
          val _tmpHasMention: Boolean
          if (_columnIndexOfHasMention == -1) {
            _tmpHasMention = false
          } else {
            _tmpHasMention = _stmtAndReleaseFunction.getLong(_columnIndexOfHasMention).toInt() != 0
          }
          val _tmpReplyToMsgid: String?
          if (_columnIndexOfReplyToMsgid == -1) {
            _tmpReplyToMsgid = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfReplyToMsgid)) {
              _tmpReplyToMsgid = null
            } else {
              _tmpReplyToMsgid = _stmtAndReleaseFunction.getText(_columnIndexOfReplyToMsgid)
            }
          }
          val _tmpReplyToEventId: Long?
          if (_columnIndexOfReplyToEventId == -1) {
            _tmpReplyToEventId = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfReplyToEventId)) {
              _tmpReplyToEventId = null
            } else {
              _tmpReplyToEventId = _stmtAndReleaseFunction.getLong(_columnIndexOfReplyToEventId)
            }
          }
          val _tmpChannelContext: String?
          if (_columnIndexOfChannelContext == -1) {
            _tmpChannelContext = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfChannelContext)) {
              _tmpChannelContext = null
            } else {
              _tmpChannelContext = _stmtAndReleaseFunction.getText(_columnIndexOfChannelContext)
            }
          }
          val _tmpPendingLabel: String?
          if (_columnIndexOfPendingLabel == -1) {
            _tmpPendingLabel = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfPendingLabel)) {
              _tmpPendingLabel = null
            } else {
              _tmpPendingLabel = _stmtAndReleaseFunction.getText(_columnIndexOfPendingLabel)
            }
          }
          val _tmpFailed: Boolean
          if (_columnIndexOfFailed == -1) {
            _tmpFailed = false
          } else {
            _tmpFailed = _stmtAndReleaseFunction.getLong(_columnIndexOfFailed).toInt() != 0
          }
          // dedupKey is required just like sender. Leaving it out of a raw projection fails the
          // row instead of falling back to a default.
          val _tmpDedupKey: String
          if (_columnIndexOfDedupKey == -1) {
            error("Missing column 'dedupKey' for a NON-NULL value, column not found in result.")
          } else {
            _tmpDedupKey = _stmtAndReleaseFunction.getText(_columnIndexOfDedupKey)
          }
          val _tmpEventKey: String?
          if (_columnIndexOfEventKey == -1) {
            _tmpEventKey = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfEventKey)) {
              _tmpEventKey = null
            } else {
              _tmpEventKey = _stmtAndReleaseFunction.getText(_columnIndexOfEventKey)
            }
          }
          val _tmpEventPayload: String?
          if (_columnIndexOfEventPayload == -1) {
            _tmpEventPayload = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfEventPayload)) {
              _tmpEventPayload = null
            } else {
              _tmpEventPayload = _stmtAndReleaseFunction.getText(_columnIndexOfEventPayload)
            }
          }
          val _tmpInviteState: InviteState?
          if (_columnIndexOfInviteState == -1) {
            _tmpInviteState = null
          } else {
            // The null check runs before conversion, so stringToInviteState receives null both for
            // a SQL NULL and for a column that is present but empty of a value. When the column is
            // missing entirely, the converter is skipped and the result is null.
            val _tmp_2: String?
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfInviteState)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmtAndReleaseFunction.getText(_columnIndexOfInviteState)
            }
            _tmpInviteState = __converters.stringToInviteState(_tmp_2)
          }
          val _tmpServerTimeAuthoritative: Boolean
          if (_columnIndexOfServerTimeAuthoritative == -1) {
            _tmpServerTimeAuthoritative = false
          } else {
            _tmpServerTimeAuthoritative = _stmtAndReleaseFunction.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
          }
          val _tmpTimelineOrder: Long
          if (_columnIndexOfTimelineOrder == -1) {
            _tmpTimelineOrder = 0L
          } else {
            _tmpTimelineOrder = _stmtAndReleaseFunction.getLong(_columnIndexOfTimelineOrder)
          }
          val _tmpTimelineOrderConfirmed: Boolean
          if (_columnIndexOfTimelineOrderConfirmed == -1) {
            _tmpTimelineOrderConfirmed = false
          } else {
            _tmpTimelineOrderConfirmed = _stmtAndReleaseFunction.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
          }
          val _tmpTimeProvenance: TimeProvenance
          if (_columnIndexOfTimeProvenance == -1) {
            error("Missing column 'timeProvenance' for a NON-NULL value, column not found in result.")
          } else {
            val _tmp_3: String = _stmtAndReleaseFunction.getText(_columnIndexOfTimeProvenance)
            // timeProvenance is required and converted from text, just like kind.
            _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_3)
          }
          val _tmpNotificationWatched: Boolean
          if (_columnIndexOfNotificationWatched == -1) {
            _tmpNotificationWatched = false
          } else {
            _tmpNotificationWatched = _stmtAndReleaseFunction.getLong(_columnIndexOfNotificationWatched).toInt() != 0
          }
          val _tmpNotificationHandled: Boolean
          if (_columnIndexOfNotificationHandled == -1) {
            _tmpNotificationHandled = false
          } else {
            _tmpNotificationHandled = _stmtAndReleaseFunction.getLong(_columnIndexOfNotificationHandled).toInt() != 0
          }
          val _tmpNotificationClaimed: Boolean
          if (_columnIndexOfNotificationClaimed == -1) {
            _tmpNotificationClaimed = false
          } else {
            _tmpNotificationClaimed = _stmtAndReleaseFunction.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
          }
          val _tmpNotificationClaimOwner: String?
          if (_columnIndexOfNotificationClaimOwner == -1) {
            _tmpNotificationClaimOwner = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfNotificationClaimOwner)) {
              _tmpNotificationClaimOwner = null
            } else {
              _tmpNotificationClaimOwner = _stmtAndReleaseFunction.getText(_columnIndexOfNotificationClaimOwner)
            }
          }
          val _tmpSoundHandled: Boolean
          if (_columnIndexOfSoundHandled == -1) {
            _tmpSoundHandled = false
          } else {
            _tmpSoundHandled = _stmtAndReleaseFunction.getLong(_columnIndexOfSoundHandled).toInt() != 0
          }
          // The arguments are positional and must follow TimelineEventEntity's constructor order.
          // Reordering the fields there without updating this call would assign values to the
          // wrong properties.
          val _tmpEntity: TimelineEventEntity = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          // The traversal fields wrap the entity rather than living inside it, which lets the same
          // column set carry per-query depth, cycle and visibility data.
          val _item: ThreadTraversalRow = ThreadTraversalRow(_tmpEntity,_tmpTraversalDepth,_tmpTraversalCycle,_tmpTraversalVisible)
          _result.add(_item)
        }
        _result
      } finally {
        _stmtAndReleaseFunction.close()
      }
    }
  }

  override fun observeRawMessage(query: SupportSQLiteQuery): Flow<TimelineEventEntity?> {
    val _stmt = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _clientSql = _stmt.sql
    // The flow re-runs the query whenever Room sees a write to the "messages" table. Rows read
    // from other tables by the raw SQL do not trigger a re-run unless they are added to this
    // array.
    return createFlow(__db, false, arrayOf("messages")) { _connection ->
      val _stmtAndReleaseFunction = _connection.prepare(_clientSql)
      try {
        _stmt.getBindingFunction().invoke(_stmtAndReleaseFunction)
        val _result = if (_stmtAndReleaseFunction.step()) {
          __entityStatementConverter_ioGithubRenvimexMotdDataDbTimelineEventEntity(_stmtAndReleaseFunction)
        } else {
          null
        }
        _result
      } finally {
        _stmtAndReleaseFunction.close()
      }
    }
  }

  override suspend fun rawCount(query: SupportSQLiteQuery): Int {
    val _stmt = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _clientSql = _stmt.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmtAndReleaseFunction = _connection.prepare(_clientSql)
      try {
        _stmt.getBindingFunction().invoke(_stmtAndReleaseFunction)
        // rawMessage and observeRawMessage also read just one row, returning null when the result
        // is empty and ignoring any rows after the first.
        val _result = if (_stmtAndReleaseFunction.step()) {
          // Only the first column of the first row is read. A query with no rows returns 0, and a
          // NULL in that column also reads as 0 through getLong.
          _stmtAndReleaseFunction.getLong(0).toInt()
        } else {
          0
        }
        _result
      } finally {
        _stmtAndReleaseFunction.close()
      }
    }
  }

  override suspend fun rawChatListVisibility(query: SupportSQLiteQuery): List<ChatListVisibilityRow> {
    val _stmt = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
    val _clientSql = _stmt.sql
    return performSuspending(__db, true, false) { _connection ->
      val _stmtAndReleaseFunction = _connection.prepare(_clientSql)
      try {
        _stmt.getBindingFunction().invoke(_stmtAndReleaseFunction)
        // Every column in this projection is optional. A missing bufferId gives 0, a missing
        // last-message field gives null, and a missing count gives 0.
        val _columnIndexOfBufferId = getColumnIndex(_stmtAndReleaseFunction, "bufferId")
        val _columnIndexOfLastMessageText = getColumnIndex(_stmtAndReleaseFunction, "lastMessageText")
        val _columnIndexOfLastMessageSender = getColumnIndex(_stmtAndReleaseFunction, "lastMessageSender")
        val _columnIndexOfLastMessageTime = getColumnIndex(_stmtAndReleaseFunction, "lastMessageTime")
        val _columnIndexOfUnreadCount = getColumnIndex(_stmtAndReleaseFunction, "unreadCount")
        val _columnIndexOfMentionCount = getColumnIndex(_stmtAndReleaseFunction, "mentionCount")
        val _result = mutableListOf<ChatListVisibilityRow>()
        while (_stmtAndReleaseFunction.step()) {
          val _tmpBufferId: Long
          if (_columnIndexOfBufferId == -1) {
            _tmpBufferId = 0L
          } else {
            _tmpBufferId = _stmtAndReleaseFunction.getLong(_columnIndexOfBufferId)
          }
          val _tmpLastMessageText: String?
          if (_columnIndexOfLastMessageText == -1) {
            _tmpLastMessageText = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfLastMessageText)) {
              _tmpLastMessageText = null
            } else {
              _tmpLastMessageText = _stmtAndReleaseFunction.getText(_columnIndexOfLastMessageText)
            }
          }
          val _tmpLastMessageSender: String?
          if (_columnIndexOfLastMessageSender == -1) {
            _tmpLastMessageSender = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfLastMessageSender)) {
              _tmpLastMessageSender = null
            } else {
              _tmpLastMessageSender = _stmtAndReleaseFunction.getText(_columnIndexOfLastMessageSender)
            }
          }
          val _tmpLastMessageTime: Long?
          if (_columnIndexOfLastMessageTime == -1) {
            _tmpLastMessageTime = null
          } else {
            if (_stmtAndReleaseFunction.isNull(_columnIndexOfLastMessageTime)) {
              _tmpLastMessageTime = null
            } else {
              // lastMessageTime stays null when the column holds NULL, for instance in a buffer
              // with no messages, rather than collapsing to 0.
              _tmpLastMessageTime = _stmtAndReleaseFunction.getLong(_columnIndexOfLastMessageTime)
            }
          }
          val _tmpUnreadCount: Int
          if (_columnIndexOfUnreadCount == -1) {
            _tmpUnreadCount = 0
          } else {
            // Counts are narrowed from Long to Int. A count above Int.MAX_VALUE would wrap to a
            // negative number.
            _tmpUnreadCount = _stmtAndReleaseFunction.getLong(_columnIndexOfUnreadCount).toInt()
          }
          val _tmpMentionCount: Int
          if (_columnIndexOfMentionCount == -1) {
            _tmpMentionCount = 0
          } else {
            _tmpMentionCount = _stmtAndReleaseFunction.getLong(_columnIndexOfMentionCount).toInt()
          }
          val _item: ChatListVisibilityRow = ChatListVisibilityRow(_tmpBufferId,_tmpLastMessageText,_tmpLastMessageSender,_tmpLastMessageTime,_tmpUnreadCount,_tmpMentionCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmtAndReleaseFunction.close()
      }
    }
  }
}
