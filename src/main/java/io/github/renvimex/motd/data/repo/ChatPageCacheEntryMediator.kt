/*
 * Wraps another RemoteMediator so that each initialize and load call is bracketed by the entry's
 * beginLoad and endLoad, letting the cache track in-flight remote work.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import io.github.renvimex.motd.data.db.TimelineEventEntity

@OptIn(ExperimentalPagingApi::class)
internal class ChatPageCacheEntryMediator(
    private val entry: ChatPageCache.Entry,
    private val delegate: RemoteMediator<Int, TimelineEventEntity>,
) : RemoteMediator<Int, TimelineEventEntity>() {
    override suspend fun initialize(): InitializeAction {
        entry.beginLoad()
        try {
            return delegate.initialize()
        } finally {
            // The finally block pairs endLoad with beginLoad even when the delegate throws or the
            // coroutine is cancelled.
            entry.endLoad()
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, TimelineEventEntity>,
    ): MediatorResult {
        // Unlike initialize, loads pass true both to beginLoad as foregroundRequired and to
        // endLoad.
        entry.beginLoad(foregroundRequired = true)
        try {
            return delegate.load(loadType, state)
        } finally {
            entry.endLoad(true)
        }
    }
}
