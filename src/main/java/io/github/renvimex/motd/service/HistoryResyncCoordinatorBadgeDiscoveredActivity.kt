/*
 * Badges the listed targets that advertise activity, and activates the sync status session only
 * when at least one target was badged.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.ChatHistoryTarget

internal suspend fun HistoryResyncCoordinator.badgeDiscoveredActivity(
    networkId: Long,
    list: List<ChatHistoryTarget>,
    source: HistoryResyncCoordinator.HistorySource,
    session: HistoryResyncCoordinator.SyncStatusSession,
) {
    val badged = badgeAdvertisedActivity(networkId, list, source)
    // An empty badged list leaves the session untouched.
    if (badged.isNotEmpty()) session.activate()
}
