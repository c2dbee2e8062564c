package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.data.sync.HISTORY_TIMEOUT_MS
import io.github.renvimex.motd.data.sync.fetchLatestPage
import io.github.renvimex.motd.data.sync.fetchTargets
import io.github.renvimex.motd.data.sync.historySource
import io.github.renvimex.motd.data.sync.historySelector
import io.github.renvimex.motd.data.sync.AdvertisedActivity
import io.github.renvimex.motd.irc.client.ChatHistoryTarget
import io.github.renvimex.motd.irc.client.HistoryReferenceType
import io.github.renvimex.motd.data.sync.pageLimit
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.ext.ChatHistorySelectors
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.prefs.HistorySyncPrefs
import io.github.renvimex.motd.data.sync.EventProcessor
import io.github.renvimex.motd.data.sync.GapFillProgress
import io.github.renvimex.motd.data.sync.HistoryGapFiller
import io.github.renvimex.motd.data.sync.HistoryPageLoader
import io.github.renvimex.motd.data.sync.HistoryPruner
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.sync.HistorySyncOutcome
import io.github.renvimex.motd.data.sync.windowMs
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A first connection looks this far back for conversations. */
private const val CATCH_UP_DISCOVERY_MS = 7L * 24 * 60 * 60 * 1000

@Singleton
class HistoryResyncCoordinator @Inject constructor(
    private val db: MotdDatabase,
    private val processor: EventProcessor,
    private val syncPrefs: HistorySyncPrefs,
    private val scope: CoroutineScope,
    private val diagnostics: DiagnosticLogger,
    private val loader: HistoryPageLoader,
    private val foregroundBuffers: ForegroundBufferTracker,
    private val pruner: HistoryPruner,
) : HistoryResyncController {
    /**
     * On connect, each open chat gets its latest page; a page that does not meet what is stored
     * leaves a gap that is filled as the user scrolls.
     */
    suspend fun catchUp(networkId: Long, client: IrcClient, isCurrent: () -> Boolean) {
        val availability = client.historyAvailability as? HistoryAvailability.Ready ?: return
        val source = client.historySource()
        for (target in db.bufferDao().openTargets(networkId)) {
            if (!isCurrent()) throw StaleConnectionException()
            val room = db.bufferDao().observeById(target.id)?.takeIf { it.type != BufferType.SERVER } ?: continue
            runCatching {
                loader.fetchLatestPage(availability.referenceTypes, room.ircTarget, availability.pageLimit(), networkId, source, HISTORY_TIMEOUT_MS, false, room.id)
            }
        }
    }

    override suspend fun reconcilePendingMessage(room: io.github.renvimex.motd.data.db.RoomEntity, client: IrcClient, stillValid: () -> Boolean) {
        val availability = client.historyAvailability as? HistoryAvailability.Ready ?: return
        if (stillValid()) loader.fetchLatestPage(availability.referenceTypes, room.ircTarget, availability.pageLimit(), room.networkId, client.historySource(), HISTORY_TIMEOUT_MS, false, room.id)
    }

    /** Opens the conversations the server has history for since the last sync (TARGETS), then records the sync. */
    suspend fun backfillTargets(networkId: Long, client: IrcClient, isCurrent: () -> Boolean) {
        val availability = client.historyAvailability as? HistoryAvailability.Ready ?: return
        val cursors = db.historyCursorDao()
        val now = System.currentTimeMillis()
        val since = cursors.networkLastSuccessfulSync(networkId) ?: (now - CATCH_UP_DISCOVERY_MS)
        val request = ChatHistoryRequest(
            ChatHistoryRequest.Subcommand.TARGETS, "", availability.pageLimit(),
            ChatHistorySelectors.timestamp(since), ChatHistorySelectors.timestamp(now + 60_000),
        )
        for (target in loader.fetchTargets(client.historySource(), request).targets) {
            if (!isCurrent()) throw StaleConnectionException()
            if (target.name != "*") processor.openConversation(networkId, target.name)
        }
        cursors.setNetworkLastSuccessfulSync(networkId, now)
        pruner.schedule(networkId)
    }

    /** A catch-up whose connection was replaced stops. */
    class StaleConnectionException : Exception()

    /** A network connection's CHATHISTORY, as the resync reads it. */
    interface HistorySource : HistoryPageLoader.HistorySource

    /** What a resync fetched so far; [activate] shows the network as resyncing. */
    inner class SyncStatusSession(private val networkId: Long) {
        val messages = AtomicInteger()
        val chats = AtomicInteger()

        fun activate() = runningIds.update { it + networkId }

        fun close() = runningIds.update { it - networkId }
    }

    /** How one chat's resync ended. */
    data class TargetOutcome(val fetched: Int, val complete: Boolean)

    private val runningIds = MutableStateFlow<Set<Long>>(emptySet())
    override val running: StateFlow<Set<Long>> = runningIds
    private val finished = MutableSharedFlow<Pair<Long, HistorySyncOutcome>>(extraBufferCapacity = 8)
    override val outcomes = finished.asSharedFlow()
    private val jobs = ConcurrentHashMap<Long, Job>()

    override fun resync(networkId: Long, client: IrcClient, depth: HistorySyncDepth) {
        val session = SyncStatusSession(networkId)
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            val outcome = try {
                session.activate()
                deferredResync { resyncNetwork(networkId, client, depth, session) }.outcome
            } catch (e: CancellationException) {
                HistorySyncOutcome.Cancelled
            } catch (e: Exception) {
                diagnostics.record("history", "resync_failed") { mapOf("network" to networkId, "error" to e.javaClass.simpleName) }
                HistorySyncOutcome.Failed
            } finally {
                session.close()
                jobs.remove(networkId)
            }
            finished.emit(networkId to outcome)
        }
        if (jobs.putIfAbsent(networkId, job) == null) job.start() else job.cancel()
    }

    override fun cancel(networkId: Long) {
        jobs[networkId]?.cancel()
    }

    /** TARGETS over the depth's window, then every chat's pages back to the window's start, a few chats at a time. */
    private suspend fun resyncNetwork(networkId: Long, client: IrcClient, depth: HistorySyncDepth, session: SyncStatusSession): HistoryResyncState {
        val availability = client.historyAvailability as? HistoryAvailability.Ready ?: return HistoryResyncState(supported = false)
        val isCurrent = { client.transport != null }
        resyncNetworkReady(client)
        awaitDiscoveryWindow(isCurrent)
        val source = object : HistorySource, HistoryPageLoader.HistorySource by client.historySource() {}
        val now = System.currentTimeMillis()
        val since = depth.windowMs?.let { now - it }
        val request = ChatHistoryRequest(
            ChatHistoryRequest.Subcommand.TARGETS, "", availability.pageLimit(),
            ChatHistorySelectors.timestamp(since ?: 0L), ChatHistorySelectors.timestamp(now + 60_000),
        )
        val listed = loader.fetchTargets(source, request).targets.filter { it.name != "*" }
        badgeDiscoveredActivity(networkId, listed, source, session)
        val hasWatermark = db.historyCursorDao().networkLastSuccessfulSync(networkId) != null
        val targets = listed.map { SyncTarget(it.name, processor.openConversation(networkId, it.name).id, since) }
        val next = AtomicInteger()
        val fanOut = AdaptiveFanOut(RESYNC_FAN_OUT)
        val results = ConcurrentHashMap<Int, TargetOutcome>()
        coroutineScope {
            repeat(RESYNC_FAN_OUT) { worker ->
                launch {
                    while (next.get() < targets.size) {
                        if (worker >= fanOut.width) {
                            delay(250)
                            continue
                        }
                        val (index, outcome) = claimNextTarget(next, targets, networkId, source, isCurrent, hasWatermark, session, fanOut) ?: break
                        results[index] = outcome
                    }
                }
            }
        }
        val complete = results.values.all { it.complete }
        if (complete) db.historyCursorDao().setNetworkLastSuccessfulSync(networkId, now)
        return HistoryResyncState(true, session.chats.get(), session.messages.get(), complete)
    }

    /** Marks each listed chat's newest message as advertised activity; returns those it marked. */
    internal suspend fun badgeAdvertisedActivity(networkId: Long, list: List<ChatHistoryTarget>, source: HistorySource): List<AdvertisedActivity> {
        if (source.availability() !is HistoryAvailability.Ready) return emptyList()
        return list.mapNotNull { target ->
            val time = target.latestMessageTime ?: return@mapNotNull null
            val room = processor.openConversation(networkId, target.name)
            db.bufferDao().advanceAdvertisedLatest(room.id, time)
            AdvertisedActivity(room.id, time)
        }
    }

    /**
     * Pages one chat back from its latest message to [SyncTarget.since]. A timed-out page narrows
     * the fan-out and is tried once more after a pause. Without a discovery watermark (a network
     * never synced) the fetched history counts as read.
     */
    internal suspend fun syncOneTarget(
        networkId: Long,
        target: SyncTarget,
        source: HistorySource,
        isCurrent: () -> Boolean,
        hasDiscoveryWatermark: Boolean,
        session: SyncStatusSession,
        backoffMs: Long,
        allowConcurrent: Boolean,
        fanOut: AdaptiveFanOut,
    ): TargetOutcome {
        if (backoffMs > 0) delay(backoffMs)
        val availability = source.availability() as? HistoryAvailability.Ready ?: return TargetOutcome(0, false)
        val msgid = HistoryReferenceType.MSGID in availability.referenceTypes
        var request = ChatHistoryRequest(ChatHistoryRequest.Subcommand.LATEST, target.name, availability.pageLimit())
        var fetched = 0
        var newest: Long? = null
        try {
            while (true) {
                if (!isCurrent()) throw StaleConnectionException()
                val page = loader.fetchMessages(networkId, source, request, availability.referenceTypes, msgid, HISTORY_TIMEOUT_MS, true, allowConcurrent)
                val ingest = loader.persistHistoryPageResult(networkId, request, page, target.roomId)
                fetched += ingest.inserted
                if (newest == null) newest = ingest.newest?.serverTime
                val oldest = ingest.oldest ?: break
                if (page.events.size < request.limit || (target.since != null && (oldest.serverTime ?: 0) <= target.since)) break
                request = request.copy(subcommand = ChatHistoryRequest.Subcommand.BEFORE, from = historySelector(oldest, msgid) ?: break)
            }
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            fanOut.record(timedOut = true)
            session.messages.addAndGet(fetched)
            if (backoffMs == 0L) return syncOneTarget(networkId, target, source, isCurrent, hasDiscoveryWatermark, session, RESYNC_RETRY_MS, allowConcurrent, fanOut)
            return TargetOutcome(fetched, false)
        }
        fanOut.record(timedOut = false)
        if (!hasDiscoveryWatermark) newest?.let { db.bufferDao().advanceReadMarker(target.roomId, it) }
        session.messages.addAndGet(fetched)
        session.chats.incrementAndGet()
        return TargetOutcome(fetched, true)
    }
}

/** A chat to resync, back to [since] (null: all of it). */
data class SyncTarget(val name: String, val roomId: Long, val since: Long?)

/** How many chats resync at once: halved after a timeout, one more after each chat that completes. */
class AdaptiveFanOut(private val max: Int) {
    @Volatile var width = max
        private set

    fun record(timedOut: Boolean) {
        width = if (timedOut) maxOf(1, width / 2) else minOf(max, width + 1)
    }
}

/** Where a network's resync ended: unsupported without CHATHISTORY, else what it fetched. */
data class HistoryResyncState(val supported: Boolean, val chats: Int = 0, val messages: Int = 0, val complete: Boolean = true) {
    val outcome: HistorySyncOutcome
        get() = when {
            !supported -> HistorySyncOutcome.Unsupported
            complete -> HistorySyncOutcome.Fetched(messages, chats)
            else -> HistorySyncOutcome.Partial(messages, chats)
        }
}

private const val RESYNC_FAN_OUT = 3
private const val RESYNC_RETRY_MS = 1_000L
