/*
 * Implements RoomAliasDao by preparing SQL by hand on connections from the shared __db, binding
 * arguments, stepping each statement and, for reads, mapping rows back into RoomAliasEntity. Every
 * method runs inside performSuspending: reads pass read-only true and no transaction, while writes
 * pass read-only false and ask for a transaction, so each write commits on its own. The namespace
 * enum goes to text and back through one Converters instance, and verified is stored as 0 or 1.
 * The loser/winner methods move rows in messages, members, reactions and buffers from one room id
 * to another, and several of them only make sense in a set order.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class RoomAliasDao_Impl(
  __db: RoomDatabase,
) : RoomAliasDao {
  private val __db: RoomDatabase

  /**
   * One converter instance serves every bind and read below, so namespace text written by inserts
   * and WHERE clauses matches what reads decode.
   */
  private val __converters: Converters = Converters()

  /**
   * Built once in init and reused by every insertIgnore call. It holds the SQL and the binding for
   * a single entity.
   */
  private val __insertAdapterOfRoomAliasEntity: EntityInsertAdapter<RoomAliasEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfRoomAliasEntity = object : EntityInsertAdapter<RoomAliasEntity>() {
      // nullif(?, 0) turns the default id of 0 into NULL so SQLite assigns the next rowid, while a
      // nonzero id such as 5 is stored as given. OR IGNORE skips, without error, any row that
      // would clash with the primary key or the unique (networkId, namespace, value) index.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `room_aliases` (`id`,`networkId`,`namespace`,`value`,`roomId`,`verified`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Bind positions 1 to 6 must follow the column order in the INSERT text above, or values
      // land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: RoomAliasEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.networkId)
        statement.bindText(3, __converters.roomAliasNamespaceToString(entity.namespace))
        statement.bindText(4, entity.value)
        statement.bindLong(5, entity.roomId)
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        val _tmp: Int = if (entity.verified) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
  }

  /**
   * Hands the single entity to the insert adapter inside a write transaction and returns the row
   * id the adapter reports.
   */
  public override suspend fun insertIgnore(alias: RoomAliasEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfRoomAliasEntity.insertAndReturnId(_connection, alias)
    _result
  }

  public override suspend fun byValue(
    networkId: Long,
    namespace: RoomAliasNamespace,
    `value`: String,
  ): RoomAliasEntity? {
    // Filters on exactly the three columns of the unique index, so at most one row can match.
    val _sql: String = """
        |SELECT * FROM room_aliases
        |           WHERE networkId = ? AND namespace = ? AND value = ?
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 2
        _stmt.bindText(_argIndex, __converters.roomAliasNamespaceToString(namespace))
        _argIndex = 3
        _stmt.bindText(_argIndex, value)
        // Columns are found by name rather than by position, so SELECT * does not depend on the
        // table's column order. A missing column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNamespace: Int = getColumnIndexOrThrow(_stmt, "namespace")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
        // The result is null when step() finds no row. Otherwise only the first row is read, which
        // is enough given the unique index.
        val _result: RoomAliasEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNamespace: RoomAliasNamespace
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfNamespace)
          _tmpNamespace = __converters.stringToRoomAliasNamespace(_tmp)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpVerified: Boolean
          val _tmp_1: Int
          // Any nonzero stored value reads back as true, not only 1.
          _tmp_1 = _stmt.getLong(_columnIndexOfVerified).toInt()
          _tmpVerified = _tmp_1 != 0
          _result = RoomAliasEntity(_tmpId,_tmpNetworkId,_tmpNamespace,_tmpValue,_tmpRoomId,_tmpVerified)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or a converter throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every alias pointing at the room, across all networks and namespaces. The list is
   * empty when there are none, and its order is whatever SQLite yields, because the query has no
   * ORDER BY.
   */
  public override suspend fun forRoom(roomId: Long): List<RoomAliasEntity> {
    val _sql: String = "SELECT * FROM room_aliases WHERE roomId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNamespace: Int = getColumnIndexOrThrow(_stmt, "namespace")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
        val _result: MutableList<RoomAliasEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomAliasEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNamespace: RoomAliasNamespace
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfNamespace)
          _tmpNamespace = __converters.stringToRoomAliasNamespace(_tmp)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpVerified: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfVerified).toInt()
          _tmpVerified = _tmp_1 != 0
          _item = RoomAliasEntity(_tmpId,_tmpNetworkId,_tmpNamespace,_tmpValue,_tmpRoomId,_tmpVerified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun allNow(): List<RoomAliasEntity> {
    // Rows are grouped by network, then room, then namespace as stored text, then value.
    // Namespaces therefore sort by their string form, not by enum declaration order.
    val _sql: String = "SELECT * FROM room_aliases ORDER BY networkId, roomId, namespace, value"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNetworkId: Int = getColumnIndexOrThrow(_stmt, "networkId")
        val _columnIndexOfNamespace: Int = getColumnIndexOrThrow(_stmt, "namespace")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfVerified: Int = getColumnIndexOrThrow(_stmt, "verified")
        val _result: MutableList<RoomAliasEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomAliasEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNetworkId: Long
          _tmpNetworkId = _stmt.getLong(_columnIndexOfNetworkId)
          val _tmpNamespace: RoomAliasNamespace
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfNamespace)
          _tmpNamespace = __converters.stringToRoomAliasNamespace(_tmp)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpVerified: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfVerified).toInt()
          _tmpVerified = _tmp_1 != 0
          _item = RoomAliasEntity(_tmpId,_tmpNetworkId,_tmpNamespace,_tmpValue,_tmpRoomId,_tmpVerified)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes only the room's VERIFIED_NICK and PROVISIONAL_NICK aliases. CHANNEL, ACCOUNT and
   * LEGACY_NAME rows stay. The quoted literals must equal the text the converter writes for those
   * values, or this deletes nothing.
   */
  public override suspend fun deleteQueryAliases(roomId: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = """
        |DELETE FROM room_aliases WHERE roomId = ?
        |           AND namespace IN ('VERIFIED_NICK', 'PROVISIONAL_NICK')
        """.trimMargin()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, roomId)
      _stmt.step()
    }
  }

  /**
   * Deletes by the unique key and returns the number of rows changed by that DELETE, so the result
   * is 0 when no alias matched and 1 when one did.
   */
  public override suspend fun deleteAlias(
    networkId: Long,
    namespace: RoomAliasNamespace,
    `value`: String,
  ): Int {
    val _sql: String = """
        |DELETE FROM room_aliases
        |           WHERE networkId = ? AND namespace = ? AND value = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 2
        _stmt.bindText(_argIndex, __converters.roomAliasNamespaceToString(namespace))
        _argIndex = 3
        _stmt.bindText(_argIndex, value)
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
  }

  /**
   * Moves every alias of room loserId onto winnerId. The unique index does not include roomId, so
   * changing roomId alone cannot hit a uniqueness clash.
   */
  public override suspend fun repoint(loserId: Long, winnerId: Long): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "UPDATE room_aliases SET roomId = ? WHERE roomId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Room ids are used directly as message bufferIds here: every message of the losing room is
   * moved under the winner.
   */
  public override suspend fun moveEvents(loserId: Long, winnerId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE messages SET bufferId = ? WHERE bufferId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Copies the loser's member rows under winnerId and leaves the originals in place. OR IGNORE
   * drops any copied row that breaks a members constraint instead of failing the statement. Run
   * this before deleteMembers, since that call removes the rows being copied.
   */
  public override suspend fun copyMembers(loserId: Long, winnerId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |INSERT OR IGNORE INTO members(bufferId, nick, prefixes)
        |           SELECT ?, nick, prefixes FROM members WHERE bufferId = ?
        """.trimMargin()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Removes the loser's member rows, which normally happens after copyMembers has copied them to
   * the winner.
   */
  public override suspend fun deleteMembers(loserId: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM members WHERE bufferId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Same copy-then-delete pattern as members, carrying over every reaction column unchanged except
   * bufferId. Rows that conflict are skipped. Call this before deleteReactions.
   */
  public override suspend fun copyReactions(loserId: Long, winnerId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |INSERT OR IGNORE INTO reactions(
        |               bufferId, targetMsgid, actorKey, sender, emoji, serverTime, targetEventId
        |           )
        |           SELECT ?, targetMsgid, actorKey, sender, emoji, serverTime, targetEventId
        |           FROM reactions WHERE bufferId = ?
        """.trimMargin()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  public override suspend fun deleteReactions(loserId: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM reactions WHERE bufferId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Buffers that redirected to the loser now redirect to the winner. For example, if room 7 loses
   * to room 3, any buffer with redirectToRoomId 7 ends up with 3.
   */
  public override suspend fun repointRedirects(loserId: Long, winnerId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE buffers SET redirectToRoomId = ? WHERE redirectToRoomId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Points the loser's own buffer row at the winner, matching buffers.id against the room id. In
   * the 7-into-3 example, buffer 7 gets redirectToRoomId 3.
   */
  public override suspend fun markRedirect(loserId: Long, winnerId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE buffers SET redirectToRoomId = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, winnerId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, loserId)
      _stmt.step()
    }
  }

  /**
   * Moves the VERIFIED_NICK alias with this value on this network to roomId and forces verified to
   * 1. It returns the number of rows that UPDATE changed, so 0 means no such alias existed and
   * nothing was written.
   */
  public override suspend fun moveVerifiedNick(
    networkId: Long,
    `value`: String,
    roomId: Long,
  ): Int {
    val _sql: String = """
        |UPDATE room_aliases SET roomId = ?, verified = 1
        |           WHERE networkId = ? AND namespace = 'VERIFIED_NICK' AND value = ?
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, networkId)
        _argIndex = 3
        _stmt.bindText(_argIndex, value)
        _stmt.step()
        getTotalChangedRows(_connection)
      }
    }
  }

  public companion object {
    /**
     * The list is empty because this class creates its own Converters instance instead of
     * receiving one from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
