package io.github.renvimex.motd.service

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Waits for the initial read markers to complete, for at most ten seconds.
 * Returns null when the wait timed out.
 */
internal suspend fun awaitMarkerSettlement(
    initialReadMarkers: Deferred<Boolean>
): Unit? = withTimeoutOrNull(10_000L) {
    // Join does not rethrow a failure of the deferred, so a failed load counts as settled.
    initialReadMarkers.join()
}
