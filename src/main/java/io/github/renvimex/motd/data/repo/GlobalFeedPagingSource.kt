/*
 * Serves the global message feed from Room with keyset paging, with each page boundary keyed by a
 * row's serverTime and id. The first load registers a Room observer on the feed's tables. Any
 * change there invalidates the source, and the invalidation callback removes that observer so the
 * Pager's replacement source can register its own. Refresh seeks OLDER_OR_AT the key, append seeks
 * OLDER than the last row, and prepend seeks NEWER than the first row.
 */
package io.github.renvimex.motd.data.repo

import android.database.SQLException

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker

import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.visibility.GlobalFeedKey
import io.github.renvimex.motd.data.visibility.GlobalFeedSeek
import io.github.renvimex.motd.data.visibility.globalFeedPagingQuery
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GlobalFeedPagingSource(
    private val db: MotdDatabase,
    private val spec: MessageVisibilitySpec,
) : PagingSource<GlobalFeedKey, SearchHit>() {
    /**
     * Guards the observer so it is added at most once and removed only if it was added.
     */
    private val observing = AtomicBoolean(false)
    private val observer = object : InvalidationTracker.Observer(GLOBAL_FEED_TABLES) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    init {
        registerInvalidatedCallback {
            if (observing.getAndSet(false)) {
                db.invalidationTracker.removeObserver(observer)
            }
        }
    }

    /**
     * Restarts from the row nearest the user's scroll position, or returns null when there is no
     * anchor, which refreshes from a null key.
     */
    override fun getRefreshKey(state: PagingState<GlobalFeedKey, SearchHit>): GlobalFeedKey? =
        state.anchorPosition?.let { anchor ->
            state.closestItemToPosition(anchor)?.let { key(it) }
        }

    override suspend fun load(params: LoadParams<GlobalFeedKey>): LoadResult<GlobalFeedKey, SearchHit> = withContext(Dispatchers.IO) {
        observe()
        try {
            when (params) {
                is LoadParams.Refresh -> {
                    val rows = page(params.key, GlobalFeedSeek.OLDER_OR_AT, params.loadSize)
                    // On an empty page the previous key falls back to the requested key, and the
                    // next key is null, which ends appends.
                    LoadResult.Page(rows, rows.firstOrNull()?.let(::key) ?: params.key, rows.lastOrNull()?.let(::key))
                }
                is LoadParams.Append -> {
                    val rows = page(params.key, GlobalFeedSeek.OLDER, params.loadSize)
                    LoadResult.Page(rows, null, rows.lastOrNull()?.let(::key))
                }
                is LoadParams.Prepend -> {
                    // Newer rows arrive in ascending order; flip them to match the feed's newest-first order.
                    val rows = page(params.key, GlobalFeedSeek.NEWER, params.loadSize).asReversed()
                    LoadResult.Page(rows, rows.firstOrNull()?.let(::key), null)
                }
            }
        } catch (e: SQLException) {
            // Only SQL errors become an error result; other exceptions propagate.
            LoadResult.Error(e)
        }
    }

    private suspend fun page(key: GlobalFeedKey?, seek: GlobalFeedSeek, limit: Int): List<SearchHit> =
        db.messageDao().globalFeedPage(globalFeedPagingQuery(spec, key, seek, limit))

    private fun observe() {
        if (observing.compareAndSet(false, true)) {
            db.invalidationTracker.addObserver(observer)
        }
    }
}
