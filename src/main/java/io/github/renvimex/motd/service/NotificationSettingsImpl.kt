/*
 * Keeps the notification config loaded from the `channel_watch` store in memory and publishes it,
 * with merged-chat aliases applied, as the `state` flow. Every change goes through `mutate`, which
 * rereads the store, saves the result and then runs `reconcileLocked`. Reconciling prunes the
 * config, arms one deadline timer per finite watch and one alias watcher per channel or watch id,
 * and republishes. `lock` guards `config`, `timers`, `roomAliases` and `watchers`; each shown
 * caller of a `...Locked` method already holds it.
 */
package io.github.renvimex.motd.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The notification config in the `channel_watch` store. Entries of chats that were merged into
 * another follow the surviving chat, servers that were removed drop out, and watches end at their
 * deadline with the watch-ended notice.
 */
@Singleton
class NotificationSettingsImpl @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    internal val clock: AppClock,
    private val notifications: MotdNotifications,
    private val bufferDao: BufferDao,
    private val networkDao: NetworkDao,
    private val diagnostics: DiagnosticLogger,
) : NotificationSettings {
    /**
     * Guards all mutable state below; `mutate`, `retryLoad`, `expireWatch` and `resolve` each take
     * it for their whole body.
     */
    internal val lock = Mutex()
    /**
     * Maps a watched buffer id to the job that ends its watch at the deadline.
     */
    internal val timers = mutableMapOf<Long, Job>()
    /**
     * Maps an old buffer id to the id of the chat it was merged into; it is applied to channel and
     * watch keys by `aliased`.
     */
    internal val roomAliases = mutableMapOf<Long, Long>()
    /**
     * Maps each channel or watch id to its job, which follows merges of that buffer.
     */
    private val watchers = mutableMapOf<Long, Job>()
    /**
     * Null until a read succeeds, and after that it is never set back to null.
     */
    private var config: NotificationConfig? = null
    private val current = MutableStateFlow<NotificationSettingsState>(NotificationSettingsState.Loading)
    override val state: StateFlow<NotificationSettingsState> = current.asStateFlow()

    /**
     * The config is loaded before network changes are collected, so `reconcileServers` sees a
     * loaded config unless the read failed.
     */
    init {
        scope.launch {
            retryLoad()
            networkDao.observeAll().asNetworkIdSet().collect { reconcileServers(it) }
        }
    }

    internal fun readyConfig(): NotificationConfig? = config

    /**
     * Returns false and leaves any loaded config in place when the store cannot be read.
     */
    override suspend fun retryLoad(): Boolean = lock.withLock {
        config = read() ?: return@withLock false
        reconcileLocked()
        true
    }

    private suspend fun read(): NotificationConfig? = try {
        context.firstPreferences().notificationConfig()
    } catch (e: IOException) {
        diagnostics.record("notifications", "settings_read_failed") { mapOf("error" to e.toString()) }
        // `Unavailable` is shown only before the first successful load, so a later failed reread
        // leaves the published `Ready` state alone.
        if (config == null) current.value = NotificationSettingsState.Unavailable
        null
    }

    /** Applies [change] to the stored config as it is now (another writer may have changed it) and saves it. */
    private suspend fun mutate(change: (NotificationConfig) -> NotificationConfig): Boolean = lock.withLock {
        // Returns false when `isNotLoadingForMutate` rejects the current state.
        if (!isNotLoadingForMutate(current.value)) return@withLock false
        // `change` is applied to a fresh read and not to the cached `config`, so a concurrent
        // writer's edits are kept.
        val next = change(read() ?: return@withLock false)
        try {
            context.saveConfig(next)
        } catch (e: IOException) {
            // When the save fails, `config` and the published state are left unchanged.
            return@withLock false
        }
        config = next
        reconcileLocked()
        true
    }

    /**
     * Rewrites channel and watch keys through `roomAliases`. For example, channels {5 to MUTED}
     * with alias 5 to 9 becomes {9 to MUTED}. If two ids map to one survivor, `mapKeys` keeps the
     * later entry.
     */
    private fun NotificationConfig.aliased() = copy(
        channels = channels.mapKeys { (id) -> roomAliases[id] ?: id },
        watches = watches.mapKeys { (id) -> roomAliases[id] ?: id },
    )

    /** Drops removed servers and ended watches, moves entries to merged chats, then arms timers and watchers. */
    internal suspend fun reconcileLocked() {
        // With `now` at 1000 and watches {7 to 1000, 8 to 2000}, watch 7 has ended and watch 8
        // stays.
        val stored = config ?: return
        val now = clock.nowMillis()
        val live = networkDao.allNow().mapTo(HashSet()) { it.id }
        val aliased = stored.aliased()
        val ended = aliased.watches.filterValues { it <= now }.keys
        val next = aliased.copy(servers = aliased.servers.filterKeys { it in live }, watches = aliased.watches - ended)
        var saved = true
        // Alias rewriting alone makes `next` differ from `stored`, so survivor ids are written
        // back to the store. `config` takes `next` even when the save fails.
        if (next != stored) {
            saved = runCatching { context.saveConfig(next) }.isSuccess
            config = next
        }
        // Watch-ended notices go out only when the pruned config was saved, or when nothing needed
        // saving.
        if (saved) ended.forEach { notifications.watchEnded(it) }
        timers.keys.filter { it !in next.watches }.forEach { timers.remove(it)?.cancel() }
        for ((id, deadline) in next.watches) {
            // Ids that already have a timer keep it, which is why `startWatch` cancels the old
            // timer first. `Long.MAX_VALUE` marks a watch with no end and gets no timer.
            if (id !in timers && deadline != Long.MAX_VALUE) timers[id] = scope.launch { publishAfterDeadline(id, deadline) }
        }
        watchers.keys.filter { it !in next.channels && it !in next.watches }.forEach { watchers.remove(it)?.cancel() }
        // The key union is a set, so an id that is both a channel and a watch gets one watcher;
        // `getOrPut` keeps running ones.
        for (id in next.channels.keys + next.watches.keys) watchers.getOrPut(id) {
            scope.launch {
                launch { BufferIdWatcher(id, this@NotificationSettingsImpl).watch() }
                observeBufferId(id).collect(RoomAliasCollector(id, this@NotificationSettingsImpl, id))
            }
        }
        refreshResolvedConfigLocked()
    }

    /**
     * Only the in-memory alias changes here; stored keys move on the next `reconcileLocked`.
     */
    internal fun recordRoomAliasLocked(id: Long, alias: Long) {
        roomAliases[id] = alias
        refreshResolvedConfigLocked()
    }

    internal fun refreshResolvedConfigLocked() {
        config?.let { current.value = NotificationSettingsState.Ready(it.aliased()) }
    }

    /** The channel a buffer id now stands for (a merged chat's survivor), or null once it is gone. */
    internal fun observeBufferId(id: Long): Flow<Long?> = bufferDao.observe(id).toChannelIds()

    /**
     * Does nothing if the config was never loaded or the watch is already gone. A failed save is
     * ignored, and the watch is still dropped in memory.
     */
    internal suspend fun expireWatch(id: Long) = lock.withLock {
        val stored = config ?: return@withLock
        if (id !in stored.watches) return@withLock
        config = stored.copy(watches = stored.watches - id)
        runCatching { context.saveConfig(config!!) }
        timers.remove(id)?.cancel()
        refreshResolvedConfigLocked()
    }

    /**
     * Before the first load, the defaults apply: MENTIONS globally with no overrides or watches.
     */
    override suspend fun resolve(networkId: Long, bufferId: Long): ResolvedNotificationSettings = lock.withLock {
        (config?.aliased() ?: NotificationConfig()).resolve(networkId, roomAliases[bufferId] ?: bufferId, clock.nowMillis())
    }

    override suspend fun setGlobal(mode: NotificationMode): Boolean = mutate { mode.updateGlobalMode(it) }

    /**
     * `networkExists` is checked first, so an unknown network returns false and nothing is
     * written.
     */
    override suspend fun setServer(networkId: Long, mode: NotificationMode): Boolean =
        networkExists(networkDao, networkId) && mutate { it.copy(servers = it.servers + (networkId to mode)) }

    override suspend fun setChannel(bufferId: Long, mode: NotificationMode): Boolean {
        val id = channelIdLookup(bufferDao, bufferId) ?: return false
        // An open notification is cancelled only when MUTED was actually saved.
        return mutate { it.copy(channels = it.channels + (id to mode)) }.also { if (it && mode == NotificationMode.MUTED) notifications.cancel(id) }
    }

    override suspend fun startWatch(bufferId: Long, durationMs: Long?): Boolean {
        val id = channelIdLookup(bufferDao, bufferId) ?: return false
        // A null duration means no end. For example, now 10_000 plus 60_000 gives a deadline of
        // 70_000.
        val deadline = durationMs?.let { clock.nowMillis() + it } ?: Long.MAX_VALUE
        return mutate {
            // Dropping the timer lets `reconcileLocked` arm a new one for the new deadline. If
            // `mutate` fails, the fallback reconcile re-arms a timer from the current config, and
            // the call still returns false.
            timers.remove(id)?.cancel()
            it.copy(watches = it.watches + (id to deadline))
        } || lock.withLock { reconcileLocked(); false }
    }

    override suspend fun stopWatch(bufferId: Long): Boolean {
        // Falls back to the raw id, so a watch whose buffer no longer resolves can still be
        // removed. Its timer and watcher are then cancelled by `reconcileLocked`.
        val id = channelIdLookup(bufferDao, bufferId) ?: bufferId
        return mutate { it.copy(watches = it.watches - id) }
    }
}
