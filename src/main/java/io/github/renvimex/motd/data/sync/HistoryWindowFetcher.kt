package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.HistoryPruneDao
import io.github.renvimex.motd.data.db.RoomSpan
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import javax.inject.Inject
import javax.inject.Singleton

private const val DAY_MS = 24L * 60 * 60 * 1000

/** The span of history a resync at this depth fetches; null for everything. */
internal val HistorySyncDepth.windowMs: Long?
    get() = when (this) {
        HistorySyncDepth.WEEK -> 7 * DAY_MS
        HistorySyncDepth.MONTH -> 30 * DAY_MS
        HistorySyncDepth.QUARTER -> 90 * DAY_MS
        HistorySyncDepth.EVERYTHING -> null
    }

/** Messages a room brings in [windowMs]: its stored rows spread over the time since its oldest one (at least a day). */
internal fun estimatedRows(span: RoomSpan, windowMs: Long, now: Long): Long {
    val oldest = span.oldest ?: return 0
    return span.rowCount * windowMs / (now - oldest).coerceAtLeast(DAY_MS)
}

/** The per-depth estimate of what a history resync of a network would fetch. */
@Singleton
class HistoryWindowFetcher @Inject constructor(private val pruneDao: HistoryPruneDao) {
    /** Estimated messages per depth with a window; empty while the network's chats store none. */
    suspend fun estimates(networkId: Long, now: Long = System.currentTimeMillis()): Map<HistorySyncDepth, Long> {
        val spans = pruneDao.roomSpans(networkId).filter { it.rowCount > 0 }
        if (spans.isEmpty()) return emptyMap()
        return HistorySyncDepth.entries.mapNotNull { depth -> depth.windowMs?.let { window -> depth to spans.sumOf { estimatedRows(it, window, now) } } }.toMap()
    }
}
