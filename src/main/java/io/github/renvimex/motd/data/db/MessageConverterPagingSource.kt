/*
 * Pages timeline events for Room's limit/offset paging: for each page it runs the windowed query
 * read-only and outside a transaction, then turns every result row into a TimelineEventEntity
 * through the DAO's statement converter, closing the statement even when conversion fails.
 */
package io.github.renvimex.motd.data.db

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending

public class MessageConverterPagingSource internal constructor(
  query: RoomRawQuery,
  private val _dao: MessageDao_Impl,
  db: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<TimelineEventEntity>(query, db, *tables) {
  protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int) =
      performSuspending(_dao.__db, true, false) { _connection ->
    val _stmt = _connection.prepare(limitOffsetQuery.sql)
    // Arguments must be bound before the first step so the statement runs with the page's values.
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    val _result = mutableListOf<TimelineEventEntity>()
    try {
      while (_stmt.step()) {
        val _item: TimelineEventEntity
        _item = _dao.__entityStatementConverter_ioGithubRenvimexMotdDataDbTimelineEventEntity(_stmt)
        _result.add(_item)
      }
    } finally {
      _stmt.close()
    }
    _result
  }
}
