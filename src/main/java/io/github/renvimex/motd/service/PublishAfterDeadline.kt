/*
 * Waits out a watch deadline, then reconciles under the lock.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlin.ranges.coerceAtLeast

internal suspend fun NotificationSettingsImpl.publishAfterDeadline(
    id: Long,
    deadline: Long,
) {
    // A deadline already past clamps to zero delay.
    delay((deadline - clock.nowMillis()).coerceAtLeast(0))
    lock.withLock {
        // The timer is stale if the watch changed.
        if (readyConfig()?.watches?.get(id) != deadline) return@withLock
        timers.remove(id)
        reconcileLocked()
    }
}
