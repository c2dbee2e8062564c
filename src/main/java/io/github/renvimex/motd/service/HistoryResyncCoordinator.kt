package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse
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

private const val CATCH_UP_PAGE = 100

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
) : HistoryResyncController, HistoryGapFiller {
    /**
     * On connect: each open chat gets what it missed (CHATHISTORY AFTER its newest stored message, or
     * its latest page), and conversations the server has that the app lacks are opened (TARGETS).
     */
    suspend fun catchUp(networkId: Long, client: IrcClient, isCurrent: () -> Boolean) {
        val availability = client.historyAvailability as? HistoryAvailability.Ready ?: return
        val limit = availability.maxLimit.takeIf { it > 0 }?.coerceAtMost(CATCH_UP_PAGE) ?: CATCH_UP_PAGE
        val buffers = db.bufferDao()
        val since = db.messageDao().latestIncomingMarkers(buffers.channelIds(networkId)).mapNotNull { it.timestamp }.maxOrNull()
        if (since != null) {
            val targets = client.chathistory(
                ChatHistoryRequest(ChatHistoryRequest.Subcommand.TARGETS, "", limit, ChatHistorySelectors.timestamp(since), ChatHistorySelectors.timestamp(System.currentTimeMillis() + 60_000)),
            ) as? ChatHistoryResponse.Targets
            targets?.targets?.forEach { target -> if (target.name != "*") processor.openConversation(networkId, target.name) }
        }
        for (target in buffers.openTargets(networkId)) {
            if (!isCurrent()) return
            val room = buffers.observeById(target.id) ?: continue
            if (room.type == BufferType.SERVER) continue
            val newest = db.messageDao().newestTime(room.id)
            val request = ChatHistoryRequest(
                if (newest == null) ChatHistoryRequest.Subcommand.LATEST else ChatHistoryRequest.Subcommand.AFTER,
                room.ircTarget, limit, newest?.let(ChatHistorySelectors::timestamp),
            )
            val page = runCatching { client.chathistory(request) }.getOrNull() as? ChatHistoryResponse.Messages ?: continue
            processor.ingestHistory(networkId, room.id, page.events)
        }
    }

    override val fillsInFlight: StateFlow<Set<Long>> = MutableStateFlow(emptySet())

    override suspend fun fillGap(roomId: Long, gapId: Long): GapFillProgress = GapFillProgress.FAILED
}
