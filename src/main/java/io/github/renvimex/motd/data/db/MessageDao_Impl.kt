package io.github.renvimex.motd.data.db

import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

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
	private val __db: RoomDatabase

	/**
	 * One Converters instance serves every bind and read here. Enum values written through it must
	 * be readable by its inverse functions, or stored rows cannot be loaded.
	 */
	private val __converters: Converters = Converters()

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

	public companion object {
		/**
		 * Empty because Converters is built directly in this class rather than supplied from
		 * outside.
		 */
		public fun getRequiredConverters(): List<KClass<*>> = emptyList()
	}
}
