/*
 * Writes MemberEntity rows into the members table, replacing any row with the same bufferId and
 * nick.
 */
package io.github.renvimex.motd.data.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class MemberEntityInsertAdapter internal constructor() : EntityInsertAdapter<MemberEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `members` (`bufferId`,`nick`,`prefixes`,`isBot`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: MemberEntity) {
        statement.bindLong(1, entity.bufferId)
        statement.bindText(2, entity.nick)
        statement.bindText(3, entity.prefixes)
        // SQLite has no boolean column type, so isBot is stored as 1 or 0.
        statement.bindLong(4, if (entity.isBot) 1L else 0L)
    }
}
