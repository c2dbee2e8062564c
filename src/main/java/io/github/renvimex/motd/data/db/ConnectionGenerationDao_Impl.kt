/*
 * Keeps one generation number per network in connection_generations. upsert writes a row through
 * an insert adapter, and current reads the stored value. next runs the interface's default body
 * inside a transaction.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ConnectionGenerationDao_Impl(
  __db: RoomDatabase,
) : ConnectionGenerationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfConnectionGenerationEntity: EntityInsertAdapter<ConnectionGenerationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfConnectionGenerationEntity = ConnectionGenerationDao_Impl1()
  }

  public override suspend fun upsert(entity: ConnectionGenerationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConnectionGenerationEntity.insert(_connection, entity)
  }

  public override suspend fun next(networkId: Long): Long = performInTransactionSuspending(__db) {
    // super@ConnectionGenerationDao_Impl calls the interface's default next;
    // performInTransactionSuspending makes all of its statements commit or roll back together.
    super@ConnectionGenerationDao_Impl.next(networkId)
  }

  public override suspend fun current(networkId: Long): Long? {
    val _sql: String = "SELECT generation FROM connection_generations WHERE networkId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, networkId)
        // null when the network has no row or its generation column is NULL.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
