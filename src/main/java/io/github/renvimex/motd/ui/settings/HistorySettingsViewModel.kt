/*
 * Holds the history screen's state by combining the stored settings, an unsaved retention draft, a
 * measurement of the database and the pruner's compacting flag. From these it derives how many
 * messages and bytes the drafted retention would leave. The database is measured once at creation
 * and again after each manual compaction. Retention is stored only by apply(), while the
 * compaction threshold is stored as soon as it is chosen. Compaction outcomes pass through a
 * buffered channel, so each one is delivered once.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.PrunableRoom
import io.github.renvimex.motd.data.prefs.HistoryRetention
import io.github.renvimex.motd.data.prefs.MIN_CUSTOM_RETENTION_ROWS
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.prefs.channelRetentionRows
import io.github.renvimex.motd.data.prefs.queryRetentionRows
import io.github.renvimex.motd.data.sync.DatabaseProfile
import io.github.renvimex.motd.data.sync.HistoryPruner
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The messages and bytes a retention would leave. */
data class RetentionProjection(val rows: Long, val bytes: Long)

/**
 * What [settings]' retention would leave of the database that [profile] describes: each of [rooms] keeps its newest
 * rows up to the limit of its kind, other rows stay, and the used bytes shrink with the messages. Null without a limit.
 */
fun projectRetention(settings: Settings, rooms: List<PrunableRoom>, profile: DatabaseProfile): RetentionProjection? {
    /**
     * Either limit may be null, in which case rooms of that kind keep all their rows; with both
     * null there is nothing to project.
     */
    val channel = settings.channelRetentionRows
    val query = settings.queryRetentionRows
    if (channel == null && query == null) return null
    val messages = profile.tables.firstOrNull { it.name == "messages" }?.rows ?: 0L
    /**
     * Each room loses only the rows over its kind's limit: with a limit of 2,000, a room of 5,000
     * rows loses 3,000 and a room of 1,500 loses none.
     */
    val removed = rooms.sumOf { room ->
        val keep = (if (room.type == BufferType.QUERY) query else channel) ?: return@sumOf 0L
        (room.rowCount - keep).coerceAtLeast(0).toLong()
    }
    /**
     * Floored at zero in case the room counts add up to more than the messages table reports.
     */
    val rows = (messages - removed).coerceAtLeast(0)
    /**
     * Free bytes are left out, and the used bytes are scaled by the share of messages kept,
     * multiplying first to keep precision: 80,000,000 used bytes with 2,500 of 10,000 messages
     * left gives 20,000,000. An empty messages table skips the division and keeps the used size.
     */
    val used = profile.totalBytes - profile.freeBytes
    return RetentionProjection(rows, if (messages == 0L) used else used * rows / messages)
}

/** [settings] holds the retention being chosen; [changed] while it differs from the stored one. */
data class HistorySettingsUiState(
    val settings: Settings = Settings(),
    val changed: Boolean = false,
    val profile: DatabaseProfile? = null,
    val projection: RetentionProjection? = null,
    val compacting: Boolean = false,
)

@HiltViewModel
class HistorySettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val historyPruner: HistoryPruner,
) : ViewModel() {
    /**
     * Null while no choice is pending; otherwise the retention and custom row count the user
     * picked.
     */
    private val draft = MutableStateFlow<Pair<HistoryRetention, Int>?>(null)
    /**
     * Null until the first measurement finishes, which the screen shows as analysing.
     */
    private val storage = MutableStateFlow<Pair<DatabaseProfile, List<PrunableRoom>>?>(null)
    /**
     * Buffered so a result sent while nothing collects is kept for the screen instead of making
     * compact() wait.
     */
    private val compactEvents = Channel<Boolean>(Channel.BUFFERED)
    val compacted = compactEvents.receiveAsFlow()

    val state: StateFlow<HistorySettingsUiState> =
        combine(settingsRepository.settings, draft, storage, historyPruner.compacting) { stored, chosen, measured, compacting ->
            val planned = chosen?.let { (retention, rows) -> stored.copy(historyRetention = retention, historyRetentionCustomRows = rows) } ?: stored
            HistorySettingsUiState(
                settings = planned,
                changed = planned.historyRetention != stored.historyRetention || planned.historyRetentionCustomRows != stored.historyRetentionCustomRows,
                profile = measured?.first,
                projection = measured?.let { (profile, rooms) -> projectRetention(planned, rooms, profile) },
                compacting = compacting,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HistorySettingsUiState())

    init {
        measure()
    }

    private fun measure() = viewModelScope.launch { storage.value = historyPruner.profile() to historyPruner.prunableRooms() }

    /**
     * By default the custom row count already shown is kept, so switching between presets does not
     * lose a custom value typed earlier.
     */
    fun choose(retention: HistoryRetention, customRows: Int = state.value.settings.historyRetentionCustomRows) {
        draft.value = retention to customRows
    }

    /** Stores the chosen retention and trims the history to it. */
    fun apply() = viewModelScope.launch {
        val (retention, rows) = draft.value ?: return@launch
        // Stored custom rows are raised to the minimum whichever retention is chosen.
        settingsRepository.update { it.copy(historyRetention = retention, historyRetentionCustomRows = rows.coerceAtLeast(MIN_CUSTOM_RETENTION_ROWS)) }
        // Clearing the draft after the update lets the state fall back to the stored values, which
        // now match the choice.
        draft.value = null
        historyPruner.schedule(null)
    }

    fun setAutoCompact(mb: Int) = viewModelScope.launch {
        settingsRepository.update { it.copy(autoCompactMb = mb) }
        historyPruner.schedule(null)
    }

    fun compact() = viewModelScope.launch {
        // runCatching turns a thrown failure into false for the snackbar; measuring again
        // afterwards refreshes the size and the projection.
        compactEvents.send(runCatching { historyPruner.compact() }.isSuccess)
        measure()
    }
}
