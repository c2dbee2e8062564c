/*
 * Suspends the caller for delayMs milliseconds; zero or negative values return without waiting.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.delay

internal suspend fun delayFor(delayMs: Long) {
    delay(delayMs)
}
