/*
 * Stores chat watches as canonical buffer id to deadline entries in the notification settings
 * DataStore, and exposes the entry with the latest deadline as state. start resolves the canonical
 * id and writes the deadline. A timed watch also gets an in-memory timer job that removes the
 * entry, and shows the watch-ended notice, only if the stored deadline is unchanged. Timers are
 * lost with the process, but stored deadlines remain.
 */
package io.github.renvimex.motd.service

import android.content.Context
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.di.AppClock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The chat screens' watch, kept among the notification config's watches: [state] is the watch
 * that ends last. When one ends, the watch-ended notice is shown.
 */
@Singleton
class ChannelWatchImpl @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    private val clock: AppClock,
    private val notifications: MotdNotifications,
    private val bufferDao: BufferDao,
) : ChannelWatch {
    private val store = context.notificationSettingsDataStore
    private val timers = mutableMapOf<Long, Job>()

    /**
     * A failed read is treated as empty preferences instead of ending the flow; the value is null
     * until the first read.
     */
    override val state: StateFlow<ChannelWatchState?> = store.data.catch { emit(emptyPreferences()) }
        .map { prefs -> prefs.notificationConfig().watches.maxByOrNull { it.value }?.let { ChannelWatchState(it.key, it.value) } }
        .stateIn(scope, SharingStarted.Eagerly, null)

    override suspend fun start(bufferId: Long, durationMs: Long?) {
        val id = bufferDao.canonicalId(bufferId) ?: return
        // With now at 1_000 and 60_000 ms, the deadline is 61_000; no duration stores
        // Long.MAX_VALUE, which never lapses.
        val deadline = durationMs?.let { clock.nowMillis() + it } ?: Long.MAX_VALUE
        edit { it.copy(watches = it.watches + (id to deadline)) }
        // Restarting a watch cancels its previous timer after the new deadline is already stored.
        timers.remove(id)?.cancel()
        if (durationMs != null) timers[id] = scope.launch {
            delay(durationMs)
            var ended = false
            // The deadline check means a watch restarted in the meantime is neither removed nor
            // announced as ended.
            edit { config -> config.takeIf { it.watches[id] == deadline }?.let { ended = true; it.copy(watches = it.watches - id) } ?: config }
            if (ended) notifications.watchEnded(id)
        }
    }

    override suspend fun stop() {
        // Ends only the watch in state, the one with the latest deadline; other watches stay
        // stored.
        val watched = state.value?.bufferId ?: return
        timers.remove(watched)?.cancel()
        edit { it.copy(watches = it.watches - watched) }
    }

    override suspend fun isActive(bufferId: Long): Boolean {
        val id = bufferDao.canonicalId(bufferId) ?: return false
        // The comparison is strict: a deadline equal to now is inactive, and a missing entry is
        // false.
        return (store.data.first().notificationConfig().watches[id] ?: return false) > clock.nowMillis()
    }

    private suspend fun edit(change: (NotificationConfig) -> NotificationConfig) {
        store.edit { prefs -> prefs.storeConfig(change(prefs.notificationConfig())) }
    }
}
