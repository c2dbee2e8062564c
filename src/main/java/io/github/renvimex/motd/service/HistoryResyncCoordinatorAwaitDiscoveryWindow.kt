/*
 * Throws StaleConnectionException at once if the connection is no longer current; otherwise
 * suspends for two seconds.
 */
package io.github.renvimex.motd.service

import kotlinx.coroutines.delay

internal suspend fun awaitDiscoveryWindow(isCurrent: () -> Boolean) {
    if (!isCurrent()) throw HistoryResyncCoordinator.StaleConnectionException()
    delay(2000L)
}
