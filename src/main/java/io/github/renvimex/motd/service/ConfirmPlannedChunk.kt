/*
 * Settles the planned outgoing chunk at index, either waiting for the server's echo or confirming
 * its event at once.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.client.IrcClient

private suspend fun ConnectionManagerImpl.confirmPlannedChunk(
    index: Int,
    planned: List<ConnectionManagerImpl.PlannedOutgoingChunk>,
    client: IrcClient,
    buffer: RoomEntity,
) {
    val chunk = planned[index]
    // Without echo-message no echo will arrive, so the pending event is confirmed immediately
    // instead of arming a timeout.
    if (client.hasCap("echo-message")) {
        armEchoTimeout(buffer.id, chunk.label)
    } else {
        eventProcessor.confirmIfStillPending(buffer.id, chunk.label)
    }
}
