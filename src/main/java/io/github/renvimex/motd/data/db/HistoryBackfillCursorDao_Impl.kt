/*
 * Room implementation of the backfill cursor DAO, where each method runs its SQL on a connection
 * from performSuspending. The insert, advance and markComplete calls ask for a writable
 * transaction, and byNetwork asks for a read-only connection with no transaction. Each statement
 * is prepared, bound by 1-based index, stepped and closed in a finally block, so it is released
 * even when binding or reading throws. The complete flag is stored as the integer 0 or 1.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HistoryBackfillCursorDao_Impl(
  __db: RoomDatabase,
) : HistoryBackfillCursorDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryBackfillCursorEntity:
      EntityInsertAdapter<HistoryBackfillCursorEntity>
  init {
    this.__db = __db
    // The adapter holds the INSERT OR IGNORE SQL and binds the entity fields in column order.
    this.__insertAdapterOfHistoryBackfillCursorEntity = object :
        EntityInsertAdapter<HistoryBackfillCursorEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `history_backfill_cursors` (`networkId`,`upperBound`,`complete`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement,
          entity: HistoryBackfillCursorEntity) {
        statement.bindLong(1, entity.networkId)
        statement.bindLong(2, entity.upperBound)
        // True is stored as 1 and false as 0.
        val _tmp: Int = if (entity.complete) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }
  }

  /**
   * If the row conflicts, the insert is skipped and the call still returns normally.
   */
  public override suspend fun seed(cursor: HistoryBackfillCursorEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryBackfillCursorEntity.insert(_connection, cursor)
  }

  public override suspend fun byNetwork(networkId: Long): HistoryBackfillCursorEntity? {
    val _sql: String = "SELECT * FROM history_backfill_cursors WHERE networkId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        // Looks up columns by name and throws if the result lacks any of them.
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfUpperBound: Int = getColumnIndexOrThrow(_stmt, "upperBound")
        val _columnIndexOfComplete: Int = getColumnIndexOrThrow(_stmt, "complete")
        val _result: HistoryBackfillCursorEntity?
        if (_stmt.step()) {
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpUpperBound: Long
          _tmpUpperBound = _stmt.getLong(_columnIndexOfUpperBound)
          val _tmpComplete: Boolean
          val _tmp: Int
          // Any nonzero stored value reads back as true.
          _tmp = _stmt.getLong(_columnIndexOfComplete).toInt()
          _tmpComplete = _tmp != 0
          _result = HistoryBackfillCursorEntity(networkId = _tmpNetworkId, upperBound = _tmpUpperBound,
              complete = _tmpComplete)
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
   * The same upperBound is bound twice, as the new value at index 1 and as the comparison at index
   * 3. For example, a stored 500 with argument 300 becomes 300, while argument 700 matches no row
   * and leaves 500.
   */
  public override suspend fun advance(
    networkId: Long,
    upperBound: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |UPDATE history_backfill_cursors SET upperBound = ?
        |           WHERE networkId = ? AND upperBound > ? AND complete = 0
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, upperBound)
      _argIndex = 2
      _stmt.bindLong(_argIndex, networkId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, upperBound)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs unconditionally, so a network with no cursor row simply updates nothing.
   */
  public override suspend fun markComplete(networkId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE history_backfill_cursors SET complete = 1 WHERE networkId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, networkId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The entity needs no type converters, because its columns bind as plain integers.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
