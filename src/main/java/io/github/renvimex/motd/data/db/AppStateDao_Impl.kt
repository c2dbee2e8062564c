/*
 * Keeps a set of string keys in the app_state table. insert adds a key and leaves an existing one
 * as it is, contains and keysLike read keys back by exact match or by SQL LIKE, and delete removes
 * one key. Every method runs through performSuspending on the shared RoomDatabase: reads use a
 * read-only connection and writes a writable one. Each prepared statement is closed in a finally
 * block, even when binding or stepping throws.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppStateDao_Impl(
  __db: RoomDatabase,
) : AppStateDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert; INSERT OR IGNORE leaves a duplicate key's row
   * untouched instead of failing.
   */
  private val __insertAdapterOfAppStateEntity: EntityInsertAdapter<AppStateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAppStateEntity = object : EntityInsertAdapter<AppStateEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `app_state` (`key`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: AppStateEntity) {
        statement.bindText(1, entity.key)
      }
    }
  }

  /**
   * Returns -1 when the key is already present.
   */
  public override suspend fun insert(state: AppStateEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppStateEntity.insertAndReturnId(_connection, state)
  }

  /**
   * Returns 1 when the key exists and null otherwise, because the query selects the constant 1 and
   * the key is the primary key, so at most one row matches.
   */
  public override suspend fun contains(key: String): Int? {
    val _sql: String = "SELECT 1 FROM app_state WHERE `key` = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, key)
        if (_stmt.step()) _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The pattern is bound exactly as given, so any % or _ wildcards come from the caller; no match
   * gives an empty list.
   */
  public override suspend fun keysLike(pattern: String): List<String> {
    val _sql: String = "SELECT `key` FROM app_state WHERE `key` LIKE ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, pattern)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getText(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(key: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM app_state WHERE `key` = ?")
    try {
      _stmt.bindText(1, key)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
