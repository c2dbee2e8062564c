/*
 * Builds the raw SQL that applies a MessageVisibilitySpec inside the database. visibilityFilter
 * turns the spec into AND-ed WHERE clauses over a given table alias and appends their bind values
 * to a shared list as it goes. Callers must therefore add the values of their earlier placeholders
 * first and the values of any later ones after. The timeline, newest-row and newer-count queries
 * wrap the filter around one room; the global feed query adds chat-kind, buffer and mention
 * conditions and keyset paging across all networks.
 */
package io.github.renvimex.motd.data.visibility

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.irc.proto.IrcIdentityRules

/**
 * Keyset position in the global feed: serverTime first, then id to break ties between rows with
 * the same time.
 */
data class GlobalFeedKey(val serverTime: Long, val id: Long)

/**
 * OLDER_OR_AT includes the key row, OLDER excludes it, and NEWER reads forward in ascending order.
 */
enum class GlobalFeedSeek { OLDER_OR_AT, OLDER, NEWER }

internal const val CHAT_KINDS = "'PRIVMSG', 'NOTICE', 'ACTION'"
/**
 * Kept as a SQL literal list. MessageVisibilityPolicy parses it back into kinds, so entries must
 * stay single-quoted and separated by a comma and a space.
 */
internal const val PRESENCE_KINDS = "'JOIN', 'PART', 'QUIT', 'NICK', 'AWAY', 'BACK', 'NETSPLIT', 'NETJOIN'"

/** How long after speaking a nick's joins, parts and nick changes stay shown in SMART presence mode. */
internal const val SMART_PRESENCE_WINDOW_MS = 30L * 60_000L

/** Normalized nicks whose rows the spec removes outright (fools in HIDE mode, unless revealed). */
internal fun MessageVisibilitySpec.hiddenActors(identityRules: IrcIdentityRules): Set<String> =
    if (foolsMode == FoolsMode.HIDE && !revealHiddenFools) fools.map { identityRules.normalize(it.trim()) }.toSet() else emptySet()

/** The visibility filter for rows aliased [m]; its bind values are appended to [args]. */
internal fun visibilityFilter(m: String, spec: MessageVisibilitySpec, identityRules: IrcIdentityRules, args: MutableList<Any?>): String {
    // Rows that lost to another event in event_redirects are always hidden, whatever the spec
    // says.
    val clauses = mutableListOf("NOT EXISTS (SELECT 1 FROM event_redirects r WHERE r.losingEventId = $m.id)")
    when (spec.presenceMode) {
        PresenceMode.ALL -> Unit
        PresenceMode.HIDDEN -> clauses += "$m.kind NOT IN ($PRESENCE_KINDS)"
        PresenceMode.SMART -> {
            // SMART keeps a presence row only if the same actor sent a chat message in the same
            // buffer within the window ending at the row's time. For example, a JOIN at serverTime
            // 5000000 stays if that actor has a PRIVMSG between 3200000 and 5000000.
            clauses += "($m.kind NOT IN ($PRESENCE_KINDS) OR EXISTS (SELECT 1 FROM messages s WHERE s.bufferId = $m.bufferId " +
                "AND s.normalizedActor = $m.normalizedActor AND s.kind IN ($CHAT_KINDS) AND s.serverTime <= $m.serverTime AND s.serverTime >= $m.serverTime - ?))"
            // Added right after its clause so that its ? lines up with the order of args.
            args += SMART_PRESENCE_WINDOW_MS
        }
    }
    if (!spec.showRedactedMessages) clauses += "$m.kind != 'REDACTED'"
    val hidden = spec.hiddenActors(identityRules)
    if (hidden.isNotEmpty()) {
        // Own rows stay even when the user's nick is among the hidden fools; one ? per nick keeps
        // nick text out of the SQL string.
        clauses += "($m.isSelf = 1 OR $m.normalizedActor NOT IN (${hidden.joinToString { "?" }}))"
        args.addAll(hidden)
    }
    return clauses.joinToString(" AND ")
}

private fun query(sql: String, args: List<Any?>): SupportSQLiteQuery = SimpleSQLiteQuery(sql, args.toTypedArray())

private const val NEWEST_FIRST = "ORDER BY m.serverTime DESC, m.timelineOrder DESC, m.id DESC"

