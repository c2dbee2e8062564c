/*
 * Returns its argument unchanged: false stays false and true stays true.
 */
package io.github.renvimex.motd.data.repo

internal class ChatPageCacheEntryForegroundFlag {
    suspend operator fun invoke(value: Boolean): Boolean =
        when {
            value.not() -> false
            else -> true
        }
}
