/*
 * Implements the canonical timeline DAO on Room connections. Events are messages rows, which are
 * read and written through an owned MessageDao_Impl, while aliases, redirects, observations,
 * reaction targets and notification flags use SQL built here. A few private helpers carry most
 * methods: events runs a raw query through the messages DAO, and query opens a read-only statement
 * and hands it to a reader lambda. scalar and aliases build on query to read one number or
 * EventAliasEntity rows, and change runs a writable statement and returns changes(). bindAll
 * places Kotlin values on positional parameters for every statement built here, and the repoint
 * methods move each reference from loserId to winnerId.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlin.reflect.KClass

/**
 * CanonicalTimelineDao over the v40 schema: events are `messages` rows (eventId = id, roomId =
 * bufferId), aliases and observations point at them through timelineEventId, reaction targets
 * live in `reactions.targetEventId` and notification state in the messages notification columns.
 * Event rows are read and written through the messages DAO.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CanonicalTimelineDao_Impl(
  __db: RoomDatabase,
) : CanonicalTimelineDao {
  private val __db: RoomDatabase

  /**
   * Built on the same RoomDatabase, so the event reads and writes delegated to it hit the same
   * database as this class's own statements.
   */
  private val __messageDao: MessageDao_Impl

  private val __insertAdapterOfEventAliasEntity: EntityInsertAdapter<EventAliasEntity>

  private val __insertAdapterOfEventRedirectEntity: EntityInsertAdapter<EventRedirectEntity>
  init {
    this.__db = __db
    this.__messageDao = MessageDao_Impl(__db)
    this.__insertAdapterOfEventAliasEntity = object : EntityInsertAdapter<EventAliasEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid. OR IGNORE skips a
      // row that would break a constraint, and insertAliasIgnore then returns -1 instead of
      // throwing.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `event_aliases` (`id`,`networkId`,`namespace`,`value`,`timelineEventId`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EventAliasEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        // namespace is stored by constant name, the same text that bindAll binds and the aliases
        // reader parses back with valueOf.
        statement.bindText(3, entity.namespace.name)
        statement.bindBlob(4, entity.value)
        statement.bindLong(5, entity.timelineEventId)
      }
    }
    this.__insertAdapterOfEventRedirectEntity = EventRedirectInsertAdapter()
  }

  public override suspend fun insertAliasIgnore(alias: EventAliasEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEventAliasEntity.insertAndReturnId(_connection, alias)
  }

  public override suspend fun upsertEventRedirect(redirect: EventRedirectEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEventRedirectEntity.insert(_connection, redirect)
  }

  /**
   * Uses the messages DAO's batch insert with a one-element list; single() throws unless exactly
   * one id comes back.
   */
  public override suspend fun insertEvent(event: TimelineEventEntity): Long = __messageDao.insertAll(listOf(event)).single()

  public override suspend fun updateEvent(event: TimelineEventEntity): Unit = __messageDao.update(event)

  public override suspend fun eventById(eventId: Long): TimelineEventEntity? = __messageDao.byId(eventId)

  /**
   * Delegates to the messages DAO's history query for the room and adds no ordering of its own.
   */
  public override suspend fun eventsForRoom(roomId: Long): List<TimelineEventEntity> = __messageDao.historyRowsForMerge(roomId)

  /**
   * Joins through event_aliases so an event is found by its alias. value is compared as a blob,
   * and when several rows match only the first is returned.
   */
  public override suspend fun eventByAlias(networkId: Long, namespace: EventAliasNamespace, value: ByteArray): TimelineEventEntity? = events("SELECT m.* FROM event_aliases a JOIN messages m ON m.id = a.timelineEventId WHERE a.networkId = ? AND a.namespace = ? AND a.value = ?", networkId, namespace, value).firstOrNull()

  /**
   * Excludes rows whose time came from the local clock, so only server-stamped times count as
   * being at that instant. Ties are ordered by timelineOrder, then by id.
   */
  public override suspend fun eventsAtTime(roomId: Long, serverTime: Long): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE bufferId = ? AND serverTime = ? AND timeProvenance != 'LOCAL_CLOCK' ORDER BY timelineOrder, id", roomId, serverTime)

  /**
   * Matches only rows whose timeline order is not yet confirmed, oldest id first; kind is bound by
   * its enum name.
   */
  public override suspend fun provisionalCandidates(roomId: Long, kind: MessageKind, sender: String, text: String): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE bufferId = ? AND kind = ? AND sender = ? AND text = ? AND timelineOrderConfirmed = 0 ORDER BY id", roomId, kind, sender, text)

  /**
   * Narrower than provisionalCandidates: only rows with isSelf = 1 qualify.
   */
  public override suspend fun orderedSelfCandidates(roomId: Long, kind: MessageKind, sender: String, text: String): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE bufferId = ? AND kind = ? AND sender = ? AND text = ? AND isSelf = 1 AND timelineOrderConfirmed = 0 ORDER BY id", roomId, kind, sender, text)

  /**
   * Unlike the neighbouring candidate queries, neither kind nor confirmation state narrows this
   * match.
   */
  public override suspend fun selfJoinCycleCandidates(roomId: Long, sender: String, text: String): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE bufferId = ? AND sender = ? AND text = ? ORDER BY id", roomId, sender, text)

  /**
   * lo and hi are inclusive because of BETWEEN. Rows that already carry a msgid or a pending label
   * are left out.
   */
  public override suspend fun selfIdentityFreeCandidates(roomId: Long, kind: MessageKind, sender: String, text: String, lo: Long, hi: Long): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE bufferId = ? AND kind = ? AND sender = ? AND text = ? AND msgid IS NULL AND pendingLabel IS NULL AND serverTime BETWEEN ? AND ? ORDER BY id", roomId, kind, sender, text, lo, hi)

  /**
   * Also drops failed rows and local-clock times. The time window is inclusive at both ends.
   */
  public override suspend fun durableDeliveryCandidates(roomId: Long, kind: MessageKind, sender: String, text: String, lowerTime: Long, upperTime: Long): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE bufferId = ? AND kind = ? AND sender = ? AND text = ? AND isSelf = 1 AND msgid IS NULL AND failed = 0 AND timeProvenance != 'LOCAL_CLOCK' AND serverTime BETWEEN ? AND ? ORDER BY id", roomId, kind, sender, text, lowerTime, upperTime)

  /**
   * Rows whose notification is unclaimed and not yet handled, from id [limit] on; [window] and
   * [maxRows] are the LIMIT and OFFSET.
   */
  public override suspend fun pendingNotifications(limit: Int, window: Long, maxRows: Int): List<TimelineEventEntity> = events("SELECT * FROM messages WHERE hasMention = 1 AND notificationHandled = 0 AND id >= ? ORDER BY id LIMIT ? OFFSET ?", limit, window, maxRows)

  /**
   * Enum arguments are turned into their names before reaching SimpleSQLiteQuery, which matches
   * how Converters stores them; all other arguments pass through unchanged.
   */
  private suspend fun events(_sql: String, vararg args: Any?): List<TimelineEventEntity> = __messageDao.rawMessages(SimpleSQLiteQuery(_sql, args.map { if (it is Enum<*>) it.name else it }.toTypedArray()))

  /**
   * Follows one redirect step only. With a redirect from 7 to 3, eventId 7 gives 3 and eventId 5
   * gives 5. When no row matches, the inner SELECT yields NULL and COALESCE falls back to eventId,
   * so the result is never null and the !! holds.
   */
  public override suspend fun canonicalEventId(eventId: Long): Long = scalar("SELECT COALESCE((SELECT canonicalEventId FROM event_redirects WHERE losingEventId = ?), ?)", eventId, eventId)!!

  /**
   * One above the largest messages rowid, so 1 for an empty table. Reading the value does not
   * reserve the id.
   */
  public override suspend fun nextTimelineEventId(): Long = scalar("SELECT COALESCE(MAX(rowid), 0) + 1 FROM messages")!!

  /**
   * Counts per network: one above that network's largest receiveOrder, or 1 when it has none.
   * Compacted rows hold -1, so they never raise the result.
   */
  public override suspend fun nextReceiveOrder(networkId: Long): Long = scalar("SELECT COALESCE(MAX(receiveOrder), 0) + 1 FROM event_observations WHERE networkId = ?", networkId)!!

  /**
   * There is no ORDER BY, so any observation of the event that carries an ordinal may supply it;
   * null when none does.
   */
  public override suspend fun batchExactOrdinal(eventId: Long): Int? = scalar("SELECT batchExactOrdinal FROM event_observations WHERE timelineEventId = ? AND batchExactOrdinal IS NOT NULL LIMIT 1", eventId)?.toInt()

  /**
   * Returns 0 when no earlier row has a server-tagged time. Earlier means before the event in
   * (serverTime, timelineOrder, id) order.
   */
  public override suspend fun newestAuthoritativeServerTimeBefore(roomId: Long, beforeEventId: Long): Long = scalar("SELECT COALESCE(MAX(serverTime), 0) FROM messages WHERE bufferId = ? AND timeProvenance != 'LOCAL_CLOCK' AND (serverTime, timelineOrder, id) < (SELECT serverTime, timelineOrder, id FROM messages WHERE id = ?)", roomId, beforeEventId)!!

  /**
   * Returns every event id redirected to eventId, in ascending order; empty when nothing was
   * merged into it.
   */
  public override suspend fun losingEventIds(eventId: Long): List<Long> = query("SELECT losingEventId FROM event_redirects WHERE canonicalEventId = ? ORDER BY losingEventId", arrayOf(eventId)) { _stmt ->
    val _result: MutableList<Long> = mutableListOf()
    while (_stmt.step()) {
      _result.add(_stmt.getLong(0))
    }
    _result
  }

  /**
   * Reads the first column of the first row. No row and a NULL value both give null, which is why
   * callers built on COALESCE can use !!.
   */
  private suspend fun scalar(_sql: String, vararg args: Any?): Long? = query(_sql, args) { _stmt ->
    if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
  }

  /**
   * Looks an alias up by its full network, namespace and value key; if several rows match, the
   * first one wins.
   */
  public override suspend fun aliasByValue(networkId: Long, namespace: EventAliasNamespace, value: ByteArray): EventAliasEntity? = aliases("SELECT * FROM event_aliases WHERE networkId = ? AND namespace = ? AND value = ?", networkId, namespace, value).firstOrNull()

  public override suspend fun aliasesFor(eventId: Long): List<EventAliasEntity> = aliases("SELECT * FROM event_aliases WHERE timelineEventId = ? ORDER BY namespace, value", eventId)

  /**
   * Column positions are looked up by name once, before stepping, so SELECT * works in any column
   * order. A namespace text that matches no EventAliasNamespace constant makes valueOf throw.
   */
  private suspend fun aliases(_sql: String, vararg args: Any?): List<EventAliasEntity> = query(_sql, args) { _stmt ->
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
    val _columnIndexOfNamespace: Int = getColumnIndexOrThrow(_stmt, "namespace")
    val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
    val _columnIndexOfTimelineEventId: Int = getColumnIndexOrThrow(_stmt, "timelineEventId")
    val _result: MutableList<EventAliasEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(EventAliasEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfNetworkId), EventAliasNamespace.valueOf(_stmt.getText(_columnIndexOfNamespace)), _stmt.getBlob(_columnIndexOfValue), _stmt.getLong(_columnIndexOfTimelineEventId)))
    }
    _result
  }

  /**
   * The statement is closed in finally even when read throws. read must take everything it needs
   * from the rows before returning, because the statement is closed afterwards.
   */
  private suspend fun <T> query(_sql: String, args: Array<out Any?>, read: (SQLiteStatement) -> T): T = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bindAll(_stmt, args)
      read(_stmt)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteOwnedAlias(networkId: Long, namespace: EventAliasNamespace, value: ByteArray, eventId: Long) {
    // The alias is deleted only while it still points at eventId, so an alias that was already
    // moved to another event stays.
    change("DELETE FROM event_aliases WHERE networkId = ? AND namespace = ? AND value = ? AND timelineEventId = ?", networkId, namespace, value, eventId)
  }

  public override suspend fun updateTimelineOrder(eventId: Long, timelineOrder: Long, confirmed: Boolean) {
    // confirmed is bound as 1 or 0 by bindAll.
    change("UPDATE messages SET timelineOrder = ?, timelineOrderConfirmed = ? WHERE id = ?", timelineOrder, confirmed, eventId)
  }

  /**
   * v40 has no unique index on observations, so novelty is checked against the same key the
   * entity's first unique index names (NULLs compared with IS). Returns -1 when not novel.
   */
  public override suspend fun insertObservationIfNovel(
    networkId: Long,
    eventId: Long,
    origin: ObservationOrigin,
    connectionGeneration: Long?,
    receiveOrder: Long,
    batchId: String?,
    timeProvenance: TimeProvenance,
    semanticFingerprint: ByteArray,
    batchExactOrdinal: Int?,
    observedAt: Long,
  ): Long = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |INSERT INTO event_observations(networkId,timelineEventId,origin,connectionGeneration,receiveOrder,batchId,timeProvenance,semanticFingerprint,batchExactOrdinal,observedAt)
        |SELECT ?,?,?,?,?,?,?,?,?,? WHERE NOT EXISTS (SELECT 1 FROM event_observations WHERE networkId = ? AND timelineEventId = ? AND origin = ?
        |AND connectionGeneration IS ? AND batchId IS ? AND timeProvenance = ? AND semanticFingerprint = ? AND batchExactOrdinal IS ?)
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Eighteen values in order: the ten inserted columns, then eight for the NOT EXISTS check.
      // The check leaves out receiveOrder and observedAt, so for example a second HISTORY
      // observation that differs from an earlier one only in observedAt is not novel.
      bindAll(_stmt, arrayOf(networkId, eventId, origin, connectionGeneration, receiveOrder, batchId, timeProvenance, semanticFingerprint, batchExactOrdinal, observedAt,
          networkId, eventId, origin, connectionGeneration, batchId, timeProvenance, semanticFingerprint, batchExactOrdinal))
      _stmt.step()
      // changes() is 0 when NOT EXISTS filtered the row out, which gives -1; otherwise the new
      // row's id is returned.
      if (getTotalChangedRows(_connection) == 0) -1L else getLastInsertedRowId(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun repointReactions(loserId: Long, winnerId: Long) {
    // Like every repoint method below, this rewrites each reference in one table from loserId to
    // winnerId. Rows still holding loserId would point at nothing once deleteEvent removes that
    // id.
    change("UPDATE reactions SET targetEventId = ? WHERE targetEventId = ?", winnerId, loserId)
  }

  public override suspend fun repointReplies(loserId: Long, winnerId: Long) {
    change("UPDATE messages SET replyToEventId = ? WHERE replyToEventId = ?", winnerId, loserId)
  }

  public override suspend fun repointAliases(loserId: Long, winnerId: Long) {
    change("UPDATE event_aliases SET timelineEventId = ? WHERE timelineEventId = ?", winnerId, loserId)
  }

  public override suspend fun repointEventRedirects(loserId: Long, winnerId: Long) {
    // Redirects that named the loser as canonical now name the winner. For example, with 9
    // redirected to 4, merging 4 into 2 turns that row into 9 to 2, so canonicalEventId's single
    // lookup still gives an existing event.
    change("UPDATE event_redirects SET canonicalEventId = ? WHERE canonicalEventId = ?", winnerId, loserId)
  }

  public override suspend fun resolveReplies(bufferId: Long, msgid: String, parentId: Long) {
    // Fills in only replies that are still unlinked and named the parent's msgid in this buffer;
    // replies that already have a replyToEventId keep their target.
    change("UPDATE messages SET replyToEventId = ? WHERE bufferId = ? AND replyToMsgid = ? AND replyToEventId IS NULL", parentId, bufferId, msgid)
  }

  public override suspend fun resolveReactions(bufferId: Long, msgid: String, parentId: Long) {
    // Same rule as resolveReplies, applied to reactions waiting on the msgid.
    change("UPDATE reactions SET targetEventId = ? WHERE bufferId = ? AND targetMsgid = ? AND targetEventId IS NULL", parentId, bufferId, msgid)
  }

  public override suspend fun repointObservations(loserId: Long, winnerId: Long) {
    change("UPDATE event_observations SET timelineEventId = ? WHERE timelineEventId = ?", winnerId, loserId)
  }

  public override suspend fun deleteEvent(eventId: Long) {
    change("DELETE FROM messages WHERE id = ?", eventId)
  }

  public override suspend fun releaseInterruptedNotificationClaims(currentOwner: String, window: Long, maxRows: Int) {
    // Frees claims held by any other owner, including a NULL owner, because IS NOT treats NULL as
    // a value. Only pending mentions in the subquery's window are affected: newest ids first, with
    // window as LIMIT and maxRows as OFFSET.
    change("UPDATE messages SET notificationClaimed = 0, notificationClaimOwner = NULL WHERE notificationHandled = 0 AND notificationClaimed = 1 AND notificationClaimOwner IS NOT ? AND id IN (SELECT id FROM messages WHERE hasMention = 1 AND notificationHandled = 0 ORDER BY id DESC LIMIT ? OFFSET ?)", currentOwner, window, maxRows)
  }

  /**
   * Returns 1 when the row is unhandled and either unclaimed or already claimed by the same owner,
   * so a repeat claim by one owner succeeds again. A claim held by another owner, or a handled
   * row, gives 0.
   */
  public override suspend fun claimNotification(eventId: Long, owner: String): Int = change("UPDATE messages SET notificationClaimed = 1, notificationClaimOwner = ? WHERE id = ? AND notificationHandled = 0 AND (notificationClaimed = 0 OR notificationClaimOwner = ?)", owner, eventId, owner)

  public override suspend fun completeNotification(eventId: Long) {
    // Marks the row handled and clears its claim in one statement; a row already handled is left
    // alone.
    change("UPDATE messages SET notificationHandled = 1, notificationClaimed = 0, notificationClaimOwner = NULL WHERE id = ? AND notificationHandled = 0", eventId)
  }

  public override suspend fun releaseNotification(eventId: Long) {
    change("UPDATE messages SET notificationClaimed = 0, notificationClaimOwner = NULL WHERE id = ? AND notificationHandled = 0", eventId)
  }

  /**
   * Only the first caller gets 1. Once soundHandled is 1, later calls change nothing and get 0.
   */
  public override suspend fun claimSound(eventId: Long): Int = change("UPDATE messages SET soundHandled = 1 WHERE id = ? AND soundHandled = 0", eventId)

  /**
   * semanticFingerprint is NOT NULL in v40, so it is emptied rather than nulled.
   */
  public override suspend fun compactObservations(eventId: Long) {
    // X'' is the empty blob. Only LOCAL_SEND and HISTORY observations are compacted, and other
    // origins keep their fingerprint and order.
    change("UPDATE event_observations SET semanticFingerprint = X'', receiveOrder = -1 WHERE timelineEventId = ? AND origin IN ('LOCAL_SEND', 'HISTORY')", eventId)
  }

  /**
   * Runs on a writable connection and returns changes(), which for these UPDATE and DELETE
   * statements is the number of rows touched, or 0 when the WHERE matches nothing.
   */
  private suspend fun change(_sql: String, vararg args: Any?): Int = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bindAll(_stmt, args)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Parameters are 1-based, hence index + 1. Int and Boolean become integers (true as 1), enums
   * become their constant names, and any other type is bound as its toString text instead of being
   * rejected.
   */
  private fun bindAll(_stmt: SQLiteStatement, args: Array<out Any?>) {
    args.forEachIndexed { _index, _arg ->
      when (_arg) {
        null -> _stmt.bindNull(_index + 1)
        is Long -> _stmt.bindLong(_index + 1, _arg)
        is Int -> _stmt.bindLong(_index + 1, _arg.toLong())
        is Boolean -> _stmt.bindLong(_index + 1, if (_arg) 1L else 0L)
        is ByteArray -> _stmt.bindBlob(_index + 1, _arg)
        is Enum<*> -> _stmt.bindText(_index + 1, _arg.name)
        else -> _stmt.bindText(_index + 1, _arg.toString())
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
