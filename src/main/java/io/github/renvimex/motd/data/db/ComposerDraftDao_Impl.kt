/*
 * Implements ComposerDraftDao on a RoomDatabase by preparing SQLite statements directly, binding
 * arguments by position and mapping result columns into ComposerDraftEntity. Every method goes
 * through the one database held in __db. Writes run through performSuspending inside a transaction
 * and the one-shot read runs outside one. observe wraps the same read in a Flow that reruns
 * whenever composer_drafts changes. Each prepared statement is closed in a finally block, so a
 * throwing bind or read does not leak it.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ConvertSecondaryConstructorToPrimary", "ConvertToStringTemplate", "LocalVariableName", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "SpellCheckingInspection", "USELESS_CAST", "UNCHECKED_CAST", "UnnecessaryOptInAnnotation", )
public class ComposerDraftDao_Impl(
  __db: RoomDatabase,
) : ComposerDraftDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfComposerDraftEntity: EntityInsertAdapter<ComposerDraftEntity>
  init {
    this.__db = __db
    // The four placeholders are bound in the column order of the INSERT text, so reordering either
    // side alone would put values into the wrong columns; INSERT OR REPLACE overwrites the
    // existing draft with the same roomId primary key.
    this.__insertAdapterOfComposerDraftEntity = object : EntityInsertAdapter<ComposerDraftEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `composer_drafts` (`roomId`,`text`,`replyToEventId`,`updatedAt`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ComposerDraftEntity) {
        statement.bindLong(1, entity.roomId)
        statement.bindText(2, entity.text)
        // A null reply target is written as SQL NULL through bindNull, because bindLong takes only
        // a non-null Long.
        val _tmpreplyToEventId: Long? = entity.replyToEventId
        if (_tmpreplyToEventId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpreplyToEventId)
        }
        statement.bindLong(4, entity.updatedAt)
      }
    }
  }

  /**
   * Runs as a write inside a transaction; the whole row is replaced, including updatedAt.
   */
  public override suspend fun upsert(draft: ComposerDraftEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfComposerDraftEntity.insert(_connection, draft)
  }

  public override fun observe(roomId: Long): Flow<ComposerDraftEntity?> {
    val _sql: String = "SELECT * FROM composer_drafts WHERE roomId = ?"
    // Observes the whole composer_drafts table, so a write to it, even for another room, reruns
    // this query and emits the current draft or null.
    return createFlow(__db, false, arrayOf("composer_drafts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        // Columns are found by name, and a missing column throws, so the code does not rely on the
        // column order of SELECT *.
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfReplyToEventId: Int = getColumnIndexOrThrow(_stmt, "replyToEventId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: ComposerDraftEntity?
        if (_stmt.step()) {
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpReplyToEventId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToEventId)) {
            _tmpReplyToEventId = null
          } else {
            _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = ComposerDraftEntity(_tmpRoomId,_tmpText,_tmpReplyToEventId,_tmpUpdatedAt)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byRoom(roomId: Long): ComposerDraftEntity? {
    val _sql: String = "SELECT * FROM composer_drafts WHERE roomId = ?"
    // Uses the same mapping as observe, but reads once, read-only and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        val _columnIndexOfRoomId: Int = getColumnIndexOrThrow(_stmt, "roomId")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfReplyToEventId: Int = getColumnIndexOrThrow(_stmt, "replyToEventId")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: ComposerDraftEntity?
        if (_stmt.step()) {
          val _tmpRoomId: Long
          _tmpRoomId = _stmt.getLong(_columnIndexOfRoomId)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpReplyToEventId: Long?
          if (_stmt.isNull(_columnIndexOfReplyToEventId)) {
            _tmpReplyToEventId = null
          } else {
            _tmpReplyToEventId = _stmt.getLong(_columnIndexOfReplyToEventId)
          }
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = ComposerDraftEntity(_tmpRoomId,_tmpText,_tmpReplyToEventId,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(roomId: Long): Int {
    val _sql: String = "DELETE FROM composer_drafts WHERE roomId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _stmt.step()
        // Returns the number of rows removed, which is 0 or 1 because roomId is the primary key.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteIfUnchanged(
    roomId: Long,
    text: String,
    replyToEventId: Long?,
    updatedAt: Long,
  ): Int {
    // Deletes only when the stored row still equals the given snapshot. For example, a stored
    // draft (7, "hi", null, 100) is deleted by the arguments (7, "hi", null, 100), which return 1,
    // while arguments with updatedAt 99 delete nothing and return 0.
    val _sql: String = """
        |DELETE FROM composer_drafts WHERE roomId = ? AND text = ?
        |           AND updatedAt = ? AND (
        |               replyToEventId = ? OR
        |               (replyToEventId IS NULL AND ? IS NULL)
        |           )
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, roomId)
        _argIndex = 2
        _stmt.bindText(_argIndex, text)
        _argIndex = 3
        _stmt.bindLong(_argIndex, updatedAt)
        _argIndex = 4
        // The reply id is bound twice, to placeholders 4 and 5, because the query uses it in both
        // branches; replyToEventId = NULL is never true in SQL, so only the second branch matches
        // two nulls.
        if (replyToEventId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, replyToEventId)
        }
        _argIndex = 5
        if (replyToEventId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, replyToEventId)
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun repointReplies(loserId: Long, winnerId: Long): Unit {
    val _sql: String = """
        |UPDATE composer_drafts SET replyToEventId = ?
        |           WHERE replyToEventId = ?
        """.trimMargin()
    // Every draft that replies to loserId is changed to reply to winnerId, and the count of
    // changed rows is not read.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, winnerId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, loserId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every column is a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
