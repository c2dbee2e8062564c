/*
 * Runs whoxAndNames for a room in a fresh coroutine scope and returns true once it completes; any
 * failure propagates.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.client.IrcClient

import kotlinx.coroutines.coroutineScope

internal suspend fun membersCompletion(client: IrcClient, buffer: RoomEntity): Boolean = coroutineScope {
    whoxAndNames(client, buffer)
    true
}
