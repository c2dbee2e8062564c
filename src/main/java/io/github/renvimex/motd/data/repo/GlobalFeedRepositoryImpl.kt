/*
 * Implements the global feed with a Pager over the injected Room database, using the shared paging
 * config.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.Pager
import androidx.paging.PagingData

import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GlobalFeedRepositoryImpl @Inject constructor(
    private val db: MotdDatabase,
) : GlobalFeedRepository {
    override fun globalFeed(spec: MessageVisibilitySpec): Flow<PagingData<SearchHit>> =
        Pager(
            GLOBAL_FEED_PAGING_CONFIG,
        ) { GlobalFeedPagingSource(db, spec) }.flow
}
