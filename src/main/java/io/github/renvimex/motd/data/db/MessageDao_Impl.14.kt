package io.github.renvimex.motd.data.db

import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class MessageDao_Impl : MessageDao {
  private val __converters: Converters = Converters()

  // Reads one TimelineEventEntity from the current row, looking columns up by name.
  private fun __entityStatementConverter_ioGithubRenvimexMotdDataDbTimelineEventEntity(statement: SQLiteStatement): TimelineEventEntity {
    val columnIndex: Int = getColumnIndex(statement, "id")
    val columnIndex_1: Int = getColumnIndex(statement, "bufferId")
    val columnIndex_2: Int = getColumnIndex(statement, "msgid")
    val columnIndex_3: Int = getColumnIndex(statement, "serverTime")
    val columnIndex_4: Int = getColumnIndex(statement, "sender")
    val columnIndex_5: Int = getColumnIndex(statement, "normalizedActor")
    val columnIndex_6: Int = getColumnIndex(statement, "senderAccount")
    val columnIndex_7: Int = getColumnIndex(statement, "kind")
    val columnIndex_8: Int = getColumnIndex(statement, "text")
    val columnIndex_9: Int = getColumnIndex(statement, "ircFormattedText")
    val columnIndex_10: Int = getColumnIndex(statement, "isSelf")
    val columnIndex_11: Int = getColumnIndex(statement, "isBot")
    val columnIndex_12: Int = getColumnIndex(statement, "hasMention")
    val columnIndex_13: Int = getColumnIndex(statement, "replyToMsgid")
    val columnIndex_14: Int = getColumnIndex(statement, "replyToEventId")
    val columnIndex_15: Int = getColumnIndex(statement, "channelContext")
    val columnIndex_16: Int = getColumnIndex(statement, "pendingLabel")
    val columnIndex_17: Int = getColumnIndex(statement, "failed")
    val columnIndex_18: Int = getColumnIndex(statement, "dedupKey")
    val columnIndex_19: Int = getColumnIndex(statement, "eventKey")
    val columnIndex_20: Int = getColumnIndex(statement, "eventPayload")
    val columnIndex_21: Int = getColumnIndex(statement, "inviteState")
    val columnIndex_22: Int = getColumnIndex(statement, "serverTimeAuthoritative")
    val columnIndex_23: Int = getColumnIndex(statement, "timelineOrder")
    val columnIndex_24: Int = getColumnIndex(statement, "timelineOrderConfirmed")
    val columnIndex_25: Int = getColumnIndex(statement, "timeProvenance")
    val columnIndex_26: Int = getColumnIndex(statement, "notificationWatched")
    val columnIndex_27: Int = getColumnIndex(statement, "notificationHandled")
    val columnIndex_28: Int = getColumnIndex(statement, "notificationClaimed")
    val columnIndex_29: Int = getColumnIndex(statement, "notificationClaimOwner")
    val columnIndex_30: Int = getColumnIndex(statement, "soundHandled")
    // Columns absent from the result set fall back to Kotlin defaults (0L, false, null) rather
    // than failing, so a query may select a subset of columns; only non-null String and
    // converter-backed fields without a default throw.
    val _result: TimelineEventEntity
    val _tmpId: Long
    if (columnIndex == -1) {
      _tmpId = 0L
    } else {
      _tmpId = statement.getLong(columnIndex)
    }
    val _tmpBufferId: Long
    if (columnIndex_1 == -1) {
      _tmpBufferId = 0L
    } else {
      _tmpBufferId = statement.getLong(columnIndex_1)
    }
    val _tmpMsgid: String?
    if (columnIndex_2 == -1) {
      _tmpMsgid = null
    } else if (statement.isNull(columnIndex_2)) {
      _tmpMsgid = null
    } else {
      _tmpMsgid = statement.getText(columnIndex_2)
    }
    val _tmpServerTime: Long
    if (columnIndex_3 == -1) {
      _tmpServerTime = 0L
    } else {
      _tmpServerTime = statement.getLong(columnIndex_3)
    }
    val _tmpSender: String
    // A missing non-null text column aborts the whole row read with IllegalStateException instead
    // of inventing a value; the same holds for normalizedActor, kind, text, dedupKey and
    // timeProvenance.
    if (columnIndex_4 == -1) {
      error("Missing column 'sender' for a NON-NULL value, column not found in result.")
    } else {
      // Presence of the column is checked but SQL NULL is not, so a NULL stored here reaches
      // getText directly.
      _tmpSender = statement.getText(columnIndex_4)
    }
    val _tmpNormalizedActor: String
    if (columnIndex_5 == -1) {
      error("Missing column 'normalizedActor' for a NON-NULL value, column not found in result.")
    } else {
      _tmpNormalizedActor = statement.getText(columnIndex_5)
    }
    val _tmpSenderAccount: String?
    if (columnIndex_6 == -1) {
      _tmpSenderAccount = null
    } else if (statement.isNull(columnIndex_6)) {
      _tmpSenderAccount = null
    } else {
      _tmpSenderAccount = statement.getText(columnIndex_6)
    }
    // Stored as text and turned into the enum by Converters; an unknown stored string surfaces as
    // whatever stringToMessageKind does with it.
    val _tmpKind: MessageKind
    if (columnIndex_7 == -1) {
      error("Missing column 'kind' for a NON-NULL value, column not found in result.")
    } else {
      val _tmp: String
      _tmp = statement.getText(columnIndex_7)
      _tmpKind = __converters.stringToMessageKind(_tmp)
    }
    val _tmpText: String
    if (columnIndex_8 == -1) {
      error("Missing column 'text' for a NON-NULL value, column not found in result.")
    } else {
      _tmpText = statement.getText(columnIndex_8)
    }
    val _tmpIrcFormattedText: String?
    if (columnIndex_9 == -1) {
      _tmpIrcFormattedText = null
    } else if (statement.isNull(columnIndex_9)) {
      _tmpIrcFormattedText = null
    } else {
      _tmpIrcFormattedText = statement.getText(columnIndex_9)
    }
    // Booleans are stored as integers: any non-zero value reads as true, e.g. 1 or 2 gives true, 0
    // gives false.
    val _tmpIsSelf: Boolean
    val _tmp_1: Int
    if (columnIndex_10 == -1) {
      _tmpIsSelf = false
    } else {
      // The long is narrowed to Int before the zero test, so a stored value whose low 32 bits are
      // zero (such as 4294967296) reads as false.
      _tmp_1 = statement.getLong(columnIndex_10).toInt()
      _tmpIsSelf = _tmp_1 != 0
    }
    val _tmpIsBot: Boolean
    val _tmp_2: Int
    if (columnIndex_11 == -1) {
      _tmpIsBot = false
    } else {
      _tmp_2 = statement.getLong(columnIndex_11).toInt()
      _tmpIsBot = _tmp_2 != 0
    }
    val _tmpHasMention: Boolean
    val _tmp_3: Int
    if (columnIndex_12 == -1) {
      _tmpHasMention = false
    } else {
      _tmp_3 = statement.getLong(columnIndex_12).toInt()
      _tmpHasMention = _tmp_3 != 0
    }
    val _tmpReplyToMsgid: String?
    if (columnIndex_13 == -1) {
      _tmpReplyToMsgid = null
    } else if (statement.isNull(columnIndex_13)) {
      _tmpReplyToMsgid = null
    } else {
      _tmpReplyToMsgid = statement.getText(columnIndex_13)
    }
    // Nullable Long uses isNull first because getLong on a NULL column yields 0, which would be
    // indistinguishable from a real id of 0.
    val _tmpReplyToEventId: Long?
    if (columnIndex_14 == -1) {
      _tmpReplyToEventId = null
    } else if (statement.isNull(columnIndex_14)) {
      _tmpReplyToEventId = null
    } else {
      _tmpReplyToEventId = statement.getLong(columnIndex_14)
    }
    val _tmpChannelContext: String?
    if (columnIndex_15 == -1) {
      _tmpChannelContext = null
    } else if (statement.isNull(columnIndex_15)) {
      _tmpChannelContext = null
    } else {
      _tmpChannelContext = statement.getText(columnIndex_15)
    }
    val _tmpPendingLabel: String?
    if (columnIndex_16 == -1) {
      _tmpPendingLabel = null
    } else if (statement.isNull(columnIndex_16)) {
      _tmpPendingLabel = null
    } else {
      _tmpPendingLabel = statement.getText(columnIndex_16)
    }
    val _tmpFailed: Boolean
    val _tmp_4: Int
    if (columnIndex_17 == -1) {
      _tmpFailed = false
    } else {
      _tmp_4 = statement.getLong(columnIndex_17).toInt()
      _tmpFailed = _tmp_4 != 0
    }
    val _tmpDedupKey: String
    if (columnIndex_18 == -1) {
      error("Missing column 'dedupKey' for a NON-NULL value, column not found in result.")
    } else {
      _tmpDedupKey = statement.getText(columnIndex_18)
    }
    val _tmpEventKey: String?
    if (columnIndex_19 == -1) {
      _tmpEventKey = null
    } else if (statement.isNull(columnIndex_19)) {
      _tmpEventKey = null
    } else {
      _tmpEventKey = statement.getText(columnIndex_19)
    }
    val _tmpEventPayload: String?
    if (columnIndex_20 == -1) {
      _tmpEventPayload = null
    } else if (statement.isNull(columnIndex_20)) {
      _tmpEventPayload = null
    } else {
      _tmpEventPayload = statement.getText(columnIndex_20)
    }
    // Unlike the other nullable columns, a present NULL is still handed to the converter, so
    // stringToInviteState decides what null maps to; only an absent column skips it.
    val _tmpInviteState: InviteState?
    if (columnIndex_21 == -1) {
      _tmpInviteState = null
    } else {
      val _tmp_5: String?
      if (statement.isNull(columnIndex_21)) {
        _tmp_5 = null
      } else {
        _tmp_5 = statement.getText(columnIndex_21)
      }
      _tmpInviteState = __converters.stringToInviteState(_tmp_5)
    }
    val _tmpServerTimeAuthoritative: Boolean
    val _tmp_6: Int
    if (columnIndex_22 == -1) {
      _tmpServerTimeAuthoritative = false
    } else {
      _tmp_6 = statement.getLong(columnIndex_22).toInt()
      _tmpServerTimeAuthoritative = _tmp_6 != 0
    }
    val _tmpTimelineOrder: Long
    if (columnIndex_23 == -1) {
      _tmpTimelineOrder = 0L
    } else {
      _tmpTimelineOrder = statement.getLong(columnIndex_23)
    }
    val _tmpTimelineOrderConfirmed: Boolean
    val _tmp_7: Int
    if (columnIndex_24 == -1) {
      _tmpTimelineOrderConfirmed = false
    } else {
      _tmp_7 = statement.getLong(columnIndex_24).toInt()
      _tmpTimelineOrderConfirmed = _tmp_7 != 0
    }
    // A missing timeProvenance column is an error even though the field goes through a converter,
    // because the entity has no nullable slot for it.
    val _tmpTimeProvenance: TimeProvenance
    if (columnIndex_25 == -1) {
      error("Missing column 'timeProvenance' for a NON-NULL value, column not found in result.")
    } else {
      val _tmp_8: String
      _tmp_8 = statement.getText(columnIndex_25)
      _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_8)
    }
    val _tmpNotificationWatched: Boolean
    val _tmp_9: Int
    if (columnIndex_26 == -1) {
      _tmpNotificationWatched = false
    } else {
      _tmp_9 = statement.getLong(columnIndex_26).toInt()
      _tmpNotificationWatched = _tmp_9 != 0
    }
    val _tmpNotificationHandled: Boolean
    val _tmp_10: Int
    if (columnIndex_27 == -1) {
      _tmpNotificationHandled = false
    } else {
      _tmp_10 = statement.getLong(columnIndex_27).toInt()
      _tmpNotificationHandled = _tmp_10 != 0
    }
    val _tmpNotificationClaimed: Boolean
    val _tmp_11: Int
    if (columnIndex_28 == -1) {
      _tmpNotificationClaimed = false
    } else {
      _tmp_11 = statement.getLong(columnIndex_28).toInt()
      _tmpNotificationClaimed = _tmp_11 != 0
    }
    val _tmpNotificationClaimOwner: String?
    if (columnIndex_29 == -1) {
      _tmpNotificationClaimOwner = null
    } else if (statement.isNull(columnIndex_29)) {
      _tmpNotificationClaimOwner = null
    } else {
      _tmpNotificationClaimOwner = statement.getText(columnIndex_29)
    }
    val _tmpSoundHandled: Boolean
    val _tmp_12: Int
    if (columnIndex_30 == -1) {
      _tmpSoundHandled = false
    } else {
      _tmp_12 = statement.getLong(columnIndex_30).toInt()
      _tmpSoundHandled = _tmp_12 != 0
    }
    // Argument order must match the TimelineEventEntity constructor positionally; adding or
    // reordering a field there requires the same change here.
    _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
    return _result
  }

  /**
   * No type converters are required from outside; Converters is instantiated directly in this
   * class.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
