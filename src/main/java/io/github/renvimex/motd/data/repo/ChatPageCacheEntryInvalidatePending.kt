/*
 * Invalidates the pending paging source when invoked, which makes Paging discard it and ask its
 * factory for a new one.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.PagingSource
import io.github.renvimex.motd.data.db.TimelineEventEntity
import kotlinx.coroutines.CoroutineScope

internal class ChatPageCacheEntryInvalidatePending(
    private val pending: PagingSource<Int, TimelineEventEntity>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        pending.invalidate()
    }
}
