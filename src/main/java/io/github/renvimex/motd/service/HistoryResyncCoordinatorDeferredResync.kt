/*
 * Runs the given suspending block directly and returns its resync state.
 */
package io.github.renvimex.motd.service

internal suspend fun deferredResync(
    block: suspend () -> HistoryResyncState,
): HistoryResyncState = block()
