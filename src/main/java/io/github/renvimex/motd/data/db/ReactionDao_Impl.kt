/*
 * Implements ReactionDao by running SQL against the reactions table of a RoomDatabase. Writes are
 * suspend calls that take a writable connection inside a transaction. observeFor and
 * observeForBuffer return Flows that rerun their query whenever the reactions table is
 * invalidated, and find reads a single row without a transaction. Every read maps result columns
 * to ReactionEntity by name and turns a NULL targetEventId into null. Queries over lists build
 * their SQL per call, so the placeholder count equals the list size and the bind indexes follow
 * from it.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ReactionDao_Impl(
  __db: RoomDatabase,
) : ReactionDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every upsert; it holds the INSERT OR REPLACE text and the
   * order in which columns are bound.
   */
  private val __insertAdapterOfReactionEntity: EntityInsertAdapter<ReactionEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfReactionEntity = object : EntityInsertAdapter<ReactionEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id; any other id
      // replaces an existing row with that id. Example: id 0 inserts a new row, and id 42
      // overwrites row 42 if it exists.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `reactions` (`id`,`bufferId`,`targetMsgid`,`actorKey`,`sender`,`emoji`,`serverTime`,`targetEventId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: ReactionEntity) {
        // Bind positions 1 to 8 must match the column list in createQuery. id is bound as a plain
        // long, and nullif handles the 0-to-NULL step.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.bufferId)
        statement.bindText(3, entity.targetMsgid)
        statement.bindText(4, entity.actorKey)
        statement.bindText(5, entity.sender)
        statement.bindText(6, entity.emoji)
        statement.bindLong(7, entity.serverTime)
        val _tmpTargetEventId: Long? = entity.targetEventId
        // targetEventId is the only nullable column, so it alone needs an explicit bindNull.
        if (_tmpTargetEventId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpTargetEventId)
        }
      }
    }
  }

  /**
   * performSuspending(db, false, true) runs the insert on a writable connection in a transaction.
   * A key conflict replaces the old row instead of failing.
   */
  public override suspend fun upsert(reaction: ReactionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReactionEntity.insert(_connection, reaction)
  }

  public override fun observeFor(bufferId: Long, msgids: List<String>): Flow<List<ReactionEntity>> {
    // The SQL is built once per call, outside the Flow, so the placeholder count stays fixed at
    // msgids.size for the life of the returned Flow.
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM reactions WHERE bufferId = ? AND targetMsgid IN (")
    val _inputSize: Int = msgids.size
    // Appends one comma-separated ? per msgid, so 3 msgids give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The block reruns on each invalidation of the reactions table, so each emission is a complete
    // fresh list rather than a delta.
    return createFlow(__db, false, arrayOf("reactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        // bufferId takes index 1, so msgids bind from 2 upward: 3 msgids fill indexes 2, 3 and 4.
        _argIndex = 2
        for (_item: String in msgids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // SELECT * gives no fixed column order, so each index is looked up by name. A missing
        // column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfTargetMsgid: Int = getColumnIndexOrThrow(_stmt, "targetMsgid")
        val _columnIndexOfActorKey: Int = getColumnIndexOrThrow(_stmt, "actorKey")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfTargetEventId: Int = getColumnIndexOrThrow(_stmt, "targetEventId")
        val _result: MutableList<ReactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ReactionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpTargetMsgid: String
          _tmpTargetMsgid = _stmt.getText(_columnIndexOfTargetMsgid)
          val _tmpActorKey: String
          _tmpActorKey = _stmt.getText(_columnIndexOfActorKey)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpEmoji: String
          _tmpEmoji = _stmt.getText(_columnIndexOfEmoji)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          // A NULL targetEventId maps to null, not to the 0 that getLong would return.
          val _tmpTargetEventId: Long?
          if (_stmt.isNull(_columnIndexOfTargetEventId)) {
            _tmpTargetEventId = null
          } else {
            _tmpTargetEventId = _stmt.getLong(_columnIndexOfTargetEventId)
          }
          _item_1 =
              ReactionEntity(_tmpId,_tmpBufferId,_tmpTargetMsgid,_tmpActorKey,_tmpSender,_tmpEmoji,_tmpServerTime,_tmpTargetEventId)
          _result.add(_item_1)
        }
        // The list is empty when nothing matches, and the statement is closed in finally even if
        // binding or mapping throws.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForBuffer(bufferId: Long): Flow<List<ReactionEntity>> {
    val _sql: String = "SELECT * FROM reactions WHERE bufferId = ?"
    // Uses the same row mapping as observeFor but drops the msgid filter, so it emits every
    // reaction in the buffer.
    return createFlow(__db, false, arrayOf("reactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfTargetMsgid: Int = getColumnIndexOrThrow(_stmt, "targetMsgid")
        val _columnIndexOfActorKey: Int = getColumnIndexOrThrow(_stmt, "actorKey")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfTargetEventId: Int = getColumnIndexOrThrow(_stmt, "targetEventId")
        val _result: MutableList<ReactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReactionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBufferId: Long
          _tmpBufferId = _stmt.getLong(_columnIndexOfBufferId)
          val _tmpTargetMsgid: String
          _tmpTargetMsgid = _stmt.getText(_columnIndexOfTargetMsgid)
          val _tmpActorKey: String
          _tmpActorKey = _stmt.getText(_columnIndexOfActorKey)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpEmoji: String
          _tmpEmoji = _stmt.getText(_columnIndexOfEmoji)
          val _tmpServerTime: Long
          _tmpServerTime = _stmt.getLong(_columnIndexOfServerTime)
          val _tmpTargetEventId: Long?
          if (_stmt.isNull(_columnIndexOfTargetEventId)) {
            _tmpTargetEventId = null
          } else {
            _tmpTargetEventId = _stmt.getLong(_columnIndexOfTargetEventId)
          }
          _item =
              ReactionEntity(_tmpId,_tmpBufferId,_tmpTargetMsgid,_tmpActorKey,_tmpSender,_tmpEmoji,_tmpServerTime,_tmpTargetEventId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun find(
    bufferId: Long,
    targetMsgid: String,
    actorKeys: List<String>,
    emoji: String,
  ): ReactionEntity? {
    // Placeholders run bufferId, targetMsgid, one per actor key, then emoji. ORDER BY id LIMIT 1
    // picks the lowest-id row when several actor keys match.
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM reactions\n")
    _stringBuilder.append("           WHERE bufferId = ? AND targetMsgid = ?\n")
    _stringBuilder.append("             AND actorKey IN (")
    val _inputSize: Int = actorKeys.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND emoji = ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("           ORDER BY id LIMIT 1")
    val _sql: String = _stringBuilder.toString()
    // Uses a read-only connection without a transaction, and a single step reads at most one row.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, bufferId)
        _argIndex = 2
        _stmt.bindText(_argIndex, targetMsgid)
        _argIndex = 3
        for (_item: String in actorKeys) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // emoji follows the actor keys, so its index is 3 plus their count. With 2 actor keys, the
        // keys take 3 and 4 and emoji takes 5.
        _argIndex = 3 + _inputSize
        _stmt.bindText(_argIndex, emoji)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBufferId: Int = getColumnIndexOrThrow(_stmt, "bufferId")
        val _columnIndexOfTargetMsgid: Int = getColumnIndexOrThrow(_stmt, "targetMsgid")
        val _columnIndexOfActorKey: Int = getColumnIndexOrThrow(_stmt, "actorKey")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfEmoji: Int = getColumnIndexOrThrow(_stmt, "emoji")
        val _columnIndexOfServerTime: Int = getColumnIndexOrThrow(_stmt, "serverTime")
        val _columnIndexOfTargetEventId: Int = getColumnIndexOrThrow(_stmt, "targetEventId")
        val _result: ReactionEntity?
        if (_stmt.step()) {
          // Reached only when a row exists; otherwise the result is null.
          _result =
              ReactionEntity(_stmt.getLong(_columnIndexOfId),_stmt.getLong(_columnIndexOfBufferId),_stmt.getText(_columnIndexOfTargetMsgid),_stmt.getText(_columnIndexOfActorKey),_stmt.getText(_columnIndexOfSender),_stmt.getText(_columnIndexOfEmoji),_stmt.getLong(_columnIndexOfServerTime),if (_stmt.isNull(_columnIndexOfTargetEventId)) null else _stmt.getLong(_columnIndexOfTargetEventId))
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
   * Removes every reaction on one message in one buffer and does not report how many rows went.
   */
  public override suspend fun deleteForTarget(bufferId: Long, targetMsgid: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM reactions WHERE bufferId = ? AND targetMsgid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bufferId)
      _argIndex = 2
      _stmt.bindText(_argIndex, targetMsgid)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun delete(
    bufferId: Long,
    targetMsgid: String,
    actorKey: String,
    emoji: String,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM reactions\n")
    _stringBuilder.append("           WHERE bufferId = ? AND targetMsgid = ?\n")
    _stringBuilder.append("             AND actorKey = ? AND emoji = ?")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bufferId)
      _argIndex = 2
      _stmt.bindText(_argIndex, targetMsgid)
      _argIndex = 3
      _stmt.bindText(_argIndex, actorKey)
      _argIndex = 4
      _stmt.bindText(_argIndex, emoji)
      _stmt.step()
      // Reads the change count of the DELETE just run on this connection, which is the number of
      // rows matching all four keys; 0 means none matched.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes reactions with this emoji on one message whose actorKey either equals baseActorKey,
   * when deleteBaseActor is true, or lies in the half-open text range from legacyPrefix up to, but
   * not including, legacyUpperBound. Returns the count of deleted rows.
   */
  public override suspend fun deleteActorAliases(
    bufferId: Long,
    targetMsgid: String,
    baseActorKey: String,
    deleteBaseActor: Boolean,
    legacyPrefix: String,
    legacyUpperBound: String,
    emoji: String,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM reactions\n")
    _stringBuilder.append("           WHERE bufferId = ? AND targetMsgid = ? AND emoji = ?\n")
    _stringBuilder.append("              AND (\n")
    // With the flag bound as 0 this branch is false, so only the range can match. For example,
    // with deleteBaseActor false, a row keyed by baseActorKey survives unless it also falls in the
    // range.
    _stringBuilder.append("                  (? = 1 AND actorKey = ?) OR\n")
    // This compares text, so a key equal to legacyUpperBound is kept, and an empty or inverted
    // range matches nothing.
    _stringBuilder.append("                  (actorKey >= ? AND actorKey < ?)\n")
    _stringBuilder.append("              )")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, bufferId)
      _argIndex = 2
      _stmt.bindText(_argIndex, targetMsgid)
      _argIndex = 3
      // emoji binds at 3 because its ? comes before the actor clause in the SQL. Indexes follow
      // placeholder order, not parameter order.
      _stmt.bindText(_argIndex, emoji)
      _argIndex = 4
      // The boolean flag is stored as 0/1 for the "? = 1" check
      val _tmp: Int = if (deleteBaseActor) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 5
      _stmt.bindText(_argIndex, baseActorKey)
      _argIndex = 6
      _stmt.bindText(_argIndex, legacyPrefix)
      _argIndex = 7
      _stmt.bindText(_argIndex, legacyUpperBound)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column is a plain long or text value.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
