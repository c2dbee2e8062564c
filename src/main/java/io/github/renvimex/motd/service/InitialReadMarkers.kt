/*
 * Waits for the read-marker capability decision, then reconciles read markers for this network's
 * connection only when the capability is present.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.irc.client.IrcClient

internal class InitialReadMarkers(
    private val manager: ConnectionManagerImpl,
    private val client: IrcClient,
    private val isCurrent: () -> Boolean,
    private val row: NetworkEntity,
) {
    suspend operator fun invoke(): Boolean {
        val available = manager.awaitReadMarkerCapabilityDecision(client)
        if (available && isCurrent()) {
            manager.reconcileReadMarkersForConnection(row, client, isCurrent)
        }
        // Availability is reported even when reconciliation was skipped because the connection is
        // no longer current.
        return available
    }
}
