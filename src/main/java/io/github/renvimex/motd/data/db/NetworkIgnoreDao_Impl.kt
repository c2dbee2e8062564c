/*
 * Stores per-network ignore patterns, each with an enabled flag and a creation time. Inserts go
 * through an INSERT OR IGNORE adapter. delete and setEnabled share the change helper, which runs
 * one statement in a write transaction and returns the changed-row count. Reads share query, which
 * binds the network id, maps rows and closes the statement. observeForNetwork streams every
 * pattern in creation order, while enabledForNetwork returns a one-shot list of the enabled ones
 * only.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of NetworkIgnoreDao over the `network_ignores` table.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class NetworkIgnoreDao_Impl(
  __db: RoomDatabase,
) : NetworkIgnoreDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfNetworkIgnoreEntity: EntityInsertAdapter<NetworkIgnoreEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfNetworkIgnoreEntity = object : EntityInsertAdapter<NetworkIgnoreEntity>() {
      // The unique (networkId, pattern) index makes a repeated mask a no-op that returns -1.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `network_ignores` (`id`,`networkId`,`pattern`,`enabled`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NetworkIgnoreEntity) {
        // An id of 0 is bound as is and turned into NULL by nullif in the SQL, so SQLite assigns a
        // new rowid. A nonzero id such as 5 is inserted as 5.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        statement.bindText(3, entity.pattern)
        // Stored as 1 or 0, which matches the enabled = 1 filter in enabledForNetwork.
        statement.bindLong(4, if (entity.enabled) 1L else 0L)
        statement.bindLong(5, entity.createdAt)
      }
    }
  }

  /**
   * When the insert is ignored, the existing row stays unchanged; nothing in it is updated.
   */
  public override suspend fun upsert(ignore: NetworkIgnoreEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNetworkIgnoreEntity.insertAndReturnId(_connection, ignore)
  }

  /**
   * Returns 1 when the row was removed and 0 when no row has that id.
   */
  public override suspend fun delete(id: Long): Int = change("DELETE FROM network_ignores WHERE id = ?") {
    it.bindLong(1, id)
  }

  public override suspend fun setEnabled(id: Long, enabled: Boolean): Int = change("UPDATE network_ignores SET enabled = ? WHERE id = ?") {
    it.bindLong(1, if (enabled) 1L else 0L)
    it.bindLong(2, id)
  }

  /**
   * Prepares the SQL, lets the caller bind the parameters, steps once, then reads the change count
   * before the finally block closes the statement.
   */
  private suspend fun change(_sql: String, bind: (SQLiteStatement) -> Unit): Int = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun networkIdFor(id: Long): Long? {
    val _sql: String = "SELECT networkId FROM network_ignores WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        // Returns null when no row has that id.
        if (_stmt.step()) _stmt.getLong(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForNetwork(networkId: Long): Flow<List<NetworkIgnoreEntity>> {
    // id breaks ties, so two patterns created in the same millisecond keep their insertion order.
    val _sql: String = "SELECT * FROM network_ignores WHERE networkId = ? ORDER BY createdAt, id"
    return createFlow(__db, false, arrayOf("network_ignores")) { _connection ->
      query(_connection, _sql, networkId)
    }
  }

  public override suspend fun enabledForNetwork(networkId: Long): List<NetworkIgnoreEntity> {
    // Has no ORDER BY, so the order of the returned rows is not defined.
    val _sql: String = "SELECT * FROM network_ignores WHERE networkId = ? AND enabled = 1"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql, networkId)
    }
  }

  private fun query(_connection: SQLiteConnection, _sql: String, networkId: Long): List<NetworkIgnoreEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindLong(1, networkId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
      val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
      val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<NetworkIgnoreEntity> = mutableListOf()
      while (_stmt.step()) {
        // enabled reads as true for any nonzero stored value.
        _result.add(NetworkIgnoreEntity(_stmt.getLong(_columnIndexOfId), _stmt.getLong(_columnIndexOfNetworkId), _stmt.getText(_columnIndexOfPattern), _stmt.getLong(_columnIndexOfEnabled).toInt() != 0, _stmt.getLong(_columnIndexOfCreatedAt)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed for these entities.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
