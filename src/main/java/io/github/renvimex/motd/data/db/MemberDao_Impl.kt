/*
 * Reads and writes the members table for one RoomDatabase, where each row holds a buffer id, nick,
 * prefixes string and bot flag. Writes run as write transactions, either through the insert
 * adapter or through the private execute helper, which runs one DELETE or UPDATE. One-shot reads
 * use read-only connections. Observing methods wrap their queries in createFlow, so they run again
 * whenever a table they read changes. The readMembers and readStrings helpers turn statement rows
 * into results.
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

/**
 * Room implementation of MemberDao. Nick comparisons use the NOCASE collation named by
 * [NetCompare.COLLATE_NC_NICK].
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MemberDao_Impl(
  __db: RoomDatabase,
) : MemberDao {
  private val __db: RoomDatabase

  /**
   * upsert and insertAll both use this adapter, so its SQL in MemberEntityInsertAdapter decides
   * what happens when a row already exists.
   */
  private val __insertAdapterOfMemberEntity: EntityInsertAdapter<MemberEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMemberEntity = MemberEntityInsertAdapter()
  }

  public override suspend fun upsert(m: MemberEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemberEntity.insert(_connection, m)
  }

  /**
   * The whole list is inserted in one transaction, so a failure part way through rolls back every
   * row in the batch.
   */
  public override suspend fun insertAll(members: List<MemberEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMemberEntity.insert(_connection, members)
  }

  /**
   * Runs the interface's default replaceAll body inside one transaction, so all of its statements
   * commit together or not at all.
   */
  public override suspend fun replaceAll(bufferId: Long, members: List<MemberEntity>): Unit = performInTransactionSuspending(__db) {
    super@MemberDao_Impl.replaceAll(bufferId, members)
  }

  public override fun observe(bufferId: Long): Flow<List<MemberEntity>> {
    // ORDER BY nick uses the default binary collation, so uppercase sorts before lowercase: "Zed"
    // comes before "amy".
    val _sql: String = "SELECT * FROM members WHERE bufferId = ? ORDER BY nick"
    return createFlow(__db, false, arrayOf("members")) { _connection ->
      readMembers(_connection.prepare(_sql), bufferId)
    }
  }

  public override suspend fun allNow(bufferId: Long): List<MemberEntity> {
    // Has no ORDER BY, so row order is not defined; use observe when the list needs sorting.
    val _sql: String = "SELECT * FROM members WHERE bufferId = ?"
    return performSuspending(__db, true, false) { _connection ->
      readMembers(_connection.prepare(_sql), bufferId)
    }
  }

  /**
   * Binds bufferId to the first placeholder and looks up columns by name. It closes the statement
   * in finally, so each call needs a newly prepared statement.
   */
  private fun readMembers(_stmt: SQLiteStatement, bufferId: Long): List<MemberEntity> {
    try {
      _stmt.bindLong(1, bufferId)
      val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
      val _columnIndexOfNick: Int = getColumnIndexOrThrow(_stmt, "nick")
      val _columnIndexOfPrefixes: Int = getColumnIndexOrThrow(_stmt, "prefixes")
      val _columnIndexOfIsBot: Int = getColumnIndexOrThrow(_stmt, "isBot")
      val _result: MutableList<MemberEntity> = mutableListOf()
      while (_stmt.step()) {
        // isBot is stored as an integer, and any nonzero value reads as true: 1 and 2 both give
        // true.
        _result.add(MemberEntity(_stmt.getLong(_columnIndexOfBufferId), _stmt.getText(_columnIndexOfNick), _stmt.getText(_columnIndexOfPrefixes), _stmt.getLong(_columnIndexOfIsBot).toInt() != 0))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public override fun observeNickSuggestions(
    networkId: Long,
    pattern: String,
    selfKey: String,
    caseMapping: String?,
    limit: Int,
  ): Flow<List<String>> {
    // Returns distinct nicks from every buffer of the network. Rows with a NULL isBot count as
    // non-bots. Nicks equal to selfKey, ignoring case, are dropped, and the remaining nicks must
    // match the LIKE pattern, where backslash is the escape character. Because SQLite's lower()
    // folds only ASCII letters, matching and ranking ignore ASCII case only.
    val _sql: String = """
        |SELECT DISTINCT m.nick FROM members AS m JOIN buffers AS b ON b.id = m.bufferId
        |WHERE b.networkId = ? AND IFNULL(m.isBot, 0) = 0 AND NOT (lower(m.nick) = lower(?))
        |AND lower(m.nick) LIKE ? ESCAPE '\'
        |ORDER BY CASE WHEN lower(m.nick) = lower(?) THEN 0 ELSE 1 END, lower(m.nick) COLLATE NOCASE ASC LIMIT ?
        """.trimMargin()
    // Watches buffers as well as members because the join reads buffers.networkId.
    return createFlow(__db, false, arrayOf("members", "buffers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, networkId)
        _stmt.bindText(2, selfKey)
        _stmt.bindText(3, pattern)
        // The fourth placeholder reuses pattern, so a nick ranks first only when its lowercase
        // form equals the whole pattern string.
        _stmt.bindText(4, pattern)
        _stmt.bindLong(5, limit.toLong())
        readStrings(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns nicks in no defined order, one string per member row of the buffer.
   */
  public override fun observeNicks(bufferId: Long): Flow<List<String>> {
    val _sql: String = "SELECT nick FROM members WHERE bufferId = ?"
    return createFlow(__db, false, arrayOf("members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, bufferId)
        readStrings(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads column 0 of each row and does not close the statement, so callers close it in their
   * finally blocks.
   */
  private fun readStrings(_stmt: SQLiteStatement): List<String> {
    val _result: MutableList<String> = mutableListOf()
    while (_stmt.step()) {
      _result.add(_stmt.getText(0))
    }
    return _result
  }

  public override suspend fun bufferIdsForNick(networkId: Long, nick: String): List<Long> {
    // NOCASE folds ASCII case only, so "Nick" matches "nick". DISTINCT returns each buffer once,
    // even when several rows match.
    val _sql: String = "SELECT DISTINCT bufferId FROM members WHERE nick = ? COLLATE NOCASE AND bufferId IN (SELECT id FROM buffers WHERE networkId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, nick)
        _stmt.bindLong(2, networkId)
        val _result: MutableList<Long> = mutableListOf()
        while (_stmt.step()) {
          _result.add(_stmt.getLong(0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the row whether its stored nick differs from the given nick in ASCII case or not.
   */
  public override suspend fun remove(bufferId: Long, nick: String): Unit = execute("DELETE FROM members WHERE bufferId = ? AND nick = ? COLLATE NOCASE") {
    it.bindLong(1, bufferId)
    it.bindText(2, nick)
  }

  public override suspend fun clear(bufferId: Long): Unit = execute("DELETE FROM members WHERE bufferId = ?") {
    it.bindLong(1, bufferId)
  }

  /**
   * Updates the nick's row in every buffer of the network at once, storing the flag as 1 or 0.
   */
  public override suspend fun setBot(networkId: Long, nick: String, isBot: Boolean): Unit = execute("UPDATE members SET isBot = ? WHERE nick = ? COLLATE NOCASE AND bufferId IN (SELECT id FROM buffers WHERE networkId = ?)") {
    it.bindLong(1, if (isBot) 1L else 0L)
    it.bindText(2, nick)
    it.bindLong(3, networkId)
  }

  /**
   * Prepares the SQL, lets the caller bind the parameters, steps once inside a write transaction,
   * then closes the statement. No count of changed rows is returned.
   */
  private suspend fun execute(_sql: String, bind: (SQLiteStatement) -> Unit): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed to build these entities.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
