/*
 * Decides whether a NAMES reply belongs to one buffer by comparing its channel with the buffer's
 * IRC target after both pass through the client's isupport normalization; NamesPredicate exposes
 * this check as a suspend function reference.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcEvent

internal class NamesMatchBuffer(
    private val client: IrcClient,
    private val buffer: RoomEntity,
) {
    /**
     * Normalizing both sides means a reply matches whenever the two names normalize to equal
     * strings, even if their raw spelling differs.
     */
    suspend operator fun invoke(names: IrcEvent.Names): Boolean =
        client.isupport.normalize(names.channel) == client.isupport.normalize(buffer.ircTarget)
}

/** The predicate that picks, among NAMES replies, the one for [buffer]. */
@Suppress("FunctionName")
internal fun NamesPredicate(client: IrcClient, buffer: RoomEntity): suspend (IrcEvent.Names) -> Boolean = NamesMatchBuffer(client, buffer)::invoke
