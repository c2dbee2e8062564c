/*
 * Invalidates the target paging source on invocation; Paging then treats its data as stale and
 * builds a replacement source.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.PagingSource
import io.github.renvimex.motd.data.db.TimelineEventEntity
import kotlinx.coroutines.CoroutineScope

internal class ChatPageCacheEntryInvalidateTarget(
    private val target: PagingSource<Int, TimelineEventEntity>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        target.invalidate()
    }
}
