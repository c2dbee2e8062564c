/*
 * Implements UserDao against a RoomDatabase for the users table. Writes go through a prepared
 * INSERT OR REPLACE adapter, reads bind networkId and nick and map at most one row into a
 * UserEntity, and delete runs a bound DELETE. rekey wraps the interface's default body in one
 * transaction, so its read, upsert and delete commit or roll back together. observeByNick runs the
 * same query as a Flow that re-queries whenever the users table is invalidated. The insert column
 * list, the bind indices 1 to 8 and the UserEntity constructor order must all stay aligned.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert call.
   */
  private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfUserEntity = object : EntityInsertAdapter<UserEntity>() {
      // On a clash of the (networkId, nick) primary key, the old row is replaced whole, so a null
      // field in the new entity clears the stored value; rekey merges fields first for this
      // reason.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `users` (`networkId`,`nick`,`username`,`account`,`away`,`hostmask`,`realname`,`isBot`) VALUES (?,?,?,?,?,?,?,?)"

      // Indices are 1-based and follow the column list above; nullable strings are bound as NULL
      // explicitly.
      protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
        statement.bindLong(1, entity.networkId)
        statement.bindText(2, entity.nick)
        val _tmpUsername: String? = entity.username
        if (_tmpUsername == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpUsername)
        }
        val _tmpAccount: String? = entity.account
        if (_tmpAccount == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAccount)
        }
        // Booleans are stored as integers, so true becomes 1 and false becomes 0.
        val _tmp: Int = if (entity.away) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmpHostmask: String? = entity.hostmask
        if (_tmpHostmask == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpHostmask)
        }
        val _tmpRealname: String? = entity.realname
        if (_tmpRealname == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpRealname)
        }
        val _tmp_1: Int = if (entity.isBot) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
      }
    }
  }

  /**
   * The flags mark this as a write run inside a transaction.
   */
  public override suspend fun upsert(u: UserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, u)
  }

  public override suspend fun rekey(
    nid: Long,
    from: String,
    to: String,
  ) {
    // The default body's byNick, upsert and delete calls join this transaction. If delete fails
    // after upsert, both roll back and the old nick row stays. For example, rekey(1, "a", "b")
    // with old username "u" and an existing "b" row holding account "acc" yields row "b" with
    // username "u" and account "acc", and row "a" is gone.
    return performInTransactionSuspending(__db) {
      super@UserDao_Impl.rekey(nid, from, to)
    }
  }

  public override suspend fun byNick(nid: Long, nick: String): UserEntity? {
    val _sql: String = "SELECT * FROM users WHERE networkId = ? AND nick = ?"
    // The read-only flag is set and no transaction is opened; because networkId and nick form the
    // primary key, at most one row can match.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, nid)
        _argIndex = 2
        _stmt.bindText(_argIndex, nick)
        // Columns are looked up by name, so the order of SELECT * does not matter; a missing
        // column throws instead of reading the wrong field.
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfAway: Int = getColumnIndexOrThrow(_stmt, "away")
        val _columnIndexOfHostmask: Int = getColumnIndexOrThrow(_stmt, "hostmask")
        val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
        val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(_stmt, "isBot")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNick: String
          _tmpNick = _stmt.getText(_columnIndexOfNick)
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          val _tmpAccount: String?
          if (_stmt.isNull(_columnIndexOfAccount)) {
            _tmpAccount = null
          } else {
            _tmpAccount = _stmt.getText(_columnIndexOfAccount)
          }
          // away is read back from an integer column: any nonzero value, such as 2, maps to true.
          val _tmpAway: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAway).toInt()
          _tmpAway = _tmp != 0
          val _tmpHostmask: String?
          if (_stmt.isNull(_columnIndexOfHostmask)) {
            _tmpHostmask = null
          } else {
            _tmpHostmask = _stmt.getText(_columnIndexOfHostmask)
          }
          val _tmpRealname: String?
          if (_stmt.isNull(_columnIndexOfRealname)) {
            _tmpRealname = null
          } else {
            _tmpRealname = _stmt.getText(_columnIndexOfRealname)
          }
          val _tmpIsBot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBot).toInt()
          _tmpIsBot = _tmp_1 != 0
          // Positional arguments must follow UserEntity's declared field order.
          _result = UserEntity(_tmpNetworkId,_tmpNick,_tmpUsername,_tmpAccount,_tmpAway,_tmpHostmask,_tmpRealname,_tmpIsBot)
        } else {
          // If no row matches, the method returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        // The statement is closed even if binding or mapping throws.
        _stmt.close()
      }
    }
  }

  public override fun observeByNick(nid: Long, nick: String): Flow<UserEntity?> {
    val _sql: String = "SELECT * FROM users WHERE networkId = ? AND nick = ?"
    // The query re-runs whenever anything invalidates the users table, including writes to other
    // nicks or networks, so collectors may receive the same row again.
    return createFlow(__db, false, arrayOf("users")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, nid)
        _argIndex = 2
        _stmt.bindText(_argIndex, nick)
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfAway: Int = getColumnIndexOrThrow(_stmt, "away")
        val _columnIndexOfHostmask: Int = getColumnIndexOrThrow(_stmt, "hostmask")
        val _columnIndexOfRealname: Int = getColumnIndexOrThrow(_stmt, "realname")
        val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(_stmt, "isBot")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNick: String
          _tmpNick = _stmt.getText(_columnIndexOfNick)
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          val _tmpAccount: String?
          if (_stmt.isNull(_columnIndexOfAccount)) {
            _tmpAccount = null
          } else {
            _tmpAccount = _stmt.getText(_columnIndexOfAccount)
          }
          val _tmpAway: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAway).toInt()
          _tmpAway = _tmp != 0
          val _tmpHostmask: String?
          if (_stmt.isNull(_columnIndexOfHostmask)) {
            _tmpHostmask = null
          } else {
            _tmpHostmask = _stmt.getText(_columnIndexOfHostmask)
          }
          val _tmpRealname: String?
          if (_stmt.isNull(_columnIndexOfRealname)) {
            _tmpRealname = null
          } else {
            _tmpRealname = _stmt.getText(_columnIndexOfRealname)
          }
          val _tmpIsBot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsBot).toInt()
          _tmpIsBot = _tmp_1 != 0
          _result = UserEntity(_tmpNetworkId,_tmpNick,_tmpUsername,_tmpAccount,_tmpAway,_tmpHostmask,_tmpRealname,_tmpIsBot)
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
   * If no row matches, the delete changes nothing and does not raise an error.
   */
  public override suspend fun delete(
    nid: Long,
    nick: String,
  ): Unit {
    val _sql: String = "DELETE FROM users WHERE networkId = ? AND nick = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, nid)
        _argIndex = 2
        _stmt.bindText(_argIndex, nick)
        // step executes the DELETE; its result is not inspected.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column maps to Long, String or a Boolean stored
     * as an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
