/*
 * Stores and queries history gap records in the history_gaps SQLite table through Room, one row
 * per gap with an older and a newer boundary inside a room. Writes go through two adapters built
 * once in the constructor, which bind an entity's eleven fields to positional parameters, and
 * every write runs through performSuspending inside a write transaction. Reads prepare a statement
 * on the connection Room lends, bind arguments by position, map rows back into HistoryGapEntity
 * and close the statement in a finally block. The two observe methods wrap the same kind of query
 * in a Flow that re-runs whenever history_gaps changes, while hasIntersecting and
 * repointEventBoundary compare and rewrite gap boundaries by event.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements HistoryGapDao over one RoomDatabase; each method borrows a connection from __db only
 * for the length of its block, so no prepared statement outlives the call that made it.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class HistoryGapDao_Impl(
  __db: RoomDatabase,
) : HistoryGapDao {
  /**
   * Database that every query, flow and transaction below runs against; assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Used only by insert(); its bind fills eleven positional parameters from one entity.
   */
  private val __insertAdapterOfHistoryGapEntity: EntityInsertAdapter<HistoryGapEntity>

  /**
   * Used only by update(); rows are matched by id.
   */
  private val __updateAdapterOfHistoryGapEntity: EntityDeleteOrUpdateAdapter<HistoryGapEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfHistoryGapEntity = object : EntityInsertAdapter<HistoryGapEntity>() {
      // INSERT OR ABORT makes a constraint violation fail with an exception rather than replace a
      // row. nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 gets a key
      // chosen by SQLite when id is an integer primary key, while any other id is inserted as
      // given.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `history_gaps` (`id`,`roomId`,`olderMsgid`,`olderServerTime`,`newerMsgid`,`newerServerTime`,`recoverable`,`olderEventId`,`olderTimelineOrder`,`newerEventId`,`newerTimelineOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions follow the column list in createQuery exactly; reordering either side
      // would store values in the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryGapEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.roomId)
        val _tmpOlderMsgid: String? = entity.olderMsgid
        if (_tmpOlderMsgid == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOlderMsgid)
        }
        statement.bindLong(4, entity.olderServerTime)
        val _tmpNewerMsgid: String? = entity.newerMsgid
        if (_tmpNewerMsgid == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNewerMsgid)
        }
        statement.bindLong(6, entity.newerServerTime)
        // recoverable is stored as the integer 1 or 0, which the != 0 test on the read side turns
        // back into a Boolean.
        val _tmp: Int = if (entity.recoverable) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        // The four boundary event fields are optional and go in as SQL NULL when absent, which
        // hasIntersecting treats as an open edge.
        val _tmpOlderEventId: Long? = entity.olderEventId
        if (_tmpOlderEventId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpOlderEventId)
        }
        val _tmpOlderTimelineOrder: Long? = entity.olderTimelineOrder
        if (_tmpOlderTimelineOrder == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpOlderTimelineOrder)
        }
        val _tmpNewerEventId: Long? = entity.newerEventId
        if (_tmpNewerEventId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpNewerEventId)
        }
        val _tmpNewerTimelineOrder: Long? = entity.newerTimelineOrder
        if (_tmpNewerTimelineOrder == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpNewerTimelineOrder)
        }
      }
    }
    this.__updateAdapterOfHistoryGapEntity = object : EntityDeleteOrUpdateAdapter<HistoryGapEntity>() {
      // Rewrites every column of the row whose id matches, including id itself; an entity whose id
      // has no row changes nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `history_gaps` SET `id` = ?,`roomId` = ?,`olderMsgid` = ?,`olderServerTime` = ?,`newerMsgid` = ?,`newerServerTime` = ?,`recoverable` = ?,`olderEventId` = ?,`olderTimelineOrder` = ?,`newerEventId` = ?,`newerTimelineOrder` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryGapEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.roomId)
        val _tmpOlderMsgid: String? = entity.olderMsgid
        if (_tmpOlderMsgid == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOlderMsgid)
        }
        statement.bindLong(4, entity.olderServerTime)
        val _tmpNewerMsgid: String? = entity.newerMsgid
        if (_tmpNewerMsgid == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNewerMsgid)
        }
        statement.bindLong(6, entity.newerServerTime)
        val _tmp: Int = if (entity.recoverable) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpOlderEventId: Long? = entity.olderEventId
        if (_tmpOlderEventId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpOlderEventId)
        }
        val _tmpOlderTimelineOrder: Long? = entity.olderTimelineOrder
        if (_tmpOlderTimelineOrder == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpOlderTimelineOrder)
        }
        val _tmpNewerEventId: Long? = entity.newerEventId
        if (_tmpNewerEventId == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpNewerEventId)
        }
        val _tmpNewerTimelineOrder: Long? = entity.newerTimelineOrder
        if (_tmpNewerTimelineOrder == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpNewerTimelineOrder)
        }
        // Parameter 12 is the WHERE key, bound from the same entity.id as parameter 1, so this
        // adapter never changes a row's key.
        statement.bindLong(12, entity.id)
      }
    }
  }

  /**
   * Runs as a writable transaction and returns the row id SQLite reports for the inserted row.
   */
  public override suspend fun insert(gap: HistoryGapEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfHistoryGapEntity.insertAndReturnId(_connection, gap)
  }

  /**
   * handle binds and runs the UPDATE; the changed-row count is dropped, so the caller cannot tell
   * whether the gap existed.
   */
  public override suspend fun update(gap: HistoryGapEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfHistoryGapEntity.handle(_connection, gap)
  }

  public override suspend fun forRoom(roomId: Long): List<HistoryGapEntity> {
    // Ascending olderServerTime puts the oldest gaps first; rows sharing an olderServerTime come
    // back in no defined order.
    val _sql: String = "SELECT * FROM history_gaps WHERE roomId = ? ORDER BY olderServerTime"
    // Read-only and outside a transaction; a room with no gaps yields an empty list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        // Column positions are looked up by name once before the loop, so the order of SELECT *
        // does not matter, but a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfOlderMsgid: Int = getColumnIndexOrThrow(_stmt, "olderMsgid")
        val _columnIndexOfOlderServerTime: Int = getColumnIndexOrThrow(_stmt, "olderServerTime")
        val _columnIndexOfNewerMsgid: Int = getColumnIndexOrThrow(_stmt, "newerMsgid")
        val _columnIndexOfNewerServerTime: Int = getColumnIndexOrThrow(_stmt, "newerServerTime")
        val _columnIndexOfRecoverable: Int = getColumnIndexOrThrow(_stmt, "recoverable")
        val _columnIndexOfOlderEventId: Int = getColumnIndexOrThrow(_stmt, "olderEventId")
        val _columnIndexOfOlderTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "olderTimelineOrder")
        val _columnIndexOfNewerEventId: Int = getColumnIndexOrThrow(_stmt, "newerEventId")
        val _columnIndexOfNewerTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "newerTimelineOrder")
        val _result: MutableList<HistoryGapEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryGapEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpOlderMsgid: String?
          if (_stmt.isNull(_columnIndexOfOlderMsgid)) {
            _tmpOlderMsgid = null
          } else {
            _tmpOlderMsgid = _stmt.getText(_columnIndexOfOlderMsgid)
          }
          val _tmpOlderServerTime: Long
          _tmpOlderServerTime = _stmt.getLong(_columnIndexOfOlderServerTime)
          val _tmpNewerMsgid: String?
          if (_stmt.isNull(_columnIndexOfNewerMsgid)) {
            _tmpNewerMsgid = null
          } else {
            _tmpNewerMsgid = _stmt.getText(_columnIndexOfNewerMsgid)
          }
          val _tmpNewerServerTime: Long
          _tmpNewerServerTime = _stmt.getLong(_columnIndexOfNewerServerTime)
          val _tmpRecoverable: Boolean
          val _tmp: Int
          // Any non-zero stored value reads as true, so 2 or -1 in the column also count as
          // recoverable.
          _tmp = _stmt.getLong(_columnIndexOfRecoverable).toInt()
          _tmpRecoverable = _tmp != 0
          val _tmpOlderEventId: Long?
          if (_stmt.isNull(_columnIndexOfOlderEventId)) {
            _tmpOlderEventId = null
          } else {
            _tmpOlderEventId = _stmt.getLong(_columnIndexOfOlderEventId)
          }
          val _tmpOlderTimelineOrder: Long?
          if (_stmt.isNull(_columnIndexOfOlderTimelineOrder)) {
            _tmpOlderTimelineOrder = null
          } else {
            _tmpOlderTimelineOrder = _stmt.getLong(_columnIndexOfOlderTimelineOrder)
          }
          val _tmpNewerEventId: Long?
          if (_stmt.isNull(_columnIndexOfNewerEventId)) {
            _tmpNewerEventId = null
          } else {
            _tmpNewerEventId = _stmt.getLong(_columnIndexOfNewerEventId)
          }
          val _tmpNewerTimelineOrder: Long?
          if (_stmt.isNull(_columnIndexOfNewerTimelineOrder)) {
            _tmpNewerTimelineOrder = null
          } else {
            _tmpNewerTimelineOrder = _stmt.getLong(_columnIndexOfNewerTimelineOrder)
          }
          // Arguments are positional, so their order must match HistoryGapEntity's constructor;
          // the local names are not checked against it.
          _item = HistoryGapEntity(_tmpId,_tmpRoomId,_tmpOlderMsgid,_tmpOlderServerTime,_tmpNewerMsgid,_tmpNewerServerTime,_tmpRecoverable,_tmpOlderEventId,_tmpOlderTimelineOrder,_tmpNewerEventId,_tmpNewerTimelineOrder)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Answers whether any gap in the room overlaps the span between a lower and an upper position,
   * ordering positions by server time, then by timeline order (the event id standing in when the
   * order is null), then by event id.
   */
  public override suspend fun hasIntersecting(
    roomId: Long,
    lowerTime: Long,
    lowerOrder: Long,
    lowerEventId: Long,
    upperTime: Long,
    upperOrder: Long,
    upperEventId: Long,
  ): Boolean {
    // The first block keeps gaps whose newer edge lies strictly after the lower position, the
    // second those whose older edge lies strictly before the upper one; a NULL edge event at an
    // equal time counts as past the bound. Example: lower (100, 5, 40) and a newer edge at time
    // 100, order NULL, event 42 give COALESCE 42 > 5, a match; upper time 200 against older time
    // 150 also matches, so the result is true. An edge equal to the bound in all three keys does
    // not match.
    val _sql: String =
        """
        |SELECT EXISTS(
        |               SELECT 1 FROM history_gaps g
        |               WHERE g.roomId = ?
        |                 AND (
        |                   g.newerServerTime > ? OR
        |                   (g.newerServerTime = ? AND (
        |                     g.newerEventId IS NULL OR
        |                     COALESCE(g.newerTimelineOrder, g.newerEventId) > ? OR
        |                     (COALESCE(g.newerTimelineOrder, g.newerEventId) = ?
        |                       AND g.newerEventId > ?)
        |                   ))
        |                 )
        |                 AND (
        |                   g.olderServerTime < ? OR
        |                   (g.olderServerTime = ? AND (
        |                     g.olderEventId IS NULL OR
        |                     COALESCE(g.olderTimelineOrder, g.olderEventId) < ? OR
        |                     (COALESCE(g.olderTimelineOrder, g.olderEventId) = ?
        |                       AND g.olderEventId < ?)
        |                   ))
        |                 )
        |               LIMIT 1
        |           )
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each placeholder is bound on its own, so lowerTime, lowerOrder, upperTime and upperOrder
        // each go in twice, in the order they appear in the SQL; adding a placeholder shifts every
        // later index.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, lowerTime)
        _argIndex = 3
        _stmt.bindLong(_argIndex, lowerTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, lowerOrder)
        _argIndex = 5
        _stmt.bindLong(_argIndex, lowerOrder)
        _argIndex = 6
        _stmt.bindLong(_argIndex, lowerEventId)
        _argIndex = 7
        _stmt.bindLong(_argIndex, upperTime)
        _argIndex = 8
        _stmt.bindLong(_argIndex, upperTime)
        _argIndex = 9
        _stmt.bindLong(_argIndex, upperOrder)
        _argIndex = 10
        _stmt.bindLong(_argIndex, upperOrder)
        _argIndex = 11
        _stmt.bindLong(_argIndex, upperEventId)
        val _result: Boolean
        // EXISTS yields one row holding 0 or 1; the false branch covers only a statement that
        // returns no row.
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
   * Same query and row mapping as forRoom, wrapped in a Flow: on collection Room runs the block
   * outside a transaction and again each time a write invalidates history_gaps, emitting a fresh
   * full list. Nothing runs until the Flow is collected.
   */
  public override fun observeForRoom(roomId: Long): Flow<List<HistoryGapEntity>> {
    val _sql: String = "SELECT * FROM history_gaps WHERE roomId = ? ORDER BY olderServerTime"
    return createFlow(__db, false, arrayOf("history_gaps")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfOlderMsgid: Int = getColumnIndexOrThrow(_stmt, "olderMsgid")
        val _columnIndexOfOlderServerTime: Int = getColumnIndexOrThrow(_stmt, "olderServerTime")
        val _columnIndexOfNewerMsgid: Int = getColumnIndexOrThrow(_stmt, "newerMsgid")
        val _columnIndexOfNewerServerTime: Int = getColumnIndexOrThrow(_stmt, "newerServerTime")
        val _columnIndexOfRecoverable: Int = getColumnIndexOrThrow(_stmt, "recoverable")
        val _columnIndexOfOlderEventId: Int = getColumnIndexOrThrow(_stmt, "olderEventId")
        val _columnIndexOfOlderTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "olderTimelineOrder")
        val _columnIndexOfNewerEventId: Int = getColumnIndexOrThrow(_stmt, "newerEventId")
        val _columnIndexOfNewerTimelineOrder: Int = getColumnIndexOrThrow(_stmt, "newerTimelineOrder")
        val _result: MutableList<HistoryGapEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: HistoryGapEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpOlderMsgid: String?
          if (_stmt.isNull(_columnIndexOfOlderMsgid)) {
            _tmpOlderMsgid = null
          } else {
            _tmpOlderMsgid = _stmt.getText(_columnIndexOfOlderMsgid)
          }
          val _tmpOlderServerTime: Long
          _tmpOlderServerTime = _stmt.getLong(_columnIndexOfOlderServerTime)
          val _tmpNewerMsgid: String?
          if (_stmt.isNull(_columnIndexOfNewerMsgid)) {
            _tmpNewerMsgid = null
          } else {
            _tmpNewerMsgid = _stmt.getText(_columnIndexOfNewerMsgid)
          }
          val _tmpNewerServerTime: Long
          _tmpNewerServerTime = _stmt.getLong(_columnIndexOfNewerServerTime)
          val _tmpRecoverable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRecoverable).toInt()
          _tmpRecoverable = _tmp != 0
          val _tmpOlderEventId: Long?
          if (_stmt.isNull(_columnIndexOfOlderEventId)) {
            _tmpOlderEventId = null
          } else {
            _tmpOlderEventId = _stmt.getLong(_columnIndexOfOlderEventId)
          }
          val _tmpOlderTimelineOrder: Long?
          if (_stmt.isNull(_columnIndexOfOlderTimelineOrder)) {
            _tmpOlderTimelineOrder = null
          } else {
            _tmpOlderTimelineOrder = _stmt.getLong(_columnIndexOfOlderTimelineOrder)
          }
          val _tmpNewerEventId: Long?
          if (_stmt.isNull(_columnIndexOfNewerEventId)) {
            _tmpNewerEventId = null
          } else {
            _tmpNewerEventId = _stmt.getLong(_columnIndexOfNewerEventId)
          }
          val _tmpNewerTimelineOrder: Long?
          if (_stmt.isNull(_columnIndexOfNewerTimelineOrder)) {
            _tmpNewerTimelineOrder = null
          } else {
            _tmpNewerTimelineOrder = _stmt.getLong(_columnIndexOfNewerTimelineOrder)
          }
          _item = HistoryGapEntity(_tmpId,_tmpRoomId,_tmpOlderMsgid,_tmpOlderServerTime,_tmpNewerMsgid,_tmpNewerServerTime,_tmpRecoverable,_tmpOlderEventId,_tmpOlderTimelineOrder,_tmpNewerEventId,_tmpNewerTimelineOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of gaps in the room, re-queried whenever history_gaps is written.
   */
  public override fun observeCount(roomId: Long): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM history_gaps WHERE roomId = ?"
    return createFlow(__db, false, arrayOf("history_gaps")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        val _result: Int
        // COUNT(*) returns one row even for a room with no gaps, giving 0; the fallback 0 covers a
        // statement with no row.
        if (_stmt.step()) {
          val _tmp: Int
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

  /**
   * Removes the gap with this id inside a write transaction; an unknown id deletes nothing and
   * does not throw.
   */
  public override suspend fun delete(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM history_gaps WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every gap of the room in one statement; a room with none is a no-op.
   */
  public override suspend fun deleteForRoom(roomId: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM history_gaps WHERE roomId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, roomId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Relabels all gaps of loserId as belonging to winnerId in one UPDATE. Rows move unchanged, so
   * winnerId may then hold gaps that overlap its own; this method does not merge them.
   */
  public override suspend fun moveToRoom(loserId: Long, winnerId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE history_gaps SET roomId = ? WHERE roomId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // winnerId fills the SET placeholder and loserId the WHERE one, matching placeholder order;
      // swapping them would move the winner's gaps instead.
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces an event used as a gap edge with another one, copying in its server time and timeline
   * order, on whichever side (older, newer or both) currently points at fromEventId.
   */
  public override suspend fun repointEventBoundary(
    fromEventId: Long,
    toEventId: Long,
    serverTime: Long,
    timelineOrder: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        """
        |UPDATE history_gaps SET
        |               olderEventId = CASE WHEN olderEventId = ? THEN ? ELSE olderEventId END,
        |               olderServerTime = CASE WHEN olderEventId = ? THEN ? ELSE olderServerTime END,
        |               olderTimelineOrder = CASE WHEN olderEventId = ? THEN ? ELSE olderTimelineOrder END,
        |               newerEventId = CASE WHEN newerEventId = ? THEN ? ELSE newerEventId END,
        |               newerServerTime = CASE WHEN newerEventId = ? THEN ? ELSE newerServerTime END,
        |               newerTimelineOrder = CASE WHEN newerEventId = ? THEN ? ELSE newerTimelineOrder END
        |           WHERE olderEventId = ? OR newerEventId = ?
        """.trimMargin()
    // Each CASE tests the event id as it was before the UPDATE, since SQLite evaluates every SET
    // expression against the original row; that is why the time and order columns still see
    // fromEventId after the id column is reassigned. Example: a gap with olderEventId 7 and
    // newerEventId 9, repointed with (7, 12, 500, 3), ends with older edge event 12, time 500,
    // order 3 and an untouched newer edge.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Positions 1, 3, 5, 7, 9 and 11 are the CASE tests and all take fromEventId; 2 and 8 take
      // toEventId, 4 and 10 serverTime, 6 and 12 timelineOrder, and 13 and 14 the WHERE filter
      // that limits the write to affected rows.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, toEventId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 4
      _stmt.bindLong(_argIndex, serverTime)
      _argIndex = 5
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 6
      _stmt.bindLong(_argIndex, timelineOrder)
      _argIndex = 7
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 8
      _stmt.bindLong(_argIndex, toEventId)
      _argIndex = 9
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 10
      _stmt.bindLong(_argIndex, serverTime)
      _argIndex = 11
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 12
      _stmt.bindLong(_argIndex, timelineOrder)
      _argIndex = 13
      _stmt.bindLong(_argIndex, fromEventId)
      _argIndex = 14
      _stmt.bindLong(_argIndex, fromEventId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty, so every entity field maps straight onto a SQLite integer or text value without a
     * type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
