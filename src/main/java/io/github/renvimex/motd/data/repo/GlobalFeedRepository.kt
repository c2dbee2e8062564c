/*
 * Declares the contract for exposing the global feed as a paged stream of search hits filtered by
 * a visibility spec.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.PagingData

import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec

import kotlinx.coroutines.flow.Flow

interface GlobalFeedRepository {
    fun globalFeed(spec: MessageVisibilitySpec): Flow<PagingData<SearchHit>>
}
