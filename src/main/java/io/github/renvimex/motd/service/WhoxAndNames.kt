/*
 * Sends NAMES for a room, waits for the matching NAMES event, then waits for and returns the WHOX
 * result that runs alongside it; an exception from send or either task leaves through the finally
 * block.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.WhoxResult
import io.github.renvimex.motd.irc.proto.IrcMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.whoxAndNames(client: IrcClient, buffer: RoomEntity): WhoxResult {
    // Start listening for the NAMES reply before the request is sent.
    val namesAsync = async(start = CoroutineStart.UNDISPATCHED) { namesEvent(client, buffer) }
    val whoxAsync = async { whoxRequest(client, buffer) }
    try {
        client.send(IrcMessage(command = "NAMES", params = listOf(buffer.displayName)))
        namesAsync.await()
        return whoxAsync.await()
    } finally {
        // Cancelling a task that has already finished has no effect, so this only stops listeners
        // still left running after send or an await throws.
        namesAsync.cancel()
        whoxAsync.cancel()
    }
}
