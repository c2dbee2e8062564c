/*
 * Room-backed access to the network_identity table, whose rows hold a network id plus a nullable
 * case mapping, channel types and own nick. A private query helper prepares the SQL, binds an
 * optional network id, maps the rows and closes the statement. It serves the whole-table flow, the
 * per-network flow and the one-shot lookup. Writes run as write transactions, and updateSelfNick
 * reports how many rows changed.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class NetworkIdentityDao_Impl(
  __db: RoomDatabase,
) : NetworkIdentityDao {
  private val __db: RoomDatabase

  /**
   * upsert writes through this adapter, so NetworkIdentityInsertAdapter's SQL decides what happens
   * when a row already exists.
   */
  private val __insertAdapterOfNetworkIdentityEntity: EntityInsertAdapter<NetworkIdentityEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfNetworkIdentityEntity = NetworkIdentityInsertAdapter()
  }

  public override suspend fun upsert(identity: NetworkIdentityEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNetworkIdentityEntity.insert(_connection, identity)
  }

  /**
   * Runs the interface's default setSelfNick body inside one transaction, so all of its statements
   * commit together.
   */
  public override suspend fun setSelfNick(networkId: Long, selfNick: String): Unit = performInTransactionSuspending(__db) {
    super@NetworkIdentityDao_Impl.setSelfNick(networkId, selfNick)
  }

  public override fun observeAll(): Flow<List<NetworkIdentityEntity>> {
    val _sql: String = "SELECT * FROM network_identity"
    // Emits the whole table again after every change to network_identity.
    return createFlow(__db, false, arrayOf("network_identity")) { _connection ->
      query(_connection, _sql, null)
    }
  }

  public override fun observe(networkId: Long): Flow<NetworkIdentityEntity?> {
    val _sql: String = "SELECT * FROM network_identity WHERE networkId = ?"
    return createFlow(__db, false, arrayOf("network_identity")) { _connection ->
      query(_connection, _sql, networkId).firstOrNull()
    }
  }

  public override suspend fun byNetwork(networkId: Long): NetworkIdentityEntity? {
    val _sql: String = "SELECT * FROM network_identity WHERE networkId = ?"
    return performSuspending(__db, true, false) { _connection ->
      query(_connection, _sql, networkId).firstOrNull()
    }
  }

  private fun query(_connection: SQLiteConnection, _sql: String, networkId: Long?): List<NetworkIdentityEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Null means the SQL has no placeholder, as with observeAll, so nothing is bound.
      if (networkId != null) {
        _stmt.bindLong(1, networkId)
      }
      val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
      val _columnIndexOfCaseMapping: Int = getColumnIndexOrThrow(_stmt, "caseMapping")
      val _columnIndexOfChanTypes: Int = getColumnIndexOrThrow(_stmt, "chanTypes")
      val _columnIndexOfSelfNick: Int = getColumnIndexOrThrow(_stmt, "selfNick")
      val _result: MutableList<NetworkIdentityEntity> = mutableListOf()
      while (_stmt.step()) {
        // These three columns may be NULL, so isNull is checked before getText.
        val _tmpCaseMapping: String? = if (_stmt.isNull(_columnIndexOfCaseMapping)) null else _stmt.getText(_columnIndexOfCaseMapping)
        val _tmpChanTypes: String? = if (_stmt.isNull(_columnIndexOfChanTypes)) null else _stmt.getText(_columnIndexOfChanTypes)
        val _tmpSelfNick: String? = if (_stmt.isNull(_columnIndexOfSelfNick)) null else _stmt.getText(_columnIndexOfSelfNick)
        _result.add(NetworkIdentityEntity(_stmt.getLong(_columnIndexOfNetworkId), _tmpCaseMapping, _tmpChanTypes, _tmpSelfNick))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateSelfNick(networkId: Long, selfNick: String): Int {
    val _sql: String = "UPDATE network_identity SET selfNick = ? WHERE networkId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, selfNick)
        _stmt.bindLong(2, networkId)
        _stmt.step()
        // Counts the rows changed by this UPDATE; the result is 0 when no row has that networkId.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed for these entities.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
