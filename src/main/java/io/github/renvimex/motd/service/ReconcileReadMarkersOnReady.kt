package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.irc.client.IrcClient
import kotlinx.coroutines.Deferred

/**
 * Does nothing when the initial read markers already settled. Otherwise waits
 * until the read-marker capability is available and, if the connection is
 * still current, reconciles the read markers for it.
 */
internal suspend fun reconcileReadMarkersOnReady(
    initialReadMarkers: Deferred<Boolean>,
    impl: ConnectionManagerImpl,
    client: IrcClient,
    isCurrent: () -> Boolean,
    row: NetworkEntity,
) {
    // Awaiting suspends until the initial marker load completes; if it failed or was cancelled,
    // await rethrows here instead of falling through to reconcile.
    if (initialReadMarkers.await()) return

    // Markers not settled yet: wait for the capability, then reconcile.
    impl.awaitReadMarkerCapabilityAvailable(client)
    // The connection may have been replaced while waiting for the capability, so a stale client
    // must not reconcile markers.
    if (isCurrent()) impl.reconcileReadMarkersForConnection(row, client, isCurrent)
}
