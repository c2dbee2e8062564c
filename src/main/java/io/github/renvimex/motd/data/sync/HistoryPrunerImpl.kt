package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.PrunableRoom
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.prefs.channelRetentionRows
import io.github.renvimex.motd.data.prefs.queryRetentionRows
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Rows deleted per statement; the loop repeats until a pass deletes none.
 */
private const val PRUNE_CHUNK = 500
private const val MB = 1024L * 1024L
/**
 * Tables that profile counts rows of; each name is put into the SQL as it stands.
 */
private val HISTORY_TABLES = listOf("messages", "reactions", "members", "history_gaps", "event_observations")

/**
 * Keeps each channel's and query's newest rows per the retention setting (on networks whose history
 * the server holds, so what goes can be fetched again) and compacts the file past the auto-compact size.
 */
@Singleton
class HistoryPrunerImpl @Inject constructor(
    private val db: MotdDatabase,
    private val settingsRepository: SettingsRepository,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) : HistoryPruner {
    // A getter, so the DAO is fetched from the database on each use.
    private val dao get() = db.historyPruneDao()
    private val lock = Mutex()
    private val running = MutableStateFlow(false)
    override val compacting: StateFlow<Boolean> = running.asStateFlow()

    override fun schedule(networkId: Long?) {
        scope.launch(ioDispatcher) {
            val settings = settingsRepository.settings.first()
            prune(networkId, settings)
            // An autoCompactMb of 0 or less turns compaction off. For example, 64 compacts once
            // page_count × page_size passes 64 × 1048576 = 67108864 bytes.
            if (settings.autoCompactMb > 0 && databaseSizeBytes() > settings.autoCompactMb * MB) compact()
        }
    }

    /** Deletes the rows past each room's retention; returns how many went. */
    internal suspend fun prune(networkId: Long?, settings: Settings): Int = lock.withLock {
        var total = 0
        for (target in dao.targets(networkId)) {
            // A null retention setting for the room's type keeps everything, so the room is
            // skipped.
            val keep = (if (target.type == BufferType.QUERY) settings.queryRetentionRows else settings.channelRetentionRows) ?: continue
            // pruneFloor gives the cut point that leaves keep rows; null means there is nothing to
            // cut.
            val floor = dao.pruneFloor(target.roomId, keep) ?: continue
            var deleted = 0
            do {
                val chunk = dao.deleteOldest(target.roomId, floor, PRUNE_CHUNK)
                deleted += chunk
            } while (chunk > 0)
            // A room where nothing was deleted keeps its history state, its cursor and its gaps.
            if (deleted == 0) continue
            // Once rows under the floor are gone, the room's history is reopened, its oldest
            // cursor is forgotten and gaps below the floor are dropped, since all of these
            // described the deleted rows.
            dao.reopenHistory(target.roomId)
            dao.forgetOldestCursor(target.roomId)
            dao.dropGapsBelow(target.roomId, floor)
            total += deleted
        }
        total
    }

    /** VACUUMs the file; returns the bytes it gave back. */
    override suspend fun compact(): Long = withContext(ioDispatcher) {
        lock.withLock {
            // Set inside the lock, so it is true only while this VACUUM holds the database.
            running.value = true
            try {
                val before = databaseSizeBytes()
                db.openHelper.writableDatabase.execSQL("VACUUM")
                // The bytes given back are the size before minus the size after; the result is
                // negative if the file grew.
                before - databaseSizeBytes()
            } finally {
                running.value = false
            }
        }
    }

    // For example, a page_count of 2000 × a page_size of 4096 gives 8192000 bytes.
    override suspend fun databaseSizeBytes(): Long = withContext(ioDispatcher) { pragma("page_count") * pragma("page_size") }

    override suspend fun profile(): DatabaseProfile = withContext(ioDispatcher) {
        val page = pragma("page_size")
        // freeBytes counts the free-list pages in bytes, the pages a VACUUM would give back.
        DatabaseProfile(pragma("page_count") * page, pragma("freelist_count") * page, HISTORY_TABLES.map { DatabaseProfile.TableSize(it, scalar("SELECT COUNT(*) FROM $it")) })
    }

    override suspend fun prunableRooms(): List<PrunableRoom> = withContext(ioDispatcher) { dao.prunableRooms() }

    private fun pragma(name: String) = scalar("PRAGMA $name")

    // Reads the first column of the first row; the query must return a row, or getLong fails.
    private fun scalar(sql: String): Long = db.openHelper.writableDatabase.query(sql).use { it.moveToFirst(); it.getLong(0) }
}
