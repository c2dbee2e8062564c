/*
 * Suspends until the first NAMES event from the client's broadcast stream that NamesPredicate
 * accepts for this room, then returns it.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcEvent

import kotlinx.coroutines.flow.first

internal suspend fun namesEvent(client: IrcClient, buffer: RoomEntity): IrcEvent.Names =
    NamesEventFlow(client.broadcastEvents).first(NamesPredicate(client, buffer))
