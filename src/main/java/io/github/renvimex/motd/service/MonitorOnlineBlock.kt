package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.proto.Prefix
import kotlinx.coroutines.CoroutineScope

/** Sends a WHOX query for a monitored nick that came online. */
private class MonitorOnlineBlock(
    private val client: IrcClient,
    private val identity: Prefix,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
    // Only the nick of the prefix is queried; the scope parameter goes unused.
    client.whox(identity.nick)
    }
}
