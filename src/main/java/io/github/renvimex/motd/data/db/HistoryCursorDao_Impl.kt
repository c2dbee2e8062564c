/*
 * Implements HistoryCursorDao against a RoomDatabase by preparing SQLite statements directly,
 * binding arguments by 1-based position and closing each statement in a finally block. Reads run
 * through performSuspending as read-only work outside a transaction, and writes run as writable
 * work inside one. Room cursors are written through one shared insert adapter built in init, and
 * byRoom maps a row back into HistoryCursorEntity column by column, so both column lists must
 * match the entity. Per-network sync times in network_history_cursors are touched only by raw
 * statements.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("ConvertToStringTemplate", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
internal class HistoryCursorDao_Impl(
  __db: RoomDatabase,
) : HistoryCursorDao {
  /**
   * Database every statement runs against; it is set in init before the insert adapter is built.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryCursorEntity: EntityInsertAdapter<HistoryCursorEntity>
  init {
    this.__db = __db
    // Binds a HistoryCursorEntity into the six placeholders in column order: roomId, newest msgid
    // and time, oldest msgid and time, then the flag. OR REPLACE makes an insert for an existing
    // roomId overwrite every column.
    this.__insertAdapterOfHistoryCursorEntity = object : EntityInsertAdapter<HistoryCursorEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `history_cursors` (`roomId`,`newestMsgid`,`newestServerTime`,`oldestMsgid`,`oldestServerTime`,`historyComplete`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryCursorEntity) {
        statement.bindLong(1, entity.roomId)
        val _tmpNewestMsgid: String? = entity.newestMsgid
        // Nullable fields bind SQL NULL explicitly because bindText and bindLong take non-null
        // values; the next three fields repeat this pattern.
        if (_tmpNewestMsgid == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpNewestMsgid)
        }
        val _tmpNewestServerTime: Long? = entity.newestServerTime
        if (_tmpNewestServerTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpNewestServerTime)
        }
        val _tmpOldestMsgid: String? = entity.oldestMsgid
        if (_tmpOldestMsgid == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOldestMsgid)
        }
        val _tmpOldestServerTime: Long? = entity.oldestServerTime
        if (_tmpOldestServerTime == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpOldestServerTime)
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and byRoom reads any
        // nonzero value back as true.
        val _tmp: Int = if (entity.historyComplete) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
  }

  /**
   * With REPLACE, upserting an entity whose optional fields are null clears those columns instead
   * of keeping the stored values.
   */
  public override suspend fun upsert(cursor: HistoryCursorEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryCursorEntity.insert(_connection, cursor)
  }

  public override suspend fun byRoom(roomId: Long): HistoryCursorEntity? {
    val _sql: String = "SELECT * FROM history_cursors WHERE roomId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        // Column positions are looked up by name rather than assumed, so SELECT * still maps
        // correctly if the table's column order differs; a missing column throws.
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfNewestMsgid: Int = getColumnIndexOrThrow(_stmt, "newestMsgid")
        val _columnIndexOfNewestServerTime: Int = getColumnIndexOrThrow(_stmt, "newestServerTime")
        val _columnIndexOfOldestMsgid: Int = getColumnIndexOrThrow(_stmt, "oldestMsgid")
        val _columnIndexOfOldestServerTime: Int = getColumnIndexOrThrow(_stmt, "oldestServerTime")
        val _columnIndexOfHistoryComplete: Int = getColumnIndexOrThrow(_stmt, "historyComplete")
        val _result: HistoryCursorEntity?
        if (_stmt.step()) {
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpNewestMsgid: String?
          if (_stmt.isNull(_columnIndexOfNewestMsgid)) {
            _tmpNewestMsgid = null
          } else {
            _tmpNewestMsgid = _stmt.getText(_columnIndexOfNewestMsgid)
          }
          val _tmpNewestServerTime: Long?
          if (_stmt.isNull(_columnIndexOfNewestServerTime)) {
            _tmpNewestServerTime = null
          } else {
            _tmpNewestServerTime = _stmt.getLong(_columnIndexOfNewestServerTime)
          }
          val _tmpOldestMsgid: String?
          if (_stmt.isNull(_columnIndexOfOldestMsgid)) {
            _tmpOldestMsgid = null
          } else {
            _tmpOldestMsgid = _stmt.getText(_columnIndexOfOldestMsgid)
          }
          val _tmpOldestServerTime: Long?
          if (_stmt.isNull(_columnIndexOfOldestServerTime)) {
            _tmpOldestServerTime = null
          } else {
            _tmpOldestServerTime = _stmt.getLong(_columnIndexOfOldestServerTime)
          }
          val _tmpHistoryComplete: Boolean
          val _tmp: Int
          // The flag is read as a long and narrowed, so a stored 1 gives true and a stored 0 gives
          // false.
          _tmp = _stmt.getLong(_columnIndexOfHistoryComplete).toInt()
          _tmpHistoryComplete = _tmp != 0
          _result = HistoryCursorEntity(
            roomId = _tmpRoomId,
            newestMsgid = _tmpNewestMsgid,
            newestServerTime = _tmpNewestServerTime,
            oldestMsgid = _tmpOldestMsgid,
            oldestServerTime = _tmpOldestServerTime,
            historyComplete = _tmpHistoryComplete,
          )
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun networkLastSuccessfulSync(networkId: Long): Long? {
    // trimMargin strips each line up to its '|' so the source indentation stays out of the SQL
    // text.
    val _sql: String = """
        |SELECT lastSuccessfulSync FROM network_history_cursors
        |           WHERE networkId = ? AND serverDerived = 1
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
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

  /**
   * Removes the room's cursor row; a roomId with no row changes nothing.
   */
  public override suspend fun delete(roomId: Long): Unit {
    val _sql: String = "DELETE FROM history_cursors WHERE roomId = ?"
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
   * The five subqueries read the current row before OR REPLACE swaps it, so the stored msgids and
   * times carry over. For example, room 7 with oldestMsgid m1 keeps m1 and becomes complete. If
   * room 7 has no row, every subquery gives NULL and a complete row with all-null bounds is
   * created.
   */
  public override suspend fun markComplete(roomId: Long): Unit {
    val _sql: String = """
        |INSERT OR REPLACE INTO history_cursors(
        |               roomId, newestMsgid, newestServerTime, oldestMsgid, oldestServerTime, historyComplete
        |           ) VALUES (
        |               ?,
        |               (SELECT newestMsgid FROM history_cursors WHERE roomId = ?),
        |               (SELECT newestServerTime FROM history_cursors WHERE roomId = ?),
        |               (SELECT oldestMsgid FROM history_cursors WHERE roomId = ?),
        |               (SELECT oldestServerTime FROM history_cursors WHERE roomId = ?),
        |               1
        |           )
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same roomId fills all five placeholders: one is the new row's key and one goes to
        // each subquery.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 4
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 5
        _stmt.bindLong(_argIndex, roomId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites the whole network row and always writes serverDerived = 1, so a later
   * networkLastSuccessfulSync for this network returns this timestamp.
   */
  public override suspend fun setNetworkLastSuccessfulSync(networkId: Long, timestamp: Long): Unit {
    val _sql: String = "INSERT OR REPLACE INTO network_history_cursors(networkId, lastSuccessfulSync, serverDerived) VALUES (?, ?, 1)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, timestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * After this delete, networkLastSuccessfulSync returns null until a new timestamp is set.
   */
  public override suspend fun clearNetwork(networkId: Long): Unit {
    val _sql: String = "DELETE FROM network_history_cursors WHERE networkId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same DELETE statement as delete(roomId).
   */
  public override suspend fun deleteRoom(roomId: Long): Unit {
    val _sql: String = "DELETE FROM history_cursors WHERE roomId = ?"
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
   * No type converters are needed because every column binds as a long or as text.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
