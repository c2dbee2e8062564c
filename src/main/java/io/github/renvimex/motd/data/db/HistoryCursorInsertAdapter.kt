/*
 * Room insert adapter writing one history cursor row with OR REPLACE, so a conflicting existing
 * row for the room is overwritten. Parameters follow the column list in createQuery, from roomId
 * at 1 to historyComplete at 6.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class HistoryCursorInsertAdapter : EntityInsertAdapter<HistoryCursorEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `history_cursors` (`roomId`,`newestMsgid`,`newestServerTime`,`oldestMsgid`,`oldestServerTime`,`historyComplete`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: HistoryCursorEntity) {
    statement.bindLong(1, entity.roomId)
    // Each nullable field is bound as SQL NULL when absent rather than as a placeholder value, so
    // a cursor missing an end leaves those columns null.
    val _tmpNewestMsgid: String? = entity.newestMsgid
    if (_tmpNewestMsgid == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpNewestMsgid)
    }
    val _tmpNewestServerTime: Long? = entity.newestServerTime
    if (_tmpNewestServerTime == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, _tmpNewestServerTime)
    }
    val _tmpOldestMsgid: String? = entity.oldestMsgid
    if (_tmpOldestMsgid == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpOldestMsgid)
    }
    val _tmpOldestServerTime: Long? = entity.oldestServerTime
    if (_tmpOldestServerTime == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpOldestServerTime)
    }
    // SQLite has no boolean type, so historyComplete is stored as 1 for true and 0 for false.
    val _tmpHistoryComplete: Int = if (entity.historyComplete) 1 else 0
    statement.bindLong(6, _tmpHistoryComplete.toLong())
  }
}
