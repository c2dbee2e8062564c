/*
 * One members-table row: a nick in a buffer, keyed by both together.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity

@Entity(tableName = "members", primaryKeys = ["bufferId", "nick"])
data class MemberEntity(
    val bufferId: Long,
    val nick: String,
    val prefixes: String = "",
    val isBot: Boolean = false,
)
