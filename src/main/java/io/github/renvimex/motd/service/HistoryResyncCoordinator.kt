package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.data.sync.HISTORY_TIMEOUT_MS
import io.github.renvimex.motd.data.sync.fetchLatestPage
import io.github.renvimex.motd.data.sync.fetchTargets
import io.github.renvimex.motd.data.sync.historySource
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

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
}
