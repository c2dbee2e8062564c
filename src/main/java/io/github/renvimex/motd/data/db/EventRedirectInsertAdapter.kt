/*
 * Room insert adapter for redirects: binds the losing id to parameter 1 and the canonical id to
 * parameter 2, and OR REPLACE overwrites any conflicting redirect row.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class EventRedirectInsertAdapter : EntityInsertAdapter<EventRedirectEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `event_redirects` (`losingEventId`,`canonicalEventId`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: EventRedirectEntity) {
    statement.bindLong(1, entity.losingEventId)
    statement.bindLong(2, entity.canonicalEventId)
  }
}
