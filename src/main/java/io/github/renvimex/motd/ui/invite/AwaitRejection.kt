/*
 * Suspends until the first join outcome that passes the filter for this network and invite
 * arrives, compares names with the given normalizer, and returns that outcome cast to Rejected.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.service.ChannelJoinOutcome
import kotlinx.coroutines.flow.first

internal suspend fun awaitRejection(
    viewModel: JoinInviteViewModel,
    networkId: Long,
    normalize: (String) -> String,
    invite: JoinInviteV1,
): ChannelJoinOutcome.Rejected =
    viewModel
        .connections
        .channelJoinOutcomes
        .filterJoinRejection(networkId, normalize, invite)
        .first() as ChannelJoinOutcome.Rejected
