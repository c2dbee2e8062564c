package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.irc.client.IrcClient

/**
 * Backfills targets for this connection through the history resync
 * coordinator, for as long as this client is still the one registered for
 * the network.
 */
internal suspend fun backfillTargets(
    impl: ConnectionManagerImpl,
    row: NetworkEntity,
    client: IrcClient,
) {
    val coordinator = impl.historyResyncCoordinator
    // The predicate is checked by the coordinator, letting backfill stop once another client
    // replaces this one for the network.
    coordinator.backfillTargets(row.id, client) { impl.clientFor(row.id) == client }
}
