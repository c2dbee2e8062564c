/*
 * Predicate for a WHOX wait: it adds rows with the matching token to rows and returns false so the
 * wait continues. It returns true only on a completion whose normalized mask equals
 * normalizedMask.
 */
package io.github.renvimex.motd.irc.client

import io.github.renvimex.motd.irc.event.IrcEvent

internal suspend inline fun matchWhoxEvent(
    event: IrcEvent,
    token: Int,
    rows: ArrayList<IrcEvent.WhoxRow>,
    client: IrcClient,
    normalizedMask: String,
): Boolean = when (event) {
    is IrcEvent.WhoxRow -> {
        if (event.token == token) rows += event
        false
    }
    is IrcEvent.WhoxComplete -> client._isupport.get().normalize(event.mask) == normalizedMask
    else -> false
}
