/*
 * Watches the client's broadcast events for its own joins and, for each joined channel listed in
 * replayedChannels, suspends until awaitChathistoryEnd returns; withTimeoutOrNull ends the
 * collection quietly after 1.5 seconds instead of throwing.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun replayCapture(
    client: IrcClient,
    replayedChannels: Set<String>,
) {
    // Waits at most 1.5 seconds for join events before giving up.
    withTimeoutOrNull(1_500L) {
        client.broadcastEvents
            .filterIsInstance<IrcEvent.Joined>()
            .filter { join -> join.isSelf }
            .collect { join ->
                if (join.channel in replayedChannels) {
                    // Suspends inside the collector, so later joins are handled only after this
                    // returns, all within the same 1.5 second limit.
                    client.awaitChathistoryEnd(join.channel)
                }
            }
    }
}
