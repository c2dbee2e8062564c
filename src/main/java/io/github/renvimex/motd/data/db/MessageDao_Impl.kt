package io.github.renvimex.motd.data.db

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteQuery
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
	names = [
		"CAST_NEVER_SUCCEEDS",
		"UNCHECKED_CAST",
		"DEPRECATION",
	],
)
/**
 * Implements MessageDao over the `messages` table. Writes go through the two adapters below, and
 * reads build entities column by column. The column names in the SQL strings, the bind indexes and
 * the constructor argument order all have to agree.
 */
class MessageDao_Impl(
	__db: RoomDatabase,
) : MessageDao {
	internal val __db: RoomDatabase

	/**
	 * One Converters instance serves every bind and read here. Enum values written through it must
	 * be readable by its inverse functions, or stored rows cannot be loaded.
	 */
	internal val __converters: Converters = Converters()

	private val __insertAdapterOfTimelineEventEntity: EntityInsertAdapter<TimelineEventEntity>

	private val __updateAdapterOfTimelineEventEntity: EntityDeleteOrUpdateAdapter<TimelineEventEntity>

	init {
		this.__db = __db
		this.__insertAdapterOfTimelineEventEntity = object : EntityInsertAdapter<TimelineEventEntity>() {
			// INSERT OR IGNORE skips any row that hits a constraint conflict instead of failing
			// the batch. nullif(?, 0) turns a bound id of 0 into NULL, so an entity that was never
			// saved does not store 0 as its id. The 31 placeholders must stay in the same order as
			// the column list, because bind() fills them by position.
			protected override fun createQuery(): String = "INSERT OR IGNORE INTO `messages` (`id`,`bufferId`,`msgid`,`serverTime`,`sender`,`normalizedActor`,`senderAccount`,`kind`,`text`,`ircFormattedText`,`isSelf`,`isBot`,`hasMention`,`replyToMsgid`,`replyToEventId`,`channelContext`,`pendingLabel`,`failed`,`dedupKey`,`eventKey`,`eventPayload`,`inviteState`,`serverTimeAuthoritative`,`timelineOrder`,`timelineOrderConfirmed`,`timeProvenance`,`notificationWatched`,`notificationHandled`,`notificationClaimed`,`notificationClaimOwner`,`soundHandled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

			// Binds one entity to the insert statement. Index N here must match the Nth column
			// named in createQuery(); adding or reordering a column means renumbering every bind
			// call after it. Nullable fields bind SQL NULL, and booleans are stored as 1 or 0.
			protected override fun bind(statement: SQLiteStatement, entity: TimelineEventEntity) {
				statement.bindLong(1, entity.id)
				statement.bindLong(2, entity.bufferId)
				val _tmpMsgid: String? = entity.msgid
				if (_tmpMsgid == null) {
					statement.bindNull(3)
				} else {
					statement.bindText(3, _tmpMsgid)
				}
				statement.bindLong(4, entity.serverTime)
				statement.bindText(5, entity.sender)
				statement.bindText(6, entity.normalizedActor)
				val _tmpSenderAccount: String? = entity.senderAccount
				if (_tmpSenderAccount == null) {
					statement.bindNull(7)
				} else {
					statement.bindText(7, _tmpSenderAccount)
				}
				// The enum is stored as the converter's string form. Renaming an enum constant
				// changes what is written, and rows already stored may then fail to read back
				// through toMessageKind.
				statement.bindText(8, __converters.messageKindToString(entity.kind))
				statement.bindText(9, entity.text)
				val _tmpIrcFormattedText: String? = entity.ircFormattedText
				if (_tmpIrcFormattedText == null) {
					statement.bindNull(10)
				} else {
					statement.bindText(10, _tmpIrcFormattedText)
				}
				val _tmp: Int = if (entity.isSelf) 1 else 0
				statement.bindLong(11, _tmp.toLong())
				val _tmp_1: Int = if (entity.isBot) 1 else 0
				statement.bindLong(12, _tmp_1.toLong())
				val _tmp_2: Int = if (entity.hasMention) 1 else 0
				statement.bindLong(13, _tmp_2.toLong())
				val _tmpReplyToMsgid: String? = entity.replyToMsgid
				if (_tmpReplyToMsgid == null) {
					statement.bindNull(14)
				} else {
					statement.bindText(14, _tmpReplyToMsgid)
				}
				val _tmpReplyToEventId: Long? = entity.replyToEventId
				if (_tmpReplyToEventId == null) {
					statement.bindNull(15)
				} else {
					statement.bindLong(15, _tmpReplyToEventId)
				}
				val _tmpChannelContext: String? = entity.channelContext
				if (_tmpChannelContext == null) {
					statement.bindNull(16)
				} else {
					statement.bindText(16, _tmpChannelContext)
				}
				val _tmpPendingLabel: String? = entity.pendingLabel
				if (_tmpPendingLabel == null) {
					statement.bindNull(17)
				} else {
					statement.bindText(17, _tmpPendingLabel)
				}
				val _tmp_3: Int = if (entity.failed) 1 else 0
				statement.bindLong(18, _tmp_3.toLong())
				statement.bindText(19, entity.dedupKey)
				val _tmpEventKey: String? = entity.eventKey
				if (_tmpEventKey == null) {
					statement.bindNull(20)
				} else {
					statement.bindText(20, _tmpEventKey)
				}
				val _tmpEventPayload: String? = entity.eventPayload
				if (_tmpEventPayload == null) {
					statement.bindNull(21)
				} else {
					statement.bindText(21, _tmpEventPayload)
				}
				// inviteState is nullable on both sides. A null state, or a converter result of
				// null, is stored as SQL NULL rather than as text.
				val _tmp_4: InviteState? = entity.inviteState
				val _tmp_5: String? = __converters.inviteStateToString(_tmp_4)
				if (_tmp_5 == null) {
					statement.bindNull(22)
				} else {
					statement.bindText(22, _tmp_5)
				}
				val _tmp_6: Int = if (entity.serverTimeAuthoritative) 1 else 0
				statement.bindLong(23, _tmp_6.toLong())
				statement.bindLong(24, entity.timelineOrder)
				val _tmp_7: Int = if (entity.timelineOrderConfirmed) 1 else 0
				statement.bindLong(25, _tmp_7.toLong())
				statement.bindText(26, __converters.timeProvenanceToString(entity.timeProvenance))
				val _tmp_8: Int = if (entity.notificationWatched) 1 else 0
				statement.bindLong(27, _tmp_8.toLong())
				val _tmp_9: Int = if (entity.notificationHandled) 1 else 0
				statement.bindLong(28, _tmp_9.toLong())
				val _tmp_10: Int = if (entity.notificationClaimed) 1 else 0
				statement.bindLong(29, _tmp_10.toLong())
				val _tmpNotificationClaimOwner: String? = entity.notificationClaimOwner
				if (_tmpNotificationClaimOwner == null) {
					statement.bindNull(30)
				} else {
					statement.bindText(30, _tmpNotificationClaimOwner)
				}
				val _tmp_11: Int = if (entity.soundHandled) 1 else 0
				statement.bindLong(31, _tmp_11.toLong())
			}
		}
		this.__updateAdapterOfTimelineEventEntity = object : EntityDeleteOrUpdateAdapter<TimelineEventEntity>() {
			// UPDATE OR ABORT rolls back just this statement on a constraint violation, such as a
			// duplicate unique key, and raises an error. An entity whose id matches no row changes
			// nothing and does not fail. SET also rewrites `id` with the same value that the WHERE
			// clause matches on.
			protected override fun createQuery(): String = "UPDATE OR ABORT `messages` SET `id` = ?,`bufferId` = ?,`msgid` = ?,`serverTime` = ?,`sender` = ?,`normalizedActor` = ?,`senderAccount` = ?,`kind` = ?,`text` = ?,`ircFormattedText` = ?,`isSelf` = ?,`isBot` = ?,`hasMention` = ?,`replyToMsgid` = ?,`replyToEventId` = ?,`channelContext` = ?,`pendingLabel` = ?,`failed` = ?,`dedupKey` = ?,`eventKey` = ?,`eventPayload` = ?,`inviteState` = ?,`serverTimeAuthoritative` = ?,`timelineOrder` = ?,`timelineOrderConfirmed` = ?,`timeProvenance` = ?,`notificationWatched` = ?,`notificationHandled` = ?,`notificationClaimed` = ?,`notificationClaimOwner` = ?,`soundHandled` = ? WHERE `id` = ?"

			// Placeholders 1 to 31 follow the SET list in order. The 32nd is the WHERE `id` = ?,
			// so entity.id is bound twice: once as a value and once to pick the row.
			protected override fun bind(statement: SQLiteStatement, entity: TimelineEventEntity) {
				statement.bindLong(1, entity.id)
				statement.bindLong(2, entity.bufferId)
				val _tmpMsgid: String? = entity.msgid
				if (_tmpMsgid == null) {
					statement.bindNull(3)
				} else {
					statement.bindText(3, _tmpMsgid)
				}
				statement.bindLong(4, entity.serverTime)
				statement.bindText(5, entity.sender)
				statement.bindText(6, entity.normalizedActor)
				val _tmpSenderAccount: String? = entity.senderAccount
				if (_tmpSenderAccount == null) {
					statement.bindNull(7)
				} else {
					statement.bindText(7, _tmpSenderAccount)
				}
				statement.bindText(8, __converters.messageKindToString(entity.kind))
				statement.bindText(9, entity.text)
				val _tmpIrcFormattedText: String? = entity.ircFormattedText
				if (_tmpIrcFormattedText == null) {
					statement.bindNull(10)
				} else {
					statement.bindText(10, _tmpIrcFormattedText)
				}
				val _tmp: Int = if (entity.isSelf) 1 else 0
				statement.bindLong(11, _tmp.toLong())
				val _tmp_1: Int = if (entity.isBot) 1 else 0
				statement.bindLong(12, _tmp_1.toLong())
				val _tmp_2: Int = if (entity.hasMention) 1 else 0
				statement.bindLong(13, _tmp_2.toLong())
				val _tmpReplyToMsgid: String? = entity.replyToMsgid
				if (_tmpReplyToMsgid == null) {
					statement.bindNull(14)
				} else {
					statement.bindText(14, _tmpReplyToMsgid)
				}
				val _tmpReplyToEventId: Long? = entity.replyToEventId
				if (_tmpReplyToEventId == null) {
					statement.bindNull(15)
				} else {
					statement.bindLong(15, _tmpReplyToEventId)
				}
				val _tmpChannelContext: String? = entity.channelContext
				if (_tmpChannelContext == null) {
					statement.bindNull(16)
				} else {
					statement.bindText(16, _tmpChannelContext)
				}
				val _tmpPendingLabel: String? = entity.pendingLabel
				if (_tmpPendingLabel == null) {
					statement.bindNull(17)
				} else {
					statement.bindText(17, _tmpPendingLabel)
				}
				val _tmp_3: Int = if (entity.failed) 1 else 0
				statement.bindLong(18, _tmp_3.toLong())
				statement.bindText(19, entity.dedupKey)
				val _tmpEventKey: String? = entity.eventKey
				if (_tmpEventKey == null) {
					statement.bindNull(20)
				} else {
					statement.bindText(20, _tmpEventKey)
				}
				val _tmpEventPayload: String? = entity.eventPayload
				if (_tmpEventPayload == null) {
					statement.bindNull(21)
				} else {
					statement.bindText(21, _tmpEventPayload)
				}
				val _tmp_4: InviteState? = entity.inviteState
				val _tmp_5: String? = __converters.inviteStateToString(_tmp_4)
				if (_tmp_5 == null) {
					statement.bindNull(22)
				} else {
					statement.bindText(22, _tmp_5)
				}
				val _tmp_6: Int = if (entity.serverTimeAuthoritative) 1 else 0
				statement.bindLong(23, _tmp_6.toLong())
				statement.bindLong(24, entity.timelineOrder)
				val _tmp_7: Int = if (entity.timelineOrderConfirmed) 1 else 0
				statement.bindLong(25, _tmp_7.toLong())
				statement.bindText(26, __converters.timeProvenanceToString(entity.timeProvenance))
				val _tmp_8: Int = if (entity.notificationWatched) 1 else 0
				statement.bindLong(27, _tmp_8.toLong())
				val _tmp_9: Int = if (entity.notificationHandled) 1 else 0
				statement.bindLong(28, _tmp_9.toLong())
				val _tmp_10: Int = if (entity.notificationClaimed) 1 else 0
				statement.bindLong(29, _tmp_10.toLong())
				val _tmpNotificationClaimOwner: String? = entity.notificationClaimOwner
				if (_tmpNotificationClaimOwner == null) {
					statement.bindNull(30)
				} else {
					statement.bindText(30, _tmpNotificationClaimOwner)
				}
				val _tmp_11: Int = if (entity.soundHandled) 1 else 0
				statement.bindLong(31, _tmp_11.toLong())
				// Binds the row key for the WHERE clause. If this line is dropped, the last
				// placeholder stays unbound (NULL), and `id` = NULL matches no row.
				statement.bindLong(32, entity.id)
			}
		}
	}

	/**
	 * Arguments (false, true) run this as a write inside a transaction, so the whole list is
	 * inserted or none of it is. The returned list has one entry per input entity, in order. Rows
	 * skipped by OR IGNORE come back as -1 instead of a row id.
	 */
	public override suspend fun insertAllRaw(msgs: List<TimelineEventEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
		__insertAdapterOfTimelineEventEntity.insertAndReturnIdsList(_connection, msgs)
	}

	/**
	 * Runs the single-row update as a write inside its own transaction.
	 */
	public override suspend fun update(m: TimelineEventEntity): Unit = performSuspending(__db, false, true) { _connection ->
		__updateAdapterOfTimelineEventEntity.handle(_connection, m)
	}

	/**
	 * Wraps the interface's own insertAll in one transaction. Every step it performs then commits
	 * together, and a failure rolls all of them back.
	 */
	public override suspend fun insertAll(msgs: List<TimelineEventEntity>): List<Long> = performInTransactionSuspending(__db) {
		super@MessageDao_Impl.insertAll(msgs)
	}

	/**
	 * Runs the interface's deleteWithAnchorFallback in one transaction, so its steps either all
	 * apply or none do.
	 */
	public override suspend fun deleteWithAnchorFallback(id: Long): Unit = performInTransactionSuspending(__db) {
		super@MessageDao_Impl.deleteWithAnchorFallback(id)
	}

	/**
	 * Newest first: serverTime descending, with ties broken by timelineOrder and then id. Because
	 * id is the last key, no two rows compare equal. That keeps LIMIT/OFFSET pages stable, so a
	 * row is not repeated or skipped across page boundaries when times collide.
	 */
	public override fun pagingSource(bufferId: Long): PagingSource<Int, TimelineEventEntity> {
		val _sql: String = "SELECT * FROM messages WHERE bufferId = ? ORDER BY serverTime DESC, timelineOrder DESC, id DESC"
		// The binding lambda runs again each time the paging source prepares a windowed copy of
		// this query. Index 1 is the only placeholder, the bufferId.
		val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
			var _argIndex: Int = 1
			_stmt.bindLong(_argIndex, bufferId)
		}
		// Passing "messages" makes the source watch that table. Any write to it invalidates the
		// source, so the pager reloads with fresh rows.
		return object : LimitOffsetPagingSource<TimelineEventEntity>(_rawQuery, __db, "messages") {
			/**
			 * Arguments (true, false) make this a read-only call with no explicit transaction. It
			 * maps each page of rows back to entities.
			 */
			protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<TimelineEventEntity> = performSuspending(__db, true, false) { _connection ->
				val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
				// Applies the bufferId binding to the LIMIT/OFFSET form of the query, whose SQL
				// differs from the original string.
				limitOffsetQuery.getBindingFunction().invoke(_stmt)
				// Every column index is looked up by name. SELECT * column order therefore does
				// not matter, but a renamed or dropped column throws here before any row is read.
				try {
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
					val _result: MutableList<TimelineEventEntity> = mutableListOf<TimelineEventEntity>()
					// step() returns false once the rows are used up, so an empty buffer yields an
					// empty list rather than an error.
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
						// Non-null text is passed straight to the converter. A stored kind string
						// the converter does not accept fails this whole page.
						_tmpKind = __converters.toMessageKind(_stmt.getText(_columnIndexOfKind))
						val _tmpText: String
						_tmpText = _stmt.getText(_columnIndexOfText)
						val _tmpIrcFormattedText: String?
						if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
							_tmpIrcFormattedText = null
						} else {
							_tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
						}
						val _tmpIsSelf: Boolean
						val _tmp: Int
						_tmp = _stmt.getLong(_columnIndexOfIsSelf).toInt()
						// Any nonzero stored value reads as true, and only 0 reads as false.
						_tmpIsSelf = _tmp != 0
						val _tmpIsBot: Boolean
						val _tmp_1: Int
						_tmp_1 = _stmt.getLong(_columnIndexOfIsBot).toInt()
						_tmpIsBot = _tmp_1 != 0
						val _tmpHasMention: Boolean
						val _tmp_2: Int
						_tmp_2 = _stmt.getLong(_columnIndexOfHasMention).toInt()
						_tmpHasMention = _tmp_2 != 0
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
						val _tmp_3: Int
						_tmp_3 = _stmt.getLong(_columnIndexOfFailed).toInt()
						_tmpFailed = _tmp_3 != 0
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
						val _tmp_4: String?
						if (_stmt.isNull(_columnIndexOfInviteState)) {
							_tmp_4 = null
						} else {
							_tmp_4 = _stmt.getText(_columnIndexOfInviteState)
						}
						// A NULL column is passed to the converter as null, which lets a missing
						// invite state map to a null InviteState.
						_tmpInviteState = __converters.toInviteState(_tmp_4)
						val _tmpServerTimeAuthoritative: Boolean
						val _tmp_5: Int
						_tmp_5 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
						_tmpServerTimeAuthoritative = _tmp_5 != 0
						val _tmpTimelineOrder: Long
						_tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
						val _tmpTimelineOrderConfirmed: Boolean
						val _tmp_6: Int
						_tmp_6 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
						_tmpTimelineOrderConfirmed = _tmp_6 != 0
						val _tmpTimeProvenance: TimeProvenance
						_tmpTimeProvenance = __converters.toTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
						val _tmpNotificationWatched: Boolean
						val _tmp_7: Int
						_tmp_7 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
						_tmpNotificationWatched = _tmp_7 != 0
						val _tmpNotificationHandled: Boolean
						val _tmp_8: Int
						_tmp_8 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
						_tmpNotificationHandled = _tmp_8 != 0
						val _tmpNotificationClaimed: Boolean
						val _tmp_9: Int
						_tmp_9 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
						_tmpNotificationClaimed = _tmp_9 != 0
						val _tmpNotificationClaimOwner: String?
						if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
							_tmpNotificationClaimOwner = null
						} else {
							_tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
						}
						val _tmpSoundHandled: Boolean
						val _tmp_10: Int
						_tmp_10 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
						_tmpSoundHandled = _tmp_10 != 0
						// The arguments are positional and follow the entity constructor's
						// parameter order. Reordering the entity's properties requires matching
						// this call.
						_item = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
						_result.add(_item)
					}
					_result
				} finally {
					_stmt.close()
				}
			}
		}
	}

	/**
	 * Same rows as the paging query but oldest first, ordered by serverTime, then timelineOrder,
	 * then id ascending. This is the exact reverse of the paging order. All rows for the buffer
	 * are loaded into memory at once, with no limit.
	 */
	public override suspend fun historyRowsForMerge(bufferId: Long): List<TimelineEventEntity> {
		val _sql: String = "SELECT * FROM messages WHERE bufferId = ? ORDER BY serverTime, timelineOrder, id"
		// A read-only call with no transaction. A concurrent write can land between this read and
		// whatever the caller does with the result.
		return performSuspending(__db, true, false) { _connection ->
			val _stmt: SQLiteStatement = _connection.prepare(_sql)
			// Binding happens inside try, so the statement is closed even if binding or a column
			// lookup throws.
			try {
				var _argIndex: Int = 1
				_stmt.bindLong(_argIndex, bufferId)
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
				val _result: MutableList<TimelineEventEntity> = mutableListOf<TimelineEventEntity>()
				// An unknown bufferId produces an empty list, not null.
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
					_tmpKind = __converters.toMessageKind(_stmt.getText(_columnIndexOfKind))
					val _tmpText: String
					_tmpText = _stmt.getText(_columnIndexOfText)
					val _tmpIrcFormattedText: String?
					if (_stmt.isNull(_columnIndexOfIrcFormattedText)) {
						_tmpIrcFormattedText = null
					} else {
						_tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
					}
					val _tmpIsSelf: Boolean
					val _tmp: Int
					_tmp = _stmt.getLong(_columnIndexOfIsSelf).toInt()
					_tmpIsSelf = _tmp != 0
					val _tmpIsBot: Boolean
					val _tmp_1: Int
					_tmp_1 = _stmt.getLong(_columnIndexOfIsBot).toInt()
					_tmpIsBot = _tmp_1 != 0
					val _tmpHasMention: Boolean
					val _tmp_2: Int
					_tmp_2 = _stmt.getLong(_columnIndexOfHasMention).toInt()
					_tmpHasMention = _tmp_2 != 0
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
					val _tmp_3: Int
					_tmp_3 = _stmt.getLong(_columnIndexOfFailed).toInt()
					_tmpFailed = _tmp_3 != 0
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
					val _tmp_4: String?
					if (_stmt.isNull(_columnIndexOfInviteState)) {
						_tmp_4 = null
					} else {
						_tmp_4 = _stmt.getText(_columnIndexOfInviteState)
					}
					// NULL stays null going into the converter, matching how the insert stored a
					// null state.
					_tmpInviteState = __converters.toInviteState(_tmp_4)
					val _tmpServerTimeAuthoritative: Boolean
					val _tmp_5: Int
					_tmp_5 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
					_tmpServerTimeAuthoritative = _tmp_5 != 0
					val _tmpTimelineOrder: Long
					_tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
					val _tmpTimelineOrderConfirmed: Boolean
					val _tmp_6: Int
					_tmp_6 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
					_tmpTimelineOrderConfirmed = _tmp_6 != 0
					val _tmpTimeProvenance: TimeProvenance
					_tmpTimeProvenance = __converters.toTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
					val _tmpNotificationWatched: Boolean
					val _tmp_7: Int
					_tmp_7 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
					_tmpNotificationWatched = _tmp_7 != 0
					val _tmpNotificationHandled: Boolean
					val _tmp_8: Int
					_tmp_8 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
					_tmpNotificationHandled = _tmp_8 != 0
					val _tmpNotificationClaimed: Boolean
					val _tmp_9: Int
					_tmp_9 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
					_tmpNotificationClaimed = _tmp_9 != 0
					val _tmpNotificationClaimOwner: String?
					if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
						_tmpNotificationClaimOwner = null
					} else {
						_tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
					}
					val _tmpSoundHandled: Boolean
					val _tmp_10: Int
					_tmp_10 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
					_tmpSoundHandled = _tmp_10 != 0
					_item = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
					_result.add(_item)
				}
				_result
			} finally {
				_stmt.close()
			}
		}
	}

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
        // kind is stored as text and mapped by the shared __converters. An unknown stored string
        // fails or maps however stringToMessageKind decides, and the whole query goes with it.
        _tmpKind = impl.__converters.stringToMessageKind(_tmp)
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
        val _tmpInviteState: InviteState?
        _tmpInviteState = impl.__converters.stringToInviteState(_tmp_5)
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
        _tmpTimeProvenance = impl.__converters.stringToTimeProvenance(_tmp_8)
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
    return performSuspending(__db, true, false) { _connection ->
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
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfInviteState)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
          }
          val _tmpInviteState: InviteState?
          // A NULL inviteState still yields a non-null InviteState through the converter.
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
    return performSuspending(__db, true, false) { _connection ->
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
          val _tmpInviteState: InviteState?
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

    override suspend fun actionableInviteIds(bufferId: Long): List<Long> {
        // Only rows whose stored kind text is exactly 'INVITE' and whose inviteState text is one
        // of the three listed values match, so these literals must stay equal to the text the
        // converters write for those values. A NULL inviteState never matches IN, so such rows are
        // left out.
        val _sql = "SELECT id FROM messages WHERE bufferId = ? AND kind = 'INVITE'\n           AND inviteState IN ('PENDING', 'JOINING', 'FAILED')"
        // Same read-only, non-transactional access as byEventKey.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, bufferId)
                val _result: MutableList<Long> = ArrayList()
                // Every matching row is collected, in whatever order SQLite returns them.
                while (_stmt.step()) {
                    // The query selects only id, so it is always column 0. An empty list, never
                    // null, comes back when no row matches.
                    _result.add(_stmt.getLong(0))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun byPendingLabel(bufferId: Long, label: String): TimelineEventEntity? {
        // This query has no LIMIT, but only the first row returned by step() is read below. Any
        // further rows with the same bufferId and pendingLabel are ignored, and which one comes
        // first is not fixed by an ORDER BY.
        val _sql = "SELECT * FROM messages WHERE bufferId = ? AND pendingLabel = ?"
        // Same read-only, non-transactional access as byEventKey.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, bufferId)
                _stmt.bindText(2, label)
                // Column indexes are looked up by name for the same reason as in byEventKey; a
                // missing column throws.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfBufferId = getColumnIndexOrThrow(_stmt, "bufferId")
                val _columnIndexOfMsgid = getColumnIndexOrThrow(_stmt, "msgid")
                val _columnIndexOfServerTime = getColumnIndexOrThrow(_stmt, "serverTime")
                val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
                val _columnIndexOfNormalizedActor = getColumnIndexOrThrow(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount = getColumnIndexOrThrow(_stmt, "senderAccount")
                val _columnIndexOfKind = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIrcFormattedText = getColumnIndexOrThrow(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf = getColumnIndexOrThrow(_stmt, "isSelf")
                val _columnIndexOfIsBot = getColumnIndexOrThrow(_stmt, "isBot")
                val _columnIndexOfHasMention = getColumnIndexOrThrow(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid = getColumnIndexOrThrow(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId = getColumnIndexOrThrow(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext = getColumnIndexOrThrow(_stmt, "channelContext")
                val _columnIndexOfPendingLabel = getColumnIndexOrThrow(_stmt, "pendingLabel")
                val _columnIndexOfFailed = getColumnIndexOrThrow(_stmt, "failed")
                val _columnIndexOfDedupKey = getColumnIndexOrThrow(_stmt, "dedupKey")
                val _columnIndexOfEventKey = getColumnIndexOrThrow(_stmt, "eventKey")
                val _columnIndexOfEventPayload = getColumnIndexOrThrow(_stmt, "eventPayload")
                val _columnIndexOfInviteState = getColumnIndexOrThrow(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder = getColumnIndexOrThrow(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance = getColumnIndexOrThrow(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched = getColumnIndexOrThrow(_stmt, "notificationWatched")
                val _columnIndexOfNotificationHandled = getColumnIndexOrThrow(_stmt, "notificationHandled")
                val _columnIndexOfNotificationClaimed = getColumnIndexOrThrow(_stmt, "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
                val _columnIndexOfSoundHandled = getColumnIndexOrThrow(_stmt, "soundHandled")
                val _result: TimelineEventEntity?
                if (_stmt.step()) {
                    val _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    val _tmpMsgid = if (_stmt.isNull(_columnIndexOfMsgid)) null else _stmt.getText(_columnIndexOfMsgid)
                    val _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    val _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount = if (_stmt.isNull(_columnIndexOfSenderAccount)) null else _stmt.getText(_columnIndexOfSenderAccount)
                    val _tmpKind = __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                    val _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText = if (_stmt.isNull(_columnIndexOfIrcFormattedText)) null else _stmt.getText(_columnIndexOfIrcFormattedText)
                    val _tmpIsSelf = _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                    val _tmpIsBot = _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                    val _tmpHasMention = _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                    val _tmpReplyToMsgid = if (_stmt.isNull(_columnIndexOfReplyToMsgid)) null else _stmt.getText(_columnIndexOfReplyToMsgid)
                    val _tmpReplyToEventId = if (_stmt.isNull(_columnIndexOfReplyToEventId)) null else _stmt.getLong(_columnIndexOfReplyToEventId)
                    val _tmpChannelContext = if (_stmt.isNull(_columnIndexOfChannelContext)) null else _stmt.getText(_columnIndexOfChannelContext)
                    val _tmpPendingLabel = if (_stmt.isNull(_columnIndexOfPendingLabel)) null else _stmt.getText(_columnIndexOfPendingLabel)
                    val _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                    val _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey = if (_stmt.isNull(_columnIndexOfEventKey)) null else _stmt.getText(_columnIndexOfEventKey)
                    val _tmpEventPayload = if (_stmt.isNull(_columnIndexOfEventPayload)) null else _stmt.getText(_columnIndexOfEventPayload)
                    val _tmpInviteStateText = if (_stmt.isNull(_columnIndexOfInviteState)) null else _stmt.getText(_columnIndexOfInviteState)
                    val _tmpInviteState = __converters.stringToInviteState(_tmpInviteStateText)
                    val _tmpServerTimeAuthoritative = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                    val _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    val _tmpTimelineOrderConfirmed = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                    val _tmpTimeProvenance = __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                    val _tmpNotificationWatched = _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                    val _tmpNotificationHandled = _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                    val _tmpNotificationClaimed = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                    val _tmpNotificationClaimOwner = if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) null else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    val _tmpSoundHandled = _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                    _result = TimelineEventEntity(
                        _tmpId, _tmpBufferId, _tmpMsgid, _tmpServerTime, _tmpSender, _tmpNormalizedActor,
                        _tmpSenderAccount, _tmpKind, _tmpText, _tmpIrcFormattedText, _tmpIsSelf, _tmpIsBot,
                        _tmpHasMention, _tmpReplyToMsgid, _tmpReplyToEventId, _tmpChannelContext,
                        _tmpPendingLabel, _tmpFailed, _tmpDedupKey, _tmpEventKey, _tmpEventPayload,
                        _tmpInviteState, _tmpServerTimeAuthoritative, _tmpTimelineOrder,
                        _tmpTimelineOrderConfirmed, _tmpTimeProvenance, _tmpNotificationWatched,
                        _tmpNotificationHandled, _tmpNotificationClaimed, _tmpNotificationClaimOwner,
                        _tmpSoundHandled,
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

    override suspend fun pendingByNetworkLabel(networkId: Long, label: String): TimelineEventEntity? {
        // The join on buffers scopes the label lookup to a whole network rather than one buffer,
        // so a label is matched across all of that network's buffers. Rows that already have a
        // msgid or have failed = 1 are excluded, and LIMIT 1 means only one row comes back even if
        // several still qualify.
        val _sql = "SELECT m.* FROM messages m\n           JOIN buffers b ON b.id = m.bufferId\n           WHERE b.networkId = ?\n             AND m.pendingLabel = ?\n             AND m.msgid IS NULL\n             AND m.failed = 0\n           LIMIT 1"
        // Same read-only, non-transactional access as byEventKey.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Placeholder 1 is b.networkId and 2 is m.pendingLabel, in the order they appear
                // in the SQL.
                _stmt.bindLong(1, networkId)
                _stmt.bindText(2, label)
                // With m.* the result carries only the messages columns, so these names resolve
                // against that table alone.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfBufferId = getColumnIndexOrThrow(_stmt, "bufferId")
                val _columnIndexOfMsgid = getColumnIndexOrThrow(_stmt, "msgid")
                val _columnIndexOfServerTime = getColumnIndexOrThrow(_stmt, "serverTime")
                val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
                val _columnIndexOfNormalizedActor = getColumnIndexOrThrow(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount = getColumnIndexOrThrow(_stmt, "senderAccount")
                val _columnIndexOfKind = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfIrcFormattedText = getColumnIndexOrThrow(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf = getColumnIndexOrThrow(_stmt, "isSelf")
                val _columnIndexOfIsBot = getColumnIndexOrThrow(_stmt, "isBot")
                val _columnIndexOfHasMention = getColumnIndexOrThrow(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid = getColumnIndexOrThrow(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId = getColumnIndexOrThrow(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext = getColumnIndexOrThrow(_stmt, "channelContext")
                val _columnIndexOfPendingLabel = getColumnIndexOrThrow(_stmt, "pendingLabel")
                val _columnIndexOfFailed = getColumnIndexOrThrow(_stmt, "failed")
                val _columnIndexOfDedupKey = getColumnIndexOrThrow(_stmt, "dedupKey")
                val _columnIndexOfEventKey = getColumnIndexOrThrow(_stmt, "eventKey")
                val _columnIndexOfEventPayload = getColumnIndexOrThrow(_stmt, "eventPayload")
                val _columnIndexOfInviteState = getColumnIndexOrThrow(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative = getColumnIndexOrThrow(_stmt, "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder = getColumnIndexOrThrow(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed = getColumnIndexOrThrow(_stmt, "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance = getColumnIndexOrThrow(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched = getColumnIndexOrThrow(_stmt, "notificationWatched")
                val _columnIndexOfNotificationHandled = getColumnIndexOrThrow(_stmt, "notificationHandled")
                val _columnIndexOfNotificationClaimed = getColumnIndexOrThrow(_stmt, "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner = getColumnIndexOrThrow(_stmt, "notificationClaimOwner")
                val _columnIndexOfSoundHandled = getColumnIndexOrThrow(_stmt, "soundHandled")
                val _result: TimelineEventEntity?
                if (_stmt.step()) {
                    val _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    val _tmpMsgid = if (_stmt.isNull(_columnIndexOfMsgid)) null else _stmt.getText(_columnIndexOfMsgid)
                    val _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    val _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount = if (_stmt.isNull(_columnIndexOfSenderAccount)) null else _stmt.getText(_columnIndexOfSenderAccount)
                    val _tmpKind = __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                    val _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText = if (_stmt.isNull(_columnIndexOfIrcFormattedText)) null else _stmt.getText(_columnIndexOfIrcFormattedText)
                    val _tmpIsSelf = _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                    val _tmpIsBot = _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                    val _tmpHasMention = _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                    val _tmpReplyToMsgid = if (_stmt.isNull(_columnIndexOfReplyToMsgid)) null else _stmt.getText(_columnIndexOfReplyToMsgid)
                    val _tmpReplyToEventId = if (_stmt.isNull(_columnIndexOfReplyToEventId)) null else _stmt.getLong(_columnIndexOfReplyToEventId)
                    val _tmpChannelContext = if (_stmt.isNull(_columnIndexOfChannelContext)) null else _stmt.getText(_columnIndexOfChannelContext)
                    val _tmpPendingLabel = if (_stmt.isNull(_columnIndexOfPendingLabel)) null else _stmt.getText(_columnIndexOfPendingLabel)
                    val _tmpFailed = _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                    val _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey = if (_stmt.isNull(_columnIndexOfEventKey)) null else _stmt.getText(_columnIndexOfEventKey)
                    val _tmpEventPayload = if (_stmt.isNull(_columnIndexOfEventPayload)) null else _stmt.getText(_columnIndexOfEventPayload)
                    val _tmpInviteStateText = if (_stmt.isNull(_columnIndexOfInviteState)) null else _stmt.getText(_columnIndexOfInviteState)
                    val _tmpInviteState = __converters.stringToInviteState(_tmpInviteStateText)
                    val _tmpServerTimeAuthoritative = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                    val _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    val _tmpTimelineOrderConfirmed = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                    val _tmpTimeProvenance = __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                    val _tmpNotificationWatched = _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                    val _tmpNotificationHandled = _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                    val _tmpNotificationClaimed = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                    val _tmpNotificationClaimOwner = if (_stmt.isNull(_columnIndexOfNotificationClaimOwner)) null else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    val _tmpSoundHandled = _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                    _result = TimelineEventEntity(
                        _tmpId, _tmpBufferId, _tmpMsgid, _tmpServerTime, _tmpSender, _tmpNormalizedActor,
                        _tmpSenderAccount, _tmpKind, _tmpText, _tmpIrcFormattedText, _tmpIsSelf, _tmpIsBot,
                        _tmpHasMention, _tmpReplyToMsgid, _tmpReplyToEventId, _tmpChannelContext,
                        _tmpPendingLabel, _tmpFailed, _tmpDedupKey, _tmpEventKey, _tmpEventPayload,
                        _tmpInviteState, _tmpServerTimeAuthoritative, _tmpTimelineOrder,
                        _tmpTimelineOrderConfirmed, _tmpTimeProvenance, _tmpNotificationWatched,
                        _tmpNotificationHandled, _tmpNotificationClaimed, _tmpNotificationClaimOwner,
                        _tmpSoundHandled,
                    )
                } else {
                    // Null here means nothing in the network still carries this label with no
                    // msgid and no failure.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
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
        readByIds(_sql, eventIds, _connection)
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
      queryByDedupKey(_sql, bufferId, dedupKey, this, _connection)
    }
  }

  // Runs the byDedupKey lookup: the first row with the given bufferId and dedupKey, or null.
  private fun queryByDedupKey(
    sql: String,
    bufferId: Long,
    dedupKey: String,
    impl: MessageDao_Impl,
    _connection: SQLiteConnection,
  ): TimelineEventEntity? {
    // The statement is closed in the finally block whether binding, column lookup or conversion
    // throws, so a failure never leaves a prepared statement open on the connection.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Placeholders are 1-based: bufferId fills the first "?", and dedupKey fills the second.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bufferId)
      _argIndex = 2
      _stmt.bindText(_argIndex, dedupKey)
      // Every column is looked up by name before stepping, so the SQL must select all entity
      // columns; a missing column throws here instead of yielding a partial entity.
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
        // Sender, normalizedActor, text, dedupKey, kind and timeProvenance are read without a null
        // check, so the schema must keep them NOT NULL.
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
        // The converter turns the stored text back into a MessageKind; its behaviour on an unknown
        // string decides whether an unexpected stored value throws.
        _tmpKind = impl.__converters.stringToMessageKind(_tmp)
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
        // Booleans are stored as integers; any nonzero value reads as true, so 0 gives false and
        // both 1 and 2 give true.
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
        // InviteState is nullable end to end: a NULL column passes null into the converter, which
        // must accept it.
        val _tmpInviteState: InviteState?
        val _tmp_5: String?
        if (_stmt.isNull(_columnIndexOfInviteState)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getText(_columnIndexOfInviteState)
        }
        _tmpInviteState = impl.__converters.stringToInviteState(_tmp_5)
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
        _tmpTimeProvenance = impl.__converters.stringToTimeProvenance(_tmp_8)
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
        // Constructor arguments are positional and must follow TimelineEventEntity's parameter
        // order exactly. Several neighbours share a type, such as the Boolean flags and the String
        // fields, so a swap would still compile.
        _result = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  override suspend fun findDurableIncomingCandidates(
    bufferId: Long,
    sender: String,
    kind: MessageKind,
    text: String,
    lo: Long,
    hi: Long,
  ): List<TimelineEventEntity> {
    // Only non-self rows that carry a msgid qualify as durable incoming candidates; rows without a
    // msgid are skipped even when sender, kind and text match.
    val _sql: String =
        """
        |SELECT * FROM messages WHERE bufferId = ? AND isSelf = 0 AND msgid IS NOT NULL
        |          AND sender = ? AND kind = ? AND text = ?
        |          AND serverTime BETWEEN ? AND ?
        |          ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 2
        """.trimMargin()
    // The lambda runs on the connection that performSuspending hands out; the first flag makes it
    // a read-only use of that connection, and the second leaves it outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding order must follow the placeholder order in _sql: bufferId, sender, kind, text,
        // lo, then hi. Reordering the SQL conditions without reordering these binds would silently
        // compare the wrong values.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sender)
        _argIndex = 3
        // Kind is stored as text, so the enum goes through the same converter used on read; a
        // different mapping here would never match stored rows.
        _stmt.bindText(_argIndex, __converters.messageKindToString(kind))
        _argIndex = 4
        _stmt.bindText(_argIndex, text)
        _argIndex = 5
        // BETWEEN is inclusive at both ends. For example, lo = 1000 and hi = 2000 match serverTime
        // 1000 and 2000 themselves; if lo > hi, no row matches and the result is empty.
        _stmt.bindLong(_argIndex, lo)
        _argIndex = 6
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
        // The result is empty, not null, when no row matches, and it never holds more than the
        // LIMIT in _sql.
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
          // Each row becomes a fresh entity, and rows are added in the query's sort order, so
          // index 0 is the newest match.
          _item = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun findDurableIncomingCandidatesByText(
    bufferId: Long,
    kind: MessageKind,
    text: String,
    lo: Long,
    hi: Long,
  ): List<TimelineEventEntity> {
    // Unlike findDurableIncomingCandidates, this query drops the sender condition, so any non-self
    // sender with the same kind and text in the window matches; the wider match is why it allows
    // up to 8 rows instead of 2.
    val _sql: String =
        """
        |SELECT * FROM messages WHERE bufferId = ? AND isSelf = 0 AND msgid IS NOT NULL
        |          AND kind = ? AND text = ?
        |          AND serverTime BETWEEN ? AND ?
        |          ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 8
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      queryDurableIncomingCandidatesByText(_sql, bufferId, this, kind, text, lo, hi, _connection)
    }
  }


  /**
   * Matches on exact text, so any difference in whitespace or case between the stored and given
   * text excludes a row.
   */
  private fun queryDurableIncomingCandidatesByText(
    _sql: String,
    bufferId: Long,
    _impl: MessageDao_Impl,
    kind: MessageKind,
    text: String,
    from: Long,
    to: Long,
    _connection: SQLiteConnection,
  ): List<TimelineEventEntity> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        return try {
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

  override suspend fun findSelfMsgidlessCandidate(bufferId: Long, text: String):
      TimelineEventEntity? {
    val _sql: String = """
        |SELECT * FROM messages WHERE bufferId = ? AND isSelf = 1 AND text = ?
        |          AND msgid IS NULL ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, text)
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
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun countNewerThan(
    bufferId: Long,
    serverTime: Long,
    id: Long,
  ): Int {
    val _sql: String = """
        |SELECT COUNT(*) FROM messages WHERE bufferId = ?
        |          AND (serverTime > ? OR (serverTime = ? AND (
        |              timelineOrder > COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |              OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)
        |                  AND id > ?)
        |          )))
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, serverTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, id)
        _argIndex = 5
        _stmt.bindLong(_argIndex, id)
        _argIndex = 6
        _stmt.bindLong(_argIndex, id)
        _argIndex = 7
        _stmt.bindLong(_argIndex, id)
        _argIndex = 8
        _stmt.bindLong(_argIndex, id)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun firstUnreadOtherTime(bufferId: Long, after: Long): Long? {
    val _sql: String =
        "SELECT MIN(serverTime) FROM messages WHERE bufferId = ? AND isSelf = 0 AND serverTime > ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, after)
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
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun search(query: String, bufferId: Long?): Flow<List<SearchHit>> {
    val _sql: String = """
        |
        |        SELECT m.*, b.displayName AS bufferDisplayName, n.name AS networkName,
        |               b.type AS bufferType, b.networkId AS networkId, b.avatarOverrideModel AS avatarOverrideModel,
        |               ni.caseMapping AS caseMapping, ni.chanTypes AS chanTypes
        |        FROM messages m
        |        JOIN messages_fts f ON m.id = f.rowid
        |        JOIN buffers b ON b.id = m.bufferId
        |        JOIN networks n ON n.id = b.networkId
        |        LEFT JOIN network_identity ni ON ni.networkId = b.networkId
        |        WHERE f.messages_fts MATCH ?
        |          AND (? IS NULL OR m.bufferId = COALESCE(
        |              (SELECT COALESCE(redirectToRoomId, id) FROM buffers WHERE id = ?),
        |              ?
        |          ))
        |          AND m.kind IN ('PRIVMSG', 'NOTICE', 'ACTION')
        |        ORDER BY m.serverTime DESC LIMIT 200
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("messages", "messages_fts", "buffers", "networks", "network_identity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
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
        val _columnIndexOfBufferDisplayName: Int = getColumnIndexOrThrow(_stmt, "bufferDisplayName")
        val _columnIndexOfNetworkName: Int = getColumnIndexOrThrow(_stmt, "networkName")
        val _columnIndexOfBufferType: Int = getColumnIndexOrThrow(_stmt, "bufferType")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfAvatarOverrideModel: Int = getColumnIndexOrThrow(_stmt,
            "avatarOverrideModel")
        val _columnIndexOfCaseMapping: Int = getColumnIndexOrThrow(_stmt, "caseMapping")
        val _columnIndexOfChanTypes: Int = getColumnIndexOrThrow(_stmt, "chanTypes")
        val _result: MutableList<SearchHit> = mutableListOf()
        while (_stmt.step()) {
          val _item: SearchHit
          val _tmpEntity: TimelineEventEntity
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
          _tmpEntity = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
          val _tmpBufferDisplayName: String
          _tmpBufferDisplayName = _stmt.getText(_columnIndexOfBufferDisplayName)
          val _tmpNetworkName: String
          _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
          val _tmpBufferType: BufferType
          val _tmp_13: String
          _tmp_13 = _stmt.getText(_columnIndexOfBufferType)
          _tmpBufferType = __converters.stringToBufferType(_tmp_13)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpAvatarOverrideModel: String?
          if (_stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
            _tmpAvatarOverrideModel = null
          } else {
            _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
          }
          val _tmpCaseMapping: String
          if (_stmt.isNull(_columnIndexOfCaseMapping)) {
            _tmpCaseMapping = "rfc1459"
          } else {
            _tmpCaseMapping = _stmt.getText(_columnIndexOfCaseMapping)
          }
          val _tmpChanTypes: String
          if (_stmt.isNull(_columnIndexOfChanTypes)) {
            _tmpChanTypes = "#&"
          } else {
            _tmpChanTypes = _stmt.getText(_columnIndexOfChanTypes)
          }
          _item = SearchHit(_tmpEntity,_tmpBufferDisplayName,_tmpNetworkName,_tmpBufferType,_tmpNetworkId,_tmpAvatarOverrideModel,_tmpCaseMapping,_tmpChanTypes)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }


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

    override suspend fun failPending(eventIds: List<Long>): Int {
        val _sql: String = buildString {
            append("UPDATE messages SET failed = 1\n")
            append("           WHERE id IN (")
            val _inputSize: Int = eventIds.size
            appendPlaceholders(this, _inputSize)
            append(") AND pendingLabel IS NOT NULL AND msgid IS NULL")
        }
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in eventIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun beginRetry(eventId: Long, label: String): Int {
        val _sql: String =
            "UPDATE messages SET pendingLabel = ?, failed = 0\n           WHERE id = ? AND isSelf = 1 AND failed = 1 AND msgid IS NULL"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, label)
                _argIndex = 2
                _stmt.bindLong(_argIndex, eventId)
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun recoverInterruptedPending(networkId: Long): Int {
        val _sql: String =
            "UPDATE messages SET failed = 1\n           WHERE pendingLabel IS NOT NULL AND msgid IS NULL AND failed = 0\n             AND bufferId IN (SELECT id FROM buffers WHERE networkId = ?)"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, networkId)
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun confirmIfStillPending(bufferId: Long, label: String): Int {
        val _sql: String =
            "UPDATE messages SET pendingLabel = NULL, failed = 0\n           WHERE bufferId = ? AND pendingLabel = ? AND msgid IS NULL"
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

    override suspend fun fallbackReadAnchorBeforeDelete(
        id: Long,
        serverTime: Long,
    ) {
        val _sql: String =
            "UPDATE buffers SET\n               localReadAnchorTime = (SELECT serverTime FROM messages\n                   WHERE bufferId = buffers.id AND id != ? AND\n                     (serverTime < ? OR (serverTime = ? AND (\n                         timelineOrder < COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                         OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                             AND id < ?)\n                     )))\n                   ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1),\n               localReadAnchorEventId = (SELECT id FROM messages\n                   WHERE bufferId = buffers.id AND id != ? AND\n                     (serverTime < ? OR (serverTime = ? AND (\n                         timelineOrder < COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                         OR (timelineOrder = COALESCE((SELECT timelineOrder FROM messages WHERE id = ?), ?)\n                             AND id < ?)\n                     )))\n                   ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1)\n           WHERE localReadAnchorEventId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _argIndex = 2
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 3
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 4
                _stmt.bindLong(_argIndex, id)
                _argIndex = 5
                _stmt.bindLong(_argIndex, id)
                _argIndex = 6
                _stmt.bindLong(_argIndex, id)
                _argIndex = 7
                _stmt.bindLong(_argIndex, id)
                _argIndex = 8
                _stmt.bindLong(_argIndex, id)
                _argIndex = 9
                _stmt.bindLong(_argIndex, id)
                _argIndex = 10
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 11
                _stmt.bindLong(_argIndex, serverTime)
                _argIndex = 12
                _stmt.bindLong(_argIndex, id)
                _argIndex = 13
                _stmt.bindLong(_argIndex, id)
                _argIndex = 14
                _stmt.bindLong(_argIndex, id)
                _argIndex = 15
                _stmt.bindLong(_argIndex, id)
                _argIndex = 16
                _stmt.bindLong(_argIndex, id)
                _argIndex = 17
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun deleteById(id: Long) {
        val _sql: String = "DELETE FROM messages WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override fun pagingSource(query: SupportSQLiteQuery):
            PagingSource<Int, TimelineEventEntity> {
        val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
        val _sql: String = _internalQuery.sql
        // Re-binds the caller's arguments every time the paging source runs the query.
        val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
            _internalQuery.getBindingFunction().invoke(_stmt)
        }
        return object : LimitOffsetPagingSource<TimelineEventEntity>(_rawQuery, __db, "messages") {
            override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
                    List<TimelineEventEntity> = performSuspending(__db, true, false) { _connection ->
                val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
                try {
                    limitOffsetQuery.getBindingFunction().invoke(_stmt)
                    val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
                    val _columnIndexOfBufferId: Int = getColumnIndex(_stmt, "bufferId")
                    val _columnIndexOfMsgid: Int = getColumnIndex(_stmt, "msgid")
                    val _columnIndexOfServerTime: Int = getColumnIndex(_stmt, "serverTime")
                    val _columnIndexOfSender: Int = getColumnIndex(_stmt, "sender")
                    val _columnIndexOfNormalizedActor: Int = getColumnIndex(_stmt, "normalizedActor")
                    val _columnIndexOfSenderAccount: Int = getColumnIndex(_stmt, "senderAccount")
                    val _columnIndexOfKind: Int = getColumnIndex(_stmt, "kind")
                    val _columnIndexOfText: Int = getColumnIndex(_stmt, "text")
                    val _columnIndexOfIrcFormattedText: Int = getColumnIndex(_stmt, "ircFormattedText")
                    val _columnIndexOfIsSelf: Int = getColumnIndex(_stmt, "isSelf")
                    val _columnIndexOfIsBot: Int = getColumnIndex(_stmt, "isBot")
                    val _columnIndexOfHasMention: Int = getColumnIndex(_stmt, "hasMention")
                    val _columnIndexOfReplyToMsgid: Int = getColumnIndex(_stmt, "replyToMsgid")
                    val _columnIndexOfReplyToEventId: Int = getColumnIndex(_stmt, "replyToEventId")
                    val _columnIndexOfChannelContext: Int = getColumnIndex(_stmt, "channelContext")
                    val _columnIndexOfPendingLabel: Int = getColumnIndex(_stmt, "pendingLabel")
                    val _columnIndexOfFailed: Int = getColumnIndex(_stmt, "failed")
                    val _columnIndexOfDedupKey: Int = getColumnIndex(_stmt, "dedupKey")
                    val _columnIndexOfEventKey: Int = getColumnIndex(_stmt, "eventKey")
                    val _columnIndexOfEventPayload: Int = getColumnIndex(_stmt, "eventPayload")
                    val _columnIndexOfInviteState: Int = getColumnIndex(_stmt, "inviteState")
                    val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndex(_stmt,
                        "serverTimeAuthoritative")
                    val _columnIndexOfTimelineOrder: Int = getColumnIndex(_stmt, "timelineOrder")
                    val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndex(_stmt,
                        "timelineOrderConfirmed")
                    val _columnIndexOfTimeProvenance: Int = getColumnIndex(_stmt, "timeProvenance")
                    val _columnIndexOfNotificationWatched: Int = getColumnIndex(_stmt,
                        "notificationWatched")
                    val _columnIndexOfNotificationHandled: Int = getColumnIndex(_stmt,
                        "notificationHandled")
                    val _columnIndexOfNotificationClaimed: Int = getColumnIndex(_stmt,
                        "notificationClaimed")
                    val _columnIndexOfNotificationClaimOwner: Int = getColumnIndex(_stmt,
                        "notificationClaimOwner")
                    val _columnIndexOfSoundHandled: Int = getColumnIndex(_stmt, "soundHandled")
                    val _result: MutableList<TimelineEventEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _tmpId: Long =
                            if (_columnIndexOfId == -1) 0L else _stmt.getLong(_columnIndexOfId)
                        val _tmpBufferId: Long =
                            if (_columnIndexOfBufferId == -1) 0L else _stmt.getLong(_columnIndexOfBufferId)
                        val _tmpMsgid: String? =
                            if (_columnIndexOfMsgid == -1 || _stmt.isNull(_columnIndexOfMsgid)) null
                            else _stmt.getText(_columnIndexOfMsgid)
                        val _tmpServerTime: Long =
                            if (_columnIndexOfServerTime == -1) 0L else _stmt.getLong(_columnIndexOfServerTime)
                        if (_columnIndexOfSender == -1) {
                            error("Missing column 'sender' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpSender: String = _stmt.getText(_columnIndexOfSender)
                        if (_columnIndexOfNormalizedActor == -1) {
                            error("Missing column 'normalizedActor' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpNormalizedActor: String = _stmt.getText(_columnIndexOfNormalizedActor)
                        val _tmpSenderAccount: String? =
                            if (_columnIndexOfSenderAccount == -1 || _stmt.isNull(_columnIndexOfSenderAccount)) null
                            else _stmt.getText(_columnIndexOfSenderAccount)
                        if (_columnIndexOfKind == -1) {
                            error("Missing column 'kind' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpKind: MessageKind =
                            __converters.stringToMessageKind(_stmt.getText(_columnIndexOfKind))
                        if (_columnIndexOfText == -1) {
                            error("Missing column 'text' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpText: String = _stmt.getText(_columnIndexOfText)
                        val _tmpIrcFormattedText: String? =
                            if (_columnIndexOfIrcFormattedText == -1 || _stmt.isNull(_columnIndexOfIrcFormattedText)) null
                            else _stmt.getText(_columnIndexOfIrcFormattedText)
                        val _tmpIsSelf: Boolean =
                            if (_columnIndexOfIsSelf == -1) false
                            else _stmt.getLong(_columnIndexOfIsSelf).toInt() != 0
                        val _tmpIsBot: Boolean =
                            if (_columnIndexOfIsBot == -1) false
                            else _stmt.getLong(_columnIndexOfIsBot).toInt() != 0
                        val _tmpHasMention: Boolean =
                            if (_columnIndexOfHasMention == -1) false
                            else _stmt.getLong(_columnIndexOfHasMention).toInt() != 0
                        val _tmpReplyToMsgid: String? =
                            if (_columnIndexOfReplyToMsgid == -1 || _stmt.isNull(_columnIndexOfReplyToMsgid)) null
                            else _stmt.getText(_columnIndexOfReplyToMsgid)
                        val _tmpReplyToEventId: Long? =
                            if (_columnIndexOfReplyToEventId == -1 || _stmt.isNull(_columnIndexOfReplyToEventId)) null
                            else _stmt.getLong(_columnIndexOfReplyToEventId)
                        val _tmpChannelContext: String? =
                            if (_columnIndexOfChannelContext == -1 || _stmt.isNull(_columnIndexOfChannelContext)) null
                            else _stmt.getText(_columnIndexOfChannelContext)
                        val _tmpPendingLabel: String? =
                            if (_columnIndexOfPendingLabel == -1 || _stmt.isNull(_columnIndexOfPendingLabel)) null
                            else _stmt.getText(_columnIndexOfPendingLabel)
                        val _tmpFailed: Boolean =
                            if (_columnIndexOfFailed == -1) false
                            else _stmt.getLong(_columnIndexOfFailed).toInt() != 0
                        if (_columnIndexOfDedupKey == -1) {
                            error("Missing column 'dedupKey' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpDedupKey: String = _stmt.getText(_columnIndexOfDedupKey)
                        val _tmpEventKey: String? =
                            if (_columnIndexOfEventKey == -1 || _stmt.isNull(_columnIndexOfEventKey)) null
                            else _stmt.getText(_columnIndexOfEventKey)
                        val _tmpEventPayload: String? =
                            if (_columnIndexOfEventPayload == -1 || _stmt.isNull(_columnIndexOfEventPayload)) null
                            else _stmt.getText(_columnIndexOfEventPayload)
                        val _tmpInviteState: InviteState? =
                            if (_columnIndexOfInviteState == -1) null
                            else __converters.stringToInviteState(
                                if (_stmt.isNull(_columnIndexOfInviteState)) null
                                else _stmt.getText(_columnIndexOfInviteState))
                        val _tmpServerTimeAuthoritative: Boolean =
                            if (_columnIndexOfServerTimeAuthoritative == -1) false
                            else _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt() != 0
                        val _tmpTimelineOrder: Long =
                            if (_columnIndexOfTimelineOrder == -1) 0L else _stmt.getLong(_columnIndexOfTimelineOrder)
                        val _tmpTimelineOrderConfirmed: Boolean =
                            if (_columnIndexOfTimelineOrderConfirmed == -1) false
                            else _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt() != 0
                        if (_columnIndexOfTimeProvenance == -1) {
                            error("Missing column 'timeProvenance' for a NON-NULL value, column not found in result.")
                        }
                        val _tmpTimeProvenance: TimeProvenance =
                            __converters.stringToTimeProvenance(_stmt.getText(_columnIndexOfTimeProvenance))
                        val _tmpNotificationWatched: Boolean =
                            if (_columnIndexOfNotificationWatched == -1) false
                            else _stmt.getLong(_columnIndexOfNotificationWatched).toInt() != 0
                        val _tmpNotificationHandled: Boolean =
                            if (_columnIndexOfNotificationHandled == -1) false
                            else _stmt.getLong(_columnIndexOfNotificationHandled).toInt() != 0
                        val _tmpNotificationClaimed: Boolean =
                            if (_columnIndexOfNotificationClaimed == -1) false
                            else _stmt.getLong(_columnIndexOfNotificationClaimed).toInt() != 0
                        val _tmpNotificationClaimOwner: String? =
                            if (_columnIndexOfNotificationClaimOwner == -1 || _stmt.isNull(_columnIndexOfNotificationClaimOwner)) null
                            else _stmt.getText(_columnIndexOfNotificationClaimOwner)
                        val _tmpSoundHandled: Boolean =
                            if (_columnIndexOfSoundHandled == -1) false
                            else _stmt.getLong(_columnIndexOfSoundHandled).toInt() != 0
                        _result.add(TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled))
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }

    override suspend fun globalFeedPage(query: SupportSQLiteQuery): List<SearchHit> {
        val _internalQuery: RoomRawQuery = RoomSQLiteQuery.copyFrom(query).toRoomRawQuery()
        val _sql: String = _internalQuery.sql
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _internalQuery.getBindingFunction().invoke(_stmt)
                val _columnIndexOfBufferDisplayName: Int = getColumnIndex(_stmt, "bufferDisplayName")
                val _columnIndexOfNetworkName: Int = getColumnIndex(_stmt, "networkName")
                val _columnIndexOfBufferType: Int = getColumnIndex(_stmt, "bufferType")
                val _columnIndexOfNetworkId: Int = getColumnIndex(_stmt, "networkId")
                val _columnIndexOfAvatarOverrideModel: Int = getColumnIndex(_stmt,
                    "avatarOverrideModel")
                val _columnIndexOfCaseMapping: Int = getColumnIndex(_stmt, "caseMapping")
                val _columnIndexOfChanTypes: Int = getColumnIndex(_stmt, "chanTypes")
                val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
                val _columnIndexOfBufferId: Int = getColumnIndex(_stmt, "bufferId")
                val _columnIndexOfMsgid: Int = getColumnIndex(_stmt, "msgid")
                val _columnIndexOfServerTime: Int = getColumnIndex(_stmt, "serverTime")
                val _columnIndexOfSender: Int = getColumnIndex(_stmt, "sender")
                val _columnIndexOfNormalizedActor: Int = getColumnIndex(_stmt, "normalizedActor")
                val _columnIndexOfSenderAccount: Int = getColumnIndex(_stmt, "senderAccount")
                val _columnIndexOfKind: Int = getColumnIndex(_stmt, "kind")
                val _columnIndexOfText: Int = getColumnIndex(_stmt, "text")
                val _columnIndexOfIrcFormattedText: Int = getColumnIndex(_stmt, "ircFormattedText")
                val _columnIndexOfIsSelf: Int = getColumnIndex(_stmt, "isSelf")
                val _columnIndexOfIsBot: Int = getColumnIndex(_stmt, "isBot")
                val _columnIndexOfHasMention: Int = getColumnIndex(_stmt, "hasMention")
                val _columnIndexOfReplyToMsgid: Int = getColumnIndex(_stmt, "replyToMsgid")
                val _columnIndexOfReplyToEventId: Int = getColumnIndex(_stmt, "replyToEventId")
                val _columnIndexOfChannelContext: Int = getColumnIndex(_stmt, "channelContext")
                val _columnIndexOfPendingLabel: Int = getColumnIndex(_stmt, "pendingLabel")
                val _columnIndexOfFailed: Int = getColumnIndex(_stmt, "failed")
                val _columnIndexOfDedupKey: Int = getColumnIndex(_stmt, "dedupKey")
                val _columnIndexOfEventKey: Int = getColumnIndex(_stmt, "eventKey")
                val _columnIndexOfEventPayload: Int = getColumnIndex(_stmt, "eventPayload")
                val _columnIndexOfInviteState: Int = getColumnIndex(_stmt, "inviteState")
                val _columnIndexOfServerTimeAuthoritative: Int = getColumnIndex(_stmt,
                    "serverTimeAuthoritative")
                val _columnIndexOfTimelineOrder: Int = getColumnIndex(_stmt, "timelineOrder")
                val _columnIndexOfTimelineOrderConfirmed: Int = getColumnIndex(_stmt,
                    "timelineOrderConfirmed")
                val _columnIndexOfTimeProvenance: Int = getColumnIndex(_stmt, "timeProvenance")
                val _columnIndexOfNotificationWatched: Int = getColumnIndex(_stmt,
                    "notificationWatched")
                val _columnIndexOfNotificationHandled: Int = getColumnIndex(_stmt,
                    "notificationHandled")
                val _columnIndexOfNotificationClaimed: Int = getColumnIndex(_stmt,
                    "notificationClaimed")
                val _columnIndexOfNotificationClaimOwner: Int = getColumnIndex(_stmt,
                    "notificationClaimOwner")
                val _columnIndexOfSoundHandled: Int = getColumnIndex(_stmt, "soundHandled")
                val _result: MutableList<SearchHit> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SearchHit
                    val _tmpMessage: TimelineEventEntity
                    if (_columnIndexOfBufferDisplayName == -1) {
                        error("Missing column 'bufferDisplayName' for a NON-NULL value, column not found in result.")
                    }
                    val _tmpBufferDisplayName: String
                    _tmpBufferDisplayName = _stmt.getText(_columnIndexOfBufferDisplayName)
                    val _tmpNetworkName: String
                    if (_columnIndexOfNetworkName == -1) {
                        error("Missing column 'networkName' for a NON-NULL value, column not found in result.")
                    }
                    _tmpNetworkName = _stmt.getText(_columnIndexOfNetworkName)
                    val _tmp: String
                    if (_columnIndexOfBufferType == -1) {
                        error("Missing column 'bufferType' for a NON-NULL value, column not found in result.")
                    }
                    _tmp = _stmt.getText(_columnIndexOfBufferType)
                    val _tmpBufferType: BufferType
                    _tmpBufferType = __converters.stringToBufferType(_tmp)
                    val _tmpNetworkId: Long
                    if (_columnIndexOfNetworkId == -1) {
                        _tmpNetworkId = 0
                    } else {
                        _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
                    }
                    val _tmpAvatarOverrideModel: String?
                    if (_columnIndexOfAvatarOverrideModel == -1 ||
                            _stmt.isNull(_columnIndexOfAvatarOverrideModel)) {
                        _tmpAvatarOverrideModel = null
                    } else {
                        _tmpAvatarOverrideModel = _stmt.getText(_columnIndexOfAvatarOverrideModel)
                    }
                    val _tmpCaseMapping: String?
                    if (_columnIndexOfCaseMapping == -1 || _stmt.isNull(_columnIndexOfCaseMapping)) {
                        _tmpCaseMapping = null
                    } else {
                        _tmpCaseMapping = _stmt.getText(_columnIndexOfCaseMapping)
                    }
                    val _tmpChanTypes: String?
                    if (_columnIndexOfChanTypes == -1 || _stmt.isNull(_columnIndexOfChanTypes)) {
                        _tmpChanTypes = null
                    } else {
                        _tmpChanTypes = _stmt.getText(_columnIndexOfChanTypes)
                    }
                    val _tmpId: Long
                    if (_columnIndexOfId == -1) {
                        _tmpId = 0
                    } else {
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                    }
                    val _tmpBufferId: Long
                    if (_columnIndexOfBufferId == -1) {
                        _tmpBufferId = 0
                    } else {
                        _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
                    }
                    val _tmpMsgid: String?
                    if (_columnIndexOfMsgid == -1 || _stmt.isNull(_columnIndexOfMsgid)) {
                        _tmpMsgid = null
                    } else {
                        _tmpMsgid = _stmt.getText(_columnIndexOfMsgid)
                    }
                    val _tmpServerTime: Long
                    if (_columnIndexOfServerTime == -1) {
                        _tmpServerTime = 0
                    } else {
                        _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
                    }
                    val _tmpSender: String
                    if (_columnIndexOfSender == -1) {
                        error("Missing column 'sender' for a NON-NULL value, column not found in result.")
                    }
                    _tmpSender = _stmt.getText(_columnIndexOfSender)
                    val _tmpNormalizedActor: String
                    if (_columnIndexOfNormalizedActor == -1) {
                        error("Missing column 'normalizedActor' for a NON-NULL value, column not found in result.")
                    }
                    _tmpNormalizedActor = _stmt.getText(_columnIndexOfNormalizedActor)
                    val _tmpSenderAccount: String?
                    if (_columnIndexOfSenderAccount == -1 ||
                            _stmt.isNull(_columnIndexOfSenderAccount)) {
                        _tmpSenderAccount = null
                    } else {
                        _tmpSenderAccount = _stmt.getText(_columnIndexOfSenderAccount)
                    }
                    val _tmpKind: MessageKind
                    if (_columnIndexOfKind == -1) {
                        error("Missing column 'kind' for a NON-NULL value, column not found in result.")
                    }
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfKind)
                    _tmpKind = __converters.stringToMessageKind(_tmp_1)
                    val _tmpText: String
                    if (_columnIndexOfText == -1) {
                        error("Missing column 'text' for a NON-NULL value, column not found in result.")
                    }
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpIrcFormattedText: String?
                    if (_columnIndexOfIrcFormattedText == -1 ||
                            _stmt.isNull(_columnIndexOfIrcFormattedText)) {
                        _tmpIrcFormattedText = null
                    } else {
                        _tmpIrcFormattedText = _stmt.getText(_columnIndexOfIrcFormattedText)
                    }
                    val _tmpIsSelf: Boolean
                    if (_columnIndexOfIsSelf == -1) {
                        _tmpIsSelf = false
                    } else {
                        val _tmp_2: Int
                        _tmp_2 = _stmt.getLong(_columnIndexOfIsSelf).toInt()
                        _tmpIsSelf = _tmp_2 != 0
                    }
                    val _tmpIsBot: Boolean
                    if (_columnIndexOfIsBot == -1) {
                        _tmpIsBot = false
                    } else {
                        val _tmp_3: Int
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsBot).toInt()
                        _tmpIsBot = _tmp_3 != 0
                    }
                    val _tmpHasMention: Boolean
                    if (_columnIndexOfHasMention == -1) {
                        _tmpHasMention = false
                    } else {
                        val _tmp_4: Int
                        _tmp_4 = _stmt.getLong(_columnIndexOfHasMention).toInt()
                        _tmpHasMention = _tmp_4 != 0
                    }
                    val _tmpReplyToMsgid: String?
                    if (_columnIndexOfReplyToMsgid == -1 || _stmt.isNull(_columnIndexOfReplyToMsgid)) {
                        _tmpReplyToMsgid = null
                    } else {
                        _tmpReplyToMsgid = _stmt.getText(_columnIndexOfReplyToMsgid)
                    }
                    val _tmpReplyToEventId: Long?
                    if (_columnIndexOfReplyToEventId == -1 ||
                            _stmt.isNull(_columnIndexOfReplyToEventId)) {
                        _tmpReplyToEventId = null
                    } else {
                        _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
                    }
                    val _tmpChannelContext: String?
                    if (_columnIndexOfChannelContext == -1 ||
                            _stmt.isNull(_columnIndexOfChannelContext)) {
                        _tmpChannelContext = null
                    } else {
                        _tmpChannelContext = _stmt.getText(_columnIndexOfChannelContext)
                    }
                    val _tmpPendingLabel: String?
                    if (_columnIndexOfPendingLabel == -1 || _stmt.isNull(_columnIndexOfPendingLabel)) {
                        _tmpPendingLabel = null
                    } else {
                        _tmpPendingLabel = _stmt.getText(_columnIndexOfPendingLabel)
                    }
                    val _tmpFailed: Boolean
                    if (_columnIndexOfFailed == -1) {
                        _tmpFailed = false
                    } else {
                        val _tmp_5: Int
                        _tmp_5 = _stmt.getLong(_columnIndexOfFailed).toInt()
                        _tmpFailed = _tmp_5 != 0
                    }
                    val _tmpDedupKey: String
                    if (_columnIndexOfDedupKey == -1) {
                        error("Missing column 'dedupKey' for a NON-NULL value, column not found in result.")
                    }
                    _tmpDedupKey = _stmt.getText(_columnIndexOfDedupKey)
                    val _tmpEventKey: String?
                    if (_columnIndexOfEventKey == -1 || _stmt.isNull(_columnIndexOfEventKey)) {
                        _tmpEventKey = null
                    } else {
                        _tmpEventKey = _stmt.getText(_columnIndexOfEventKey)
                    }
                    val _tmpEventPayload: String?
                    if (_columnIndexOfEventPayload == -1 || _stmt.isNull(_columnIndexOfEventPayload)) {
                        _tmpEventPayload = null
                    } else {
                        _tmpEventPayload = _stmt.getText(_columnIndexOfEventPayload)
                    }
                    val _tmpInviteState: InviteState?
                    if (_columnIndexOfInviteState == -1) {
                        _tmpInviteState = null
                    } else {
                        val _tmp_6: String?
                        if (_stmt.isNull(_columnIndexOfInviteState)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _stmt.getText(_columnIndexOfInviteState)
                        }
                        _tmpInviteState = __converters.stringToInviteState(_tmp_6)
                    }
                    val _tmpServerTimeAuthoritative: Boolean
                    if (_columnIndexOfServerTimeAuthoritative == -1) {
                        _tmpServerTimeAuthoritative = false
                    } else {
                        val _tmp_7: Int
                        _tmp_7 = _stmt.getLong(_columnIndexOfServerTimeAuthoritative).toInt()
                        _tmpServerTimeAuthoritative = _tmp_7 != 0
                    }
                    val _tmpTimelineOrder: Long
                    if (_columnIndexOfTimelineOrder == -1) {
                        _tmpTimelineOrder = 0
                    } else {
                        _tmpTimelineOrder = _stmt.getLong(_columnIndexOfTimelineOrder)
                    }
                    val _tmpTimelineOrderConfirmed: Boolean
                    if (_columnIndexOfTimelineOrderConfirmed == -1) {
                        _tmpTimelineOrderConfirmed = false
                    } else {
                        val _tmp_8: Int
                        _tmp_8 = _stmt.getLong(_columnIndexOfTimelineOrderConfirmed).toInt()
                        _tmpTimelineOrderConfirmed = _tmp_8 != 0
                    }
                    val _tmpTimeProvenance: TimeProvenance
                    if (_columnIndexOfTimeProvenance == -1) {
                        error("Missing column 'timeProvenance' for a NON-NULL value, column not found in result.")
                    }
                    val _tmp_9: String
                    _tmp_9 = _stmt.getText(_columnIndexOfTimeProvenance)
                    _tmpTimeProvenance = __converters.stringToTimeProvenance(_tmp_9)
                    val _tmpNotificationWatched: Boolean
                    if (_columnIndexOfNotificationWatched == -1) {
                        _tmpNotificationWatched = false
                    } else {
                        val _tmp_10: Int
                        _tmp_10 = _stmt.getLong(_columnIndexOfNotificationWatched).toInt()
                        _tmpNotificationWatched = _tmp_10 != 0
                    }
                    val _tmpNotificationHandled: Boolean
                    if (_columnIndexOfNotificationHandled == -1) {
                        _tmpNotificationHandled = false
                    } else {
                        val _tmp_11: Int
                        _tmp_11 = _stmt.getLong(_columnIndexOfNotificationHandled).toInt()
                        _tmpNotificationHandled = _tmp_11 != 0
                    }
                    val _tmpNotificationClaimed: Boolean
                    if (_columnIndexOfNotificationClaimed == -1) {
                        _tmpNotificationClaimed = false
                    } else {
                        val _tmp_12: Int
                        _tmp_12 = _stmt.getLong(_columnIndexOfNotificationClaimed).toInt()
                        _tmpNotificationClaimed = _tmp_12 != 0
                    }
                    val _tmpNotificationClaimOwner: String?
                    if (_columnIndexOfNotificationClaimOwner == -1 ||
                            _stmt.isNull(_columnIndexOfNotificationClaimOwner)) {
                        _tmpNotificationClaimOwner = null
                    } else {
                        _tmpNotificationClaimOwner = _stmt.getText(_columnIndexOfNotificationClaimOwner)
                    }
                    val _tmpSoundHandled: Boolean
                    if (_columnIndexOfSoundHandled == -1) {
                        _tmpSoundHandled = false
                    } else {
                        val _tmp_13: Int
                        _tmp_13 = _stmt.getLong(_columnIndexOfSoundHandled).toInt()
                        _tmpSoundHandled = _tmp_13 != 0
                    }
                    _tmpMessage = TimelineEventEntity(_tmpId,_tmpBufferId,_tmpMsgid,_tmpServerTime,_tmpSender,_tmpNormalizedActor,_tmpSenderAccount,_tmpKind,_tmpText,_tmpIrcFormattedText,_tmpIsSelf,_tmpIsBot,_tmpHasMention,_tmpReplyToMsgid,_tmpReplyToEventId,_tmpChannelContext,_tmpPendingLabel,_tmpFailed,_tmpDedupKey,_tmpEventKey,_tmpEventPayload,_tmpInviteState,_tmpServerTimeAuthoritative,_tmpTimelineOrder,_tmpTimelineOrderConfirmed,_tmpTimeProvenance,_tmpNotificationWatched,_tmpNotificationHandled,_tmpNotificationClaimed,_tmpNotificationClaimOwner,_tmpSoundHandled)
                    _item =
                            SearchHit(_tmpMessage,_tmpBufferDisplayName,_tmpNetworkName,_tmpBufferType,_tmpNetworkId,_tmpAvatarOverrideModel,_tmpCaseMapping,_tmpChanTypes)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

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

  // Reads one TimelineEventEntity from the current row, looking columns up by name.
  internal fun __entityStatementConverter_ioGithubRenvimexMotdDataDbTimelineEventEntity(statement: SQLiteStatement): TimelineEventEntity {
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

	public companion object {
		/**
		 * Empty because Converters is built directly in this class rather than supplied from
		 * outside.
		 */
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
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
          val _tmpInviteState: InviteState?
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
