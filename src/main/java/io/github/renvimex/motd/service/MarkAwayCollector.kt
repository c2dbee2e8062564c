/*
 * Reacts to each snapshot pairing per-network client states with enabled network ids. It updates
 * the coordinator's shared away markers and pending requests, then sends the away text to newly
 * targeted networks.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.FlowCollector

class MarkAwayCollector(
    private val coordinator: AutoAwayCoordinator,
    private val text: String,
) : FlowCollector<Pair<Map<Long, IrcClientState>, Map<Long, String>>> {
    override suspend fun emit(
        value: Pair<Map<Long, IrcClientState>, Map<Long, String>>,
    ) {
        val readyCandidates = value.first.filterValues { it is IrcClientState.Ready }.keys
        val enabledNetworkIds = value.second.keys
        // Markers are built from the requested set before it is replaced below, so networks
        // requested earlier that are still enabled carry over.
        coordinator.markers = retainedMarkers(coordinator.markers, enabledNetworkIds) +
            coordinator.requested.intersect(enabledNetworkIds)
        coordinator.requested = retainedAwayRequests(
            requestedNetworkIds = coordinator.requested,
            readyNetworkIds = readyCandidates,
        )
        // Only networks that have not already been asked to go away get a new request.
        val targets = autoAwayTargets(readyCandidates, enabledNetworkIds) -
            coordinator.requested
        // Requested grows before the writes, so later emissions exclude these networks.
        if (targets.isEmpty()) return
        coordinator.requested += targets
        coordinator.diagnostics.record(
            category = "away",
            event = "auto_away_sent",
        ) { mapOf("networks" to targets.size) }
        targets.forEach { networkId ->
            coordinator.writeAway(networkId, text)
        }
    }
}
