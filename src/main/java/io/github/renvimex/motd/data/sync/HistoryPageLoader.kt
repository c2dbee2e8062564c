/*
 * Fetches CHATHISTORY pages and writes them to the room database. fetchMessages sends one request
 * under a timeout, and unless concurrency is allowed it runs requests one at a time per network
 * through a single-permit WireGate. persistPage then does its work in one transaction: it ingests
 * the events, reconciles playback order, adjusts gaps through applyCoverage, updates the room's
 * cursor and records completion. applyCoverage reduces the page to a time span [lower, upper],
 * then deletes, trims or opens gaps using rowAt, nearest, referenceTime and openGap.
 */
package io.github.renvimex.motd.data.sync

import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import io.github.renvimex.motd.data.db.HistoryCursorEntity
import io.github.renvimex.motd.data.db.HistoryGapEntity
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.client.ChatHistoryReference
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryRequest.Subcommand
import io.github.renvimex.motd.irc.client.ChatHistoryResponse
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.HistoryReferenceType
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcCommandException
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.ext.ChatHistorySelectors
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeout

/** Adapts an [IrcClient] to [HistoryPageLoader.HistorySource]. */
fun IrcClient.historySource(): HistoryPageLoader.HistorySource = object : HistoryPageLoader.HistorySource {
    // Reads historyAvailability on every call rather than once when the adapter is created.
    override suspend fun availability(): HistoryAvailability = this@historySource.historyAvailability
    override suspend fun chathistory(req: ChatHistoryRequest): ChatHistoryResponse = this@historySource.chathistory(req)
}

/** Rows asked for per page: the server's limit when it is lower. */
internal fun HistoryAvailability.Ready.pageLimit(): Int = maxLimit.takeIf { it in 1 until HISTORY_PAGE_LIMIT } ?: HISTORY_PAGE_LIMIT

/**
 * pageLimit uses the server's maxLimit only when it lies in 1..99. For example, 50 gives 50, while
 * 0 or 500 give 100.
 */
internal const val HISTORY_PAGE_LIMIT = 100
internal const val HISTORY_TIMEOUT_MS = 30_000L

/** The selector for [reference]: its msgid where the server takes msgids, else its time. */
internal fun historySelector(reference: ChatHistoryReference, msgidSupported: Boolean): String? =
    reference.msgid?.takeIf { msgidSupported }?.let(ChatHistorySelectors::msgid) ?: reference.serverTime?.let(ChatHistorySelectors::timestamp)

/**
 * Fetches CHATHISTORY pages and stores them: the rows through [EventProcessor.ingestHistory], the
 * room's history cursor, and the gaps a page leaves where it does not meet what is stored or closes
 * where it does.
 */
