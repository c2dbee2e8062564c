/*
 * Holds a cache entry's resources for as long as the calling coroutine lives, and tears them down
 * only once that coroutine is cancelled.
 */
package io.github.renvimex.motd.data.repo

import androidx.room.withTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext

internal class ChatPageCacheEntryCleanup(
    private val cache: ChatPageCache,
    private val entry: ChatPageCache.Entry,
) {
    // Suspends until cancelled, then invalidates the source and releases the page version.
    suspend operator fun invoke(scope: CoroutineScope): Unit =
        try {
            awaitCancellation()
        } finally {
            // NonCancellable lets the suspending cleanup run even though the coroutine is already
            // cancelled; without it withContext would throw at once.
            withContext(cache.ioDispatcher + NonCancellable) {
                val source =
                    synchronized(cache.lock) {
                        // The source is read under the lock but invalidated outside it.
                        entry.source
                    }
                source?.invalidate()
                cache.db.withTransaction {
                    releaseChatPageVersion(cache.db.openHelper.writableDatabase, entry.identity)
                }
            }
        }
}
