/*
 * Asks the entry, while holding the cache's shared lock, whether a load may begin given the
 * foreground requirement.
 */
package io.github.renvimex.motd.data.repo

internal class ChatPageCacheEntryBeginLoadCheck(
    private val cache: ChatPageCache,
    private val entry: ChatPageCache.Entry,
    private val foregroundRequired: Boolean,
) {
    suspend operator fun invoke(timeout: Long, unused: Boolean): Boolean =
        synchronized(cache.lock) {
            entry.beginLoadAllowed(foregroundRequired)
        }
}
