/*
 * Pages timeline events by reading each column of the windowed result itself rather than handing
 * the row to a converter. Room's LimitOffsetPagingSource builds the page query and calls
 * convertRows, which runs it read-only outside a transaction, resolves every column index by name
 * once, then walks the rows. Nullable columns become null, integer flags become Booleans, and the
 * text columns for kind, invite state and time provenance go through the DAO's converters. Each
 * row yields one TimelineEventEntity, and the statement is closed on every exit path.
 */
package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending

/**
 * The tables list goes to the base class, which watches those tables so that writes to them
 * invalidate already loaded pages.
 */
public class MessageRowPagingSource internal constructor(
  query: RoomRawQuery,
  private val _dao: MessageDao_Impl,
  db: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<TimelineEventEntity>(query, db, *tables) {
  /**
   * Returns entities in the order the page query yields them, one per stepped row, so a page with
   * no rows gives an empty list.
   */
  protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int) =
      performSuspending(_dao.__db, true, false) { _connection ->
    val _stmt = _connection.prepare(limitOffsetQuery.sql)
    // Binding has to happen before the first step, otherwise the statement would run without the
    // page's arguments.
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    val _result = mutableListOf<TimelineEventEntity>()
    try {
      // Indices are looked up by name once per page, before the loop, so column order in the
      // SELECT does not matter, but all 31 columns must be present; a missing one throws here
      // before any row is read.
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
      // step() returns false once rows run out, which ends the loop.
      while (_stmt.step()) {
        val _item: TimelineEventEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBufferId: Long
        _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
        // Nullable columns are tested with isNull before reading, so a SQL NULL becomes a Kotlin
        // null; the same pattern repeats for every optional field below.
        val _tmpMsgid: String?
        if (_stmt.isNull(_columnIndexOfMsgid)) {
          _tmpMsgid = null
        } else {
          _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
        }
        val _tmpServerTime: Long
        _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
        val _tmpSender: String
        // sender is read without a null check, so this code relies on the column holding text in
        // every row.
        _tmpSender = _stmt.getText(_columnIndexOfSender)
        val _tmpNormalizedActor: String
        _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
        val _tmpSenderAccount: String?
        if (_stmt.isNull(_columnIndexOfSenderAccount)) {
          _tmpSenderAccount = null
        } else {
          _tmpSenderAccount = _stmt.getText(_columnIndexOfSenderAccount)
        }
        // kind is stored as text and turned into a MessageKind by the DAO's converter.
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfKind)
        val _tmpKind: MessageKind
        _tmpKind = _dao.__converters.stringToMessageKind(_tmp)
        val _tmpText: String
        _tmpText = _stmt.getText(_columnIndexOfText)
        val _tmpIrcFormattedText: String?
        if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
          _tmpIrcFormattedText = null
        } else {
          _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
        }
        // Flags are stored as integers and read as Long, then Int; any nonzero value counts as
        // true, so 0 gives false and 1 gives true.
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
        val _tmpIsSelf: Boolean
        _tmpIsSelf = _tmp_1 != 0
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsBot).toInt()
        val _tmpIsBot: Boolean
        _tmpIsBot = _tmp_2 != 0
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfHasMention).toInt()
        val _tmpHasMention: Boolean
        _tmpHasMention = _tmp_3 != 0
        val _tmpReplyToMsgid: String?
        if (_stmt.isNull(_columnIndexOfReplyToMsgid)) {
          _tmpReplyToMsgid = null
        } else {
          _tmpReplyToMsgid = _stmt.getText(_columnIndexOfReplyToMsgid)
        }
        // replyToEventId is an optional numeric column, so it keeps the null check but reads with
        // getLong.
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
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfFailed).toInt()
        val _tmpFailed: Boolean
        _tmpFailed = _tmp_4 != 0
        val _tmpDedupKey: String
        // dedupKey is required text and, like sender, is read without a null check.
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
        // inviteState may be NULL, and the possibly null string goes straight to the converter, so
        // the converter decides how null maps to InviteState?.
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfInviteState)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
        }
        val _tmpInviteState: InviteState?
        _tmpInviteState = _dao.__converters.stringToInviteState(_tmp_5)
        val _tmp_6: Int
        _tmp_6 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
        val _tmpServerTimeAuthoritative: Boolean
        _tmpServerTimeAuthoritative = _tmp_6 != 0
        val _tmpTimelineOrder: Long
        _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
        val _tmp_7: Int
        _tmp_7 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
        val _tmpTimelineOrderConfirmed: Boolean
        _tmpTimelineOrderConfirmed = _tmp_7 != 0
        // timeProvenance is read without a null check and always converted, unlike inviteState.
        val _tmp_8: String
        _tmp_8 = _stmt.getText(_columnIndexOfTimeProvenance)
        val _tmpTimeProvenance: TimeProvenance
        _tmpTimeProvenance = _dao.__converters.stringToTimeProvenance(_tmp_8)
        val _tmp_9: Int
        _tmp_9 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
        val _tmpNotificationWatched: Boolean
        _tmpNotificationWatched = _tmp_9 != 0
        val _tmp_10: Int
        _tmp_10 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
        val _tmpNotificationHandled: Boolean
        _tmpNotificationHandled = _tmp_10 != 0
        val _tmp_11: Int
        _tmp_11 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
        val _tmpNotificationClaimed: Boolean
        _tmpNotificationClaimed = _tmp_11 != 0
        // notificationClaimOwner is read independently of notificationClaimed; nothing here ties a
        // null owner to the flag's value.
        val _tmpNotificationClaimOwner: String?
        if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
          _tmpNotificationClaimOwner = null
        } else {
          _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
        }
        val _tmp_12: Int
        _tmp_12 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
        val _tmpSoundHandled: Boolean
        _tmpSoundHandled = _tmp_12 != 0
        // Arguments are positional and follow the column lookup order, from id through
        // soundHandled; adding or reordering an entity field means changing this call, the index
        // lookups and the reads together.
        _item =
            TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
        _result.add(_item)
      }
    } finally {
      // Closing in finally releases the statement even when a converter or a missing column
      // throws.
      _stmt.close()
    }
    // The lambda's last expression is the page list returned through performSuspending.
    _result
  }
}
