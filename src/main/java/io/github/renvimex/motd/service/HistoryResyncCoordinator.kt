package io.github.renvimex.motd.service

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
    override val fillsInFlight: StateFlow<Set<Long>> = MutableStateFlow(emptySet())

    override suspend fun fillGap(roomId: Long, gapId: Long): GapFillProgress = GapFillProgress.FAILED
}
