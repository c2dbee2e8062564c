/*
 * Waits until the invite's channel shows up among the network's joined channels, then returns that
 * channel's buffer id.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.invite.JoinInviteV1
import kotlinx.coroutines.flow.first

internal suspend fun JoinInviteViewModel.awaitJoinedBufferId(
    networkId: Long,
    normalize: (String) -> String,
    invite: JoinInviteV1,
): Long? {
    // The emitted set is discarded, because only the wait matters here.
    JoinedChannelNamesFilter(buffers.observeJoinedChannelNames(networkId), normalize, invite).first()
    return buffers.joinedBufferId(networkId, normalize(invite.channel))
}
