/*
 * Waits for a channel join by polling every 25 ms. If the rejection completes first, it returns a
 * JoinRejected failure.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.service.ChannelJoinOutcome
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

internal suspend fun awaitJoinResult(
    joined: Deferred<Long?>,
    rejection: Deferred<ChannelJoinOutcome.Rejected>,
): Result<Long>? {
    // Polls until either the join or a rejection completes.
    while (!joined.isCompleted) {
        if (rejection.isCompleted) {
            return Result.failure(JoinRejected(rejection.await()))
        }
        delay(25L)
    }
    // The join wins if both are complete. A null join id returns null rather than a failure.
    return joined.await()?.let { Result.success(it) }
}
