package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.irc.client.IrcClient

/**
 * Runs the history catch-up for this connection, handing over the callback
 * that releases the entry gate.
 */
internal suspend fun catchUpHistory(
    impl: ConnectionManagerImpl,
    row: NetworkEntity,
    client: IrcClient,
    releaseEntryGate: suspend () -> Unit,
) {
    // The gate release is passed through rather than called here, so the catch-up decides when
    // entry opens.
    impl.catchUpForConnection(row.id, client, releaseEntryGate)
}