@Singleton
class HistoryPageLoader @Inject constructor(
    private val db: MotdDatabase,
    private val processor: EventProcessor,
    private val canonicalTimeline: CanonicalTimelineStore,
    private val diagnostics: DiagnosticLogger,
) {
    // The loader's only view of a connection; historySource adapts an IrcClient to it.
    interface HistorySource {
        suspend fun availability(): HistoryAvailability
        suspend fun chathistory(req: ChatHistoryRequest): ChatHistoryResponse
    }

    // Returned by fetchLatestPage: the request sent, the server's page, the number of rows newly
    // inserted and the reference types used.
    data class LatestPage(
        val request: ChatHistoryRequest,
        val response: ChatHistoryResponse.Messages,
        val inserted: Int,
        val referenceTypes: Set<HistoryReferenceType>,
    )

    // Thrown by fetchLatestPage in place of withTimeout's TimeoutCancellationException. Because it
    // is not a CancellationException, coroutine code sees it as an ordinary failure rather than
    // cancellation.
    class LatestFlightTimeoutException : Exception("CHATHISTORY LATEST timed out")

    /** One history request at a time on a network's connection. */
    class WireGate(val semaphore: Semaphore)

    // Holds one WireGate per network id, created on first use by fetchMessages; nothing here ever
    // removes an entry.
    private val gates = ConcurrentHashMap<Long, WireGate>()
    // These are getters, so each use asks db for the DAO again.
    private val messageDao get() = db.messageDao()
    private val gapDao get() = db.historyGapDao()

    /**
     * Sends [request] and returns its page; unless [allowConcurrent], it waits for the network's
     * [WireGate]. A page slower than [timeoutMs] throws TimeoutCancellationException.
     */
    suspend fun fetchMessages(
        networkId: Long,
        source: HistorySource,
        request: ChatHistoryRequest,
        referenceTypes: Set<HistoryReferenceType>,
        msgidSupported: Boolean,
        timeoutMs: Long,
        background: Boolean,
        allowConcurrent: Boolean,
    ): ChatHistoryResponse.Messages {
        /**
         * Recorded before the request is sent, so the entry exists even when the fetch fails or
         * times out.
         */
        diagnostics.record("history", "fetch") {
            mapOf(
                "network_id" to networkId,
                "subcommand" to request.subcommand.name,
                "reference_types" to referenceTypes.joinToString(),
                "msgid" to msgidSupported,
                "background" to background,
            )
        }
        /**
         * The timeout covers only the server round trip. onWire runs this lambda after the permit
         * is acquired, so time spent waiting for the gate is not counted. A Targets reply fails
         * with IllegalStateException.
         */
        val fetch: suspend () -> ChatHistoryResponse.Messages = {
            withTimeout(timeoutMs) { source.chathistory(request) } as? ChatHistoryResponse.Messages
                ?: error("CHATHISTORY ${request.subcommand} returned a target list")
        }
        /**
         * Without allowConcurrent, requests sharing a networkId queue on the same single-permit
         * semaphore and run one at a time.
         */
        return if (allowConcurrent) fetch() else onWire(gates.getOrPut(networkId) { WireGate(Semaphore(1)) }, fetch)
    }

    // Persists the page with no gap id, so a BEFORE page is bounded by its from selector or its
    // newest row rather than by a gap edge.
    suspend fun persistHistoryPageResult(
        networkId: Long,
        request: ChatHistoryRequest,
        response: ChatHistoryResponse.Messages,
        roomId: Long,
    ): HistoryIngest = persistPage(networkId, roomId, HistoryPageWrite(request, response))

    /** AROUND by msgid, or by time when there is no msgid or the server refuses it. */
    suspend fun runAround(
        source: HistorySource,
        request: ChatHistoryRequest,
        msgidSelector: String?,
        timestampSelector: String?,
    ): Pair<ChatHistoryRequest, ChatHistoryResponse> {
        // The msgid selector is tried first when both are given; a null selector is dropped.
        val selectors = listOfNotNull(msgidSelector, timestampSelector)
        require(selectors.isNotEmpty()) { "AROUND needs a selector" }
        selectors.forEachIndexed { index, selector ->
            val around = request.copy(subcommand = Subcommand.AROUND, from = selector)
            // Success returns at once. An IrcCommandException moves on to the next selector, and
            // only the one from the last selector is rethrown. Other exceptions escape
            // immediately.
            try {
                return around to source.chathistory(around)
            } catch (refused: IrcCommandException) {
                if (index == selectors.lastIndex) throw refused
            }
        }
        // The loop always either returns or throws on its last selector, and require has already
        // rejected an empty list.
        error("unreachable")
    }

    /** Stores a page in [roomId] and moves the room's cursor, completion and gaps by what it covers. */
    internal suspend fun persistPage(networkId: Long, roomId: Long, write: HistoryPageWrite): HistoryIngest = db.withTransaction {
        // Everything below runs inside db.withTransaction, so a failure at any step rolls back the
        // ingested rows, gap changes and cursor together.
        val request = write.request
        val events = write.response.events
        // ingestHistory returns the inserted ids and the page's oldest and newest references,
        // which the steps below use.
        val page = processor.ingestHistory(networkId, roomId, events)
        // Collects stored row ids for the page's chat messages that have a msgid, in page order,
        // including rows that were already stored. Events without a msgid, or whose row is
        // missing, are skipped.
        val played = events.mapNotNull { event -> (event as? IrcEvent.ChatMessage)?.msgid?.let { messageDao.byMsgid(roomId, it)?.id } }
        canonicalTimeline.reconcilePlaybackOrder(played, page.insertedIds.toSet(), request.subcommand == Subcommand.BEFORE)
        // A page counts as full when it returned at least request.limit events. A short BEFORE or
        // LATEST page lets applyCoverage extend coverage to the beginning.
        val complete = applyCoverage(roomId, write, events.size >= request.limit, page)
        val cursors = db.historyCursorDao()
        // A room with no cursor row starts from an empty HistoryCursorEntity.
        val cursor = cursors.byRoom(roomId) ?: HistoryCursorEntity(roomId)
        // reference yields null when both stored fields are null, so a fresh cursor offers no
        // stored edge to compare.
        val newest = newerBoundary(reference(cursor.newestMsgid, cursor.newestServerTime), page.newest)
        val oldest = olderBoundary(reference(cursor.oldestMsgid, cursor.oldestServerTime), page.oldest)
        // Completion is sticky: once historyComplete is true it stays true, whatever later pages
        // report.
        cursors.upsert(
            HistoryCursorEntity(roomId, newest?.msgid, newest?.serverTime, oldest?.msgid, oldest?.serverTime, cursor.historyComplete || complete),
        )
        val bufferDao = db.bufferDao()
        if (complete) bufferDao.markHistoryComplete(roomId)
        // The buffer's oldest fetched time only moves earlier. With 1000 stored, a page starting
        // at 900 sets 900, while one starting at 1200 leaves 1000.
        page.oldest?.serverTime?.let { time ->
            val fetched = bufferDao.observeById(roomId)?.oldestFetchedTime
            if (fetched == null || time < fetched) bufferDao.setOldestFetchedTime(roomId, time)
        }
        page
    }

    /**
     * The page covers [lower, upper] of the server's history: a short BEFORE or unbounded LATEST
     * page reaches its beginning, LATEST reaches the present and BEFORE its reference (the filled
     * gap's newer edge). Gaps inside
     * that span close, gaps it overlaps shrink, and a page edge that is new and does not touch the
     * stored rows beside it opens a gap to them. Returns whether the beginning was reached.
     */
    private suspend fun applyCoverage(roomId: Long, write: HistoryPageWrite, full: Boolean, page: HistoryIngest): Boolean {
        val request = write.request
        val sub = request.subcommand
        val oldest = page.oldest?.serverTime
        val newest = page.newest?.serverTime
        // A full page covers only from its oldest row. A short BEFORE reaches the beginning, and a
        // short LATEST reaches back to its from time, or to the beginning when there is none. For
        // example, a BEFORE asking for 100 that gets 40 gives Long.MIN_VALUE.
        val lower = when {
            full -> oldest
            sub == Subcommand.BEFORE -> Long.MIN_VALUE
            sub == Subcommand.LATEST -> referenceTime(roomId, request.from) ?: Long.MIN_VALUE
            else -> oldest
        }
        // With no gap id and an unresolvable from, a BEFORE page's coverage ends at its own newest
        // row.
        val upper = when (sub) {
            Subcommand.LATEST -> Long.MAX_VALUE
            Subcommand.BEFORE -> write.historyGapId?.let { id -> gapDao.forRoom(roomId).firstOrNull { it.id == id }?.newerServerTime }
                ?: referenceTime(roomId, request.from) ?: newest
            else -> newest
        }
        // Without a time on either side, as with an empty AFTER or AROUND page, no gap changes and
        // completion is not reported.
        if (lower == null || upper == null) return false
        val oldestRow = page.oldest?.let { rowAt(roomId, it, older = false) }
        val newestRow = page.newest?.let { rowAt(roomId, it, older = true) }
        // Take coverage [100, 500]. A gap 200–400 is deleted. A gap 300–700 gets its older edge
        // moved to newestRow, and a gap 50–300 gets its newer edge moved to oldestRow. Gaps
        // entirely outside the span, or wider than it on both sides, are left unchanged.
        for (gap in gapDao.forRoom(roomId)) {
            when {
                lower <= gap.olderServerTime && upper >= gap.newerServerTime -> gapDao.delete(gap.id)
                lower <= gap.olderServerTime && upper > gap.olderServerTime && newestRow != null ->
                    gapDao.update(gap.copy(olderMsgid = newestRow.msgid, olderServerTime = newestRow.serverTime, olderEventId = newestRow.id, olderTimelineOrder = newestRow.timelineOrder))
                lower > gap.olderServerTime && lower < gap.newerServerTime && upper >= gap.newerServerTime && oldestRow != null ->
                    gapDao.update(gap.copy(newerMsgid = oldestRow.msgid, newerServerTime = oldestRow.serverTime, newerEventId = oldestRow.id, newerTimelineOrder = oldestRow.timelineOrder))
            }
        }
        // A gap below the page opens only when lower is the page's own oldest time (not
        // Long.MIN_VALUE) and that row was newly inserted. The nearest older stored row becomes
        // the gap's older edge.
        if (lower == oldest && oldestRow != null && oldestRow.id in page.insertedIds) {
            nearest(roomId, lower, older = true)?.let { openGap(it, oldestRow) }
        }
        // The same applies above the page, except for BEFORE pages, which never open a gap on
        // their newer side.
        if (upper == newest && sub != Subcommand.BEFORE && newestRow != null && newestRow.id in page.insertedIds) {
            nearest(roomId, upper, older = false)?.let { openGap(newestRow, it) }
        }
        // Only a span that reaches Long.MIN_VALUE reports the beginning, which persistPage then
        // stores as completion.
        return lower == Long.MIN_VALUE
    }

    private suspend fun openGap(older: TimelineEventEntity, newer: TimelineEventEntity) {
        // Skips the insert when an existing gap already spans both edges by time, so repeated
        // pages do not add duplicate gaps.
        val open = gapDao.forRoom(older.bufferId).any { it.olderServerTime <= older.serverTime && it.newerServerTime >= newer.serverTime }
        if (open) return
        gapDao.insert(
            HistoryGapEntity(
                roomId = older.bufferId, olderMsgid = older.msgid, olderServerTime = older.serverTime,
                newerMsgid = newer.msgid, newerServerTime = newer.serverTime,
                olderEventId = older.id, olderTimelineOrder = older.timelineOrder, newerEventId = newer.id, newerTimelineOrder = newer.timelineOrder,
            ),
        )
    }

    // Turns a from selector into epoch millis. A msgid= selector looks up the stored row's time in
    // the room; anything else is parsed as an ISO instant after dropping a timestamp= prefix. An
    // unknown msgid or unparsable time gives null.
    private suspend fun referenceTime(roomId: Long, selector: String?): Long? = when {
        selector == null -> null
        selector.startsWith("msgid=") -> messageDao.byMsgid(roomId, selector.removePrefix("msgid="))?.serverTime
        else -> runCatching { Instant.parse(selector.removePrefix("timestamp=")).toEpochMilli() }.getOrNull()
    }

    // Prefers the row with the reference's msgid; otherwise it takes the nearest row by time. The
    // 1 ms shift makes the strict search in nearest include the reference time itself: the oldest
    // edge finds the first row at or after it, and the newest edge finds the last row at or before
    // it.
    private suspend fun rowAt(roomId: Long, reference: ChatHistoryReference, older: Boolean): TimelineEventEntity? =
        reference.msgid?.let { messageDao.byMsgid(roomId, it) }
            ?: reference.serverTime?.let { nearest(roomId, if (older) it + 1 else it - 1, older) }

    /** The stored row nearest to [time], strictly older or strictly newer. */
    private suspend fun nearest(roomId: Long, time: Long, older: Boolean): TimelineEventEntity? {
        // Ties on serverTime are broken by timelineOrder and then id, in the same direction.
        val (op, order) = if (older) "<" to "DESC" else ">" to "ASC"
        // Only op and order, taken from the fixed pair above, are spliced into the SQL; roomId and
        // time are bound as arguments.
        return messageDao.rawMessage(
            SimpleSQLiteQuery(
                "SELECT * FROM messages WHERE bufferId = ? AND serverTime $op ? ORDER BY serverTime $order, timelineOrder $order, id $order LIMIT 1",
                arrayOf(roomId, time),
            ),
        )
    }

    // Null when the cursor has neither field, so that side contributes no stored boundary.
    private fun reference(msgid: String?, serverTime: Long?) = if (msgid == null && serverTime == null) null else ChatHistoryReference(msgid, serverTime)
}
