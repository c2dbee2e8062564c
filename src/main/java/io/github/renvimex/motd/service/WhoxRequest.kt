/*
 * Asks the client for a WHOX lookup on the room's display name and returns its result.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.WhoxResult

internal suspend fun whoxRequest(client: IrcClient, buffer: RoomEntity): WhoxResult =
    client.whox(buffer.displayName)
