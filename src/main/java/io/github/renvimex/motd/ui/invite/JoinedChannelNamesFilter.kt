/*
 * Filters a stream of joined-channel name sets, keeping only sets that contain the invite's
 * channel after both names are normalized.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.invite.JoinInviteV1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on joined channel sets only once they contain the invite's channel. */
class JoinedChannelNamesFilter(
    private val upstream: Flow<Set<String>>,
    private val normalize: (String) -> String,
    private val invite: JoinInviteV1,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Sets without a match are dropped, so a first() caller suspends until the channel
        // appears.
        upstream.collect { channels ->
            if (channels.any { normalize(it) == normalize(invite.channel) }) collector.emit(channels)
        }
    }
}