/** The room's visible rows, newest first, in the shape MessageDao.pagingSource(query) reads. */
fun messagePagingQuery(roomId: Long, visibility: MessageVisibilitySpec, identityRules: IrcIdentityRules): SupportSQLiteQuery {
    // roomId comes first because the bufferId ? precedes the filter's placeholders.
    val args = mutableListOf<Any?>(roomId)
    val filter = visibilityFilter("m", visibility, identityRules, args)
    return query("SELECT m.* FROM messages m WHERE m.bufferId = ? AND $filter $NEWEST_FIRST", args)
}

/** The newest visible row of the room. */
internal fun newestVisibleQuery(roomId: Long, visibility: MessageVisibilitySpec, identityRules: IrcIdentityRules): SupportSQLiteQuery {
    val args = mutableListOf<Any?>(roomId)
    val filter = visibilityFilter("m", visibility, identityRules, args)
    return query("SELECT m.* FROM messages m WHERE m.bufferId = ? AND $filter $NEWEST_FIRST LIMIT 1", args)
}

/** Counts the visible rows of the room after (serverTime, id). */
internal fun visibleNewerCountQuery(
    roomId: Long,
    serverTime: Long,
    id: Long,
    visibility: MessageVisibilitySpec,
    identityRules: IrcIdentityRules,
): SupportSQLiteQuery {
    // The order matches the placeholders: bufferId, the two serverTime comparisons, id, then the
    // filter's values. Ties on serverTime are broken by id alone, not by timelineOrder.
    val args = mutableListOf<Any?>(roomId, serverTime, serverTime, id)
    val filter = visibilityFilter("m", visibility, identityRules, args)
    return query("SELECT COUNT(*) FROM messages m WHERE m.bufferId = ? AND (m.serverTime > ? OR (m.serverTime = ? AND m.id > ?)) AND $filter", args)
}

/** A keyset page of chat rows across every network, in the shape MessageDao.globalFeedPage reads. */
fun globalFeedPagingQuery(spec: MessageVisibilitySpec, key: GlobalFeedKey?, seek: GlobalFeedSeek, limit: Int): SupportSQLiteQuery {
    val args = mutableListOf<Any?>()
    // Redacted rows enter the feed only when the spec shows them.
    val kinds = if (spec.showRedactedMessages) "$CHAT_KINDS, 'REDACTED'" else CHAT_KINDS
    // Default identity rules normalize the hidden nicks here for every network, whatever each
    // network's own case mapping is.
    val where = mutableListOf("m.kind IN ($kinds)", "b.type != 'SERVER'", "b.redirectToRoomId IS NULL", visibilityFilter("m", spec, IrcIdentityRules(), args))
    if (spec.feedMode == GlobalFeedMode.MENTIONS) where += "m.hasMention = 1"
    if (key != null) {
        where += when (seek) {
            GlobalFeedSeek.OLDER_OR_AT -> "(m.serverTime < ? OR (m.serverTime = ? AND m.id <= ?))"
            GlobalFeedSeek.OLDER -> "(m.serverTime < ? OR (m.serverTime = ? AND m.id < ?))"
            GlobalFeedSeek.NEWER -> "(m.serverTime > ? OR (m.serverTime = ? AND m.id > ?))"
        }
        // Appended after the filter's values, matching the key clause's place at the end of where.
        args.addAll(listOf(key.serverTime, key.serverTime, key.id))
    }
    // NEWER pages come back in ascending order; the other seeks come back descending.
    val order = if (seek == GlobalFeedSeek.NEWER) "ASC" else "DESC"
    // LIMIT ? is the last placeholder, so its value goes last.
    args += limit
    return query(
        "SELECT m.*, b.displayName AS bufferDisplayName, n.name AS networkName, b.type AS bufferType, " +
            "b.networkId AS networkId, b.avatarOverrideModel AS avatarOverrideModel, ni.caseMapping AS caseMapping, " +
            "ni.chanTypes AS chanTypes FROM messages m JOIN buffers b ON b.id = m.bufferId " +
            "JOIN networks n ON n.id = b.networkId LEFT JOIN network_identity ni ON ni.networkId = b.networkId " +
            "WHERE ${where.joinToString(" AND ")} ORDER BY m.serverTime $order, m.id $order LIMIT ?",
        args,
    )
}
