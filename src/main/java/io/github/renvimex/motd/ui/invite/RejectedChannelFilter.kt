/*
 * Narrows a stream of channel join outcomes to the rejections of the invite's channel on one
 * network, comparing channel names after normalization. filterJoinRejection is the extension entry
 * point that wraps a flow in this filter.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.service.ChannelJoinOutcome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RejectedChannelFilter(
    private val upstream: Flow<ChannelJoinOutcome>,
    private val networkId: Long,
    private val normalize: (String) -> String,
    private val invite: JoinInviteV1,
) : Flow<ChannelJoinOutcome> {
    override suspend fun collect(collector: FlowCollector<ChannelJoinOutcome>) {
        // An outcome is forwarded only if all three checks pass. Outcomes of other kinds, other
        // networks or other channels are dropped.
        upstream.collect { outcome ->
            if (
                outcome is ChannelJoinOutcome.Rejected &&
                outcome.networkId == networkId &&
                normalize(outcome.channel) == normalize(invite.channel)
            ) collector.emit(outcome)
        }
    }
}

internal fun Flow<ChannelJoinOutcome>.filterJoinRejection(
    networkId: Long,
    normalize: (String) -> String,
    invite: JoinInviteV1,
): Flow<ChannelJoinOutcome> = RejectedChannelFilter(this, networkId, normalize, invite)
