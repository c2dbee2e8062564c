@file:JvmName("ChatPageVersionKt")

package io.github.renvimex.motd.data.repo

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Reads the slot version inside the primary writer transaction. The version table and its triggers
 * live in SQLite's connection-local temp namespace and are recreated when any of them is missing.
 */
internal fun readChatPageVersion(
  database: SupportSQLiteDatabase,
  slot: String,
  roomId: Long,
): ChatPageVersion {
  check(database.inTransaction()) { "chat page versions require the primary writer transaction" }
  val ready = database.query("SELECT COUNT(*) FROM sqlite_temp_master WHERE (type = 'table' AND name = 'motd_chat_page_version') OR (type = 'trigger' AND name IN ('motd_chat_page_insert', 'motd_chat_page_update', 'motd_chat_page_delete'))").use { cursor ->
      check(cursor.moveToFirst())
      // Four means the table and all three triggers exist. Any other count rebuilds everything,
      // which empties the table and so resets every slot's session and revision.
      cursor.getInt(0) == 4
    }
  if (!ready) {
    listOf("insert", "update", "delete").forEach { suffix ->
      database.execSQL("DROP TRIGGER IF EXISTS temp.motd_chat_page_$suffix")
    }
    database.execSQL("DROP TABLE IF EXISTS temp.motd_chat_page_version")
    database.execSQL("CREATE TEMP TABLE motd_chat_page_version (slot TEXT PRIMARY KEY NOT NULL, roomId INTEGER NOT NULL, session TEXT NOT NULL, revision INTEGER NOT NULL)")
    // The update trigger matches both the old and the new bufferId, so moving a message between
    // rooms bumps both rooms' slots.
    listOf(
      "insert" to "roomId = NEW.bufferId",
      "delete" to "roomId = OLD.bufferId",
      "update" to "roomId IN (OLD.bufferId, NEW.bufferId)",
    ).forEach { (suffix, predicate) ->
      database.execSQL("CREATE TEMP TRIGGER motd_chat_page_$suffix AFTER $suffix ON main.messages BEGIN UPDATE motd_chat_page_version SET revision = revision + 1 WHERE $predicate; END")
    }
  }
  // OR IGNORE keeps an existing slot's session and revision, while a new slot gets a fresh random
  // session and revision 0.
  database.execSQL(
    "INSERT OR IGNORE INTO temp.motd_chat_page_version VALUES (?, ?, hex(randomblob(16)), 0)",
    arrayOf<Any>(slot, roomId),
  )
  // SQLite changes this value when another connection commits to the main database.
  val externalVersion = database.query("PRAGMA main.data_version").use { cursor ->
    check(cursor.moveToFirst())
    cursor.getLong(0)
  }
  return database.query(
    "SELECT session, revision, roomId FROM temp.motd_chat_page_version WHERE slot = ?",
    arrayOf(slot),
  ).use { cursor ->
    check(cursor.moveToFirst())
    // A slot stays bound to the roomId it was first inserted with.
    check(cursor.getLong(2) == roomId) { "a chat slot cannot change canonical rooms" }
    ChatPageVersion(
      session = cursor.getString(0),
      revision = cursor.getLong(1),
      externalVersion = externalVersion,
    )
  }
}

internal fun releaseChatPageVersion(database: SupportSQLiteDatabase, slot: String) {
  val ready = database.query(
    "SELECT name FROM sqlite_temp_master WHERE type = 'table' AND name = 'motd_chat_page_version'"
  ).use { it.moveToFirst() }
  // Skips the delete when this connection never created the temp table.
  if (ready) {
    database.execSQL("DELETE FROM temp.motd_chat_page_version WHERE slot = ?", arrayOf(slot))
  }
}
