package io.github.renvimex.motd.data.visibility

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

data class GlobalFeedKey(val serverTime: Long, val id: Long)

enum class GlobalFeedSeek { OLDER_OR_AT, OLDER, NEWER }

fun globalFeedPagingQuery(spec: MessageVisibilitySpec, key: GlobalFeedKey?, seek: GlobalFeedSeek, limit: Int): SupportSQLiteQuery {
    val args = mutableListOf<Any>()
    val where = mutableListOf("m.kind IN ('PRIVMSG','NOTICE','ACTION'${if (spec.showRedactedMessages) ",'REDACTED'" else ""})")
    if (key != null) {
        where += when (seek) {
            GlobalFeedSeek.OLDER_OR_AT -> "(m.serverTime < ? OR (m.serverTime = ? AND m.id <= ?))"
            GlobalFeedSeek.OLDER -> "(m.serverTime < ? OR (m.serverTime = ? AND m.id < ?))"
            GlobalFeedSeek.NEWER -> "(m.serverTime > ? OR (m.serverTime = ? AND m.id > ?))"
        }
        args.addAll(listOf(key.serverTime, key.serverTime, key.id))
    }
    val order = if (seek == GlobalFeedSeek.NEWER) "ASC" else "DESC"
    args.add(limit)
    return SimpleSQLiteQuery(
        "SELECT m.*, b.displayName AS bufferDisplayName, n.name AS networkName, b.type AS bufferType, " +
            "b.networkId AS networkId, b.avatarOverrideModel AS avatarOverrideModel, ni.caseMapping AS caseMapping, " +
            "ni.chanTypes AS chanTypes FROM messages m JOIN buffers b ON b.id = m.bufferId " +
            "JOIN networks n ON n.id = b.networkId LEFT JOIN network_identity ni ON ni.networkId = b.networkId " +
            "WHERE ${where.joinToString(" AND ")} ORDER BY m.serverTime $order, m.id $order LIMIT ?",
        args.toTypedArray(),
    )
}
