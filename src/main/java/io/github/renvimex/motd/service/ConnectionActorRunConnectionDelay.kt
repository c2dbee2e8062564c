package io.github.renvimex.motd.service

import kotlinx.coroutines.delay

/**
 * If the caller is cancelled before the delay ends, backoff stays unreset.
 */
internal suspend fun delayThenResetBackoff(resetBackoff: () -> Unit) {
    // Reset the backoff once the connection has stayed up for five minutes.
    delay(300_000L)
    resetBackoff()
}
