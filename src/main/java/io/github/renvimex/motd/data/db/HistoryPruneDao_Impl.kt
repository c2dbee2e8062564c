/*
 * Implements each HistoryPruneDao query by preparing its SQL on a connection borrowed from the
 * Room database, binding arguments by position, stepping the statement and mapping rows into
 * result objects. Read queries run through performSuspending as read-only without a transaction,
 * while the delete and update queries run as writes inside a transaction. Every statement is
 * closed in a finally block, so a failed bind or step still releases it. The class keeps no state
 * between calls besides the database handle and a converter instance, so calls may be made in any
 * order.
 */
package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class HistoryPruneDao_Impl(
  __db: RoomDatabase,
) : HistoryPruneDao {
  /**
   * Turns the stored buffer type text into BufferType for targets and prunableRooms; it is built
   * here rather than handed in by the database.
   */
  private val __converters: Converters = Converters()

  /**
   * Database whose connections every method borrows; it is assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override suspend fun targets(networkId: Long?): List<PruneTarget> {
    val _sql: String = """
        |SELECT b.id AS roomId, b.type AS type FROM buffers b
        |           JOIN network_history_cursors c ON c.networkId = b.networkId AND c.serverDerived = 1
        |           WHERE b.type IN ('CHANNEL', 'QUERY') AND b.dismissed = 0 AND b.redirectToRoomId IS NULL
        |             AND (? IS NULL OR b.networkId = ?)
        |           ORDER BY b.id
        """.trimMargin()
    // Read-only, no transaction: the list reflects the buffers table as of this single query.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The SQL uses two placeholders for one argument, so networkId is bound twice. When it is
        // null both are NULL, `? IS NULL` holds, and buffers on every server-derived network are
        // returned.
        if (networkId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, networkId)
        }
        if (networkId == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindLong(2, networkId)
        }
        // Columns are read by fixed position, matching the order of the SELECT list: roomId first,
        // type second.
        val _columnIndexOfRoomId: Int = 0
        val _columnIndexOfType: Int = 1
        val _result: MutableList<PruneTarget> = mutableListOf()
        while (_stmt.step()) {
          val _item: PruneTarget
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // A type string the converter does not accept makes this call fail, which ends the whole
          // query rather than skipping the row.
          _tmpType = __converters.stringToBufferType(_tmp)
          _item = PruneTarget(_tmpRoomId,_tmpType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun prunableRooms(): List<PrunableRoom> {
    val _sql: String = """
        |SELECT b.type AS type, (SELECT COUNT(*) FROM messages m WHERE m.bufferId = b.id) AS rowCount
        |           FROM buffers b
        |           JOIN network_history_cursors c ON c.networkId = b.networkId AND c.serverDerived = 1
        |           WHERE b.type IN ('CHANNEL', 'QUERY') AND b.dismissed = 0 AND b.redirectToRoomId IS NULL
        |           ORDER BY b.id
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfType: Int = 0
        val _columnIndexOfRowCount: Int = 1
        val _result: MutableList<PrunableRoom> = mutableListOf()
        while (_stmt.step()) {
          val _item: PrunableRoom
          val _tmpType: BufferType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.stringToBufferType(_tmp)
          val _tmpRowCount: Int
          // The per-buffer subquery count comes back as a 64-bit value and is narrowed to Int for
          // PrunableRoom.
          _tmpRowCount = _stmt.getLong(_columnIndexOfRowCount).toInt()
          _item = PrunableRoom(_tmpType,_tmpRowCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun totalRows(): Long {
    val _sql: String = "SELECT COUNT(*) FROM messages"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // COUNT(*) without GROUP BY always yields exactly one row, so the 0L branch only covers a
        // statement that returns nothing.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun networkRows(networkId: Long): Long {
    val _sql: String = "SELECT COUNT(*) FROM messages m JOIN buffers b ON b.id = m.bufferId WHERE b.networkId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Only messages whose buffer belongs to networkId are counted; rows whose bufferId matches
        // no buffer are left out by the inner join.
        _stmt.bindLong(_argIndex, networkId)
        val _result: Long
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun roomSpans(networkId: Long): List<RoomSpan> {
    val _sql: String = """
        |SELECT b.id AS roomId, COUNT(m.id) AS rowCount, MIN(m.serverTime) AS oldest, MAX(m.serverTime) AS newest
        |           FROM buffers b LEFT JOIN messages m ON m.bufferId = b.id
        |           WHERE b.networkId = ? AND b.type != 'SERVER' AND b.dismissed = 0
        |             AND b.pendingCloseAt IS NULL AND b.redirectToRoomId IS NULL
        |           GROUP BY b.id ORDER BY b.id
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        val _columnIndexOfRoomId: Int = 0
        val _columnIndexOfRowCount: Int = 1
        val _columnIndexOfOldest: Int = 2
        val _columnIndexOfNewest: Int = 3
        val _result: MutableList<RoomSpan> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomSpan
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpRowCount: Int
          // COUNT(m.id) ignores the NULL row the LEFT JOIN produces for a room without messages,
          // so an empty room reports 0 here.
          _tmpRowCount = _stmt.getLong(_columnIndexOfRowCount).toInt()
          val _tmpOldest: Long?
          if (_stmt.isNull(_columnIndexOfOldest)) {
            _tmpOldest = null
          } else {
            _tmpOldest = _stmt.getLong(_columnIndexOfOldest)
          }
          val _tmpNewest: Long?
          if (_stmt.isNull(_columnIndexOfNewest)) {
            _tmpNewest = null
          } else {
            _tmpNewest = _stmt.getLong(_columnIndexOfNewest)
          }
          _item = RoomSpan(_tmpRoomId,_tmpRowCount,_tmpOldest,_tmpNewest)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pruneFloor(roomId: Long, keepOffset: Int): Long? {
    val _sql: String = """
        |SELECT serverTime FROM messages WHERE bufferId = ?
        |           ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1 OFFSET ?
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        // Example: with keepOffset 500 and 800 rows, this returns the server time of the 501st
        // newest row; with 500 rows or fewer no row is produced and the result is null.
        _stmt.bindLong(_argIndex, keepOffset.toLong())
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

  public override suspend fun deleteOldest(
    roomId: Long,
    floor: Long,
    chunk: Int,
  ): Int {
    val _sql: String = """
        |DELETE FROM messages WHERE id IN (
        |               SELECT m.id FROM messages m
        |               WHERE m.bufferId = ? AND m.serverTime < ?
        |                 AND m.pendingLabel IS NULL AND m.failed = 0 AND m.notificationClaimed = 0
        |                 AND (m.kind != 'INVITE' OR m.inviteState IS NULL OR m.inviteState NOT IN ('PENDING', 'JOINING'))
        |                 AND NOT EXISTS (
        |                     SELECT 1 FROM dcc_transfers t WHERE t.timelineEventId = m.id
        |                       AND t.state IN ('OFFERED', 'ACCEPTING', 'ACTIVE', 'PARTIAL')
        |                 )
        |               ORDER BY m.serverTime, m.timelineOrder, m.id
        |               LIMIT ?)
        """.trimMargin()
    // Runs as a write inside a transaction, so the delete and the changed-row count read below
    // belong together.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, floor)
        _argIndex = 3
        // The limit bounds how many rows one call removes; a return value below chunk means no
        // eligible row older than floor was left when the delete ran.
        _stmt.bindLong(_argIndex, chunk.toLong())
        // A DELETE produces no result rows, so one step executes it completely.
        _stmt.step()
        // Reads the number of rows the last statement on this connection changed, which is the
        // number of messages just deleted.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The MIN subquery reads the messages that exist when it runs, so calling this after
   * deleteOldest records the oldest remaining row; an empty room sets oldestFetchedTime to NULL.
   */
  public override suspend fun reopenHistory(roomId: Long) {
    val _sql: String = """
        |UPDATE buffers SET historyComplete = 0,
        |               oldestFetchedTime = (SELECT MIN(serverTime) FROM messages WHERE bufferId = ?)
        |           WHERE id = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        // roomId fills both the subquery placeholder and the WHERE placeholder.
        _stmt.bindLong(_argIndex, roomId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A room without a history_cursors row is left unchanged; no row is inserted.
   */
  public override suspend fun forgetOldestCursor(roomId: Long) {
    val _sql: String = """
        |UPDATE history_cursors SET historyComplete = 0, oldestMsgid = NULL, oldestServerTime = NULL
        |           WHERE roomId = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The comparison is strict: a gap whose olderServerTime equals floor is kept, matching
   * deleteOldest, which keeps rows at exactly floor.
   */
  public override suspend fun dropGapsBelow(roomId: Long, floor: Long) {
    val _sql: String = "DELETE FROM history_gaps WHERE roomId = ? AND olderServerTime < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, floor)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no classes; the only converter used is the instance created locally above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
