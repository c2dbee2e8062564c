/*
 * Draws one member row of a lazy list at full opacity. The index picks the member from items. The
 * row is highlighted when matchesConfiguredNick accepts the member's nick against the state's
 * identity rules and friends. Clicks reach onMemberClick through a remembered
 * ChannelInfoMemberItemClick. Only placement is animated: the fade specs are null, so rows move
 * but do not fade in or out.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.prefs.matchesConfiguredNick
import io.github.renvimex.motd.ui.theme.MotdMotion

internal class ChannelInfoMemberItem(
    private val items: List<MemberEntity>,
    private val buffer: RoomEntity?,
    private val state: ChannelInfoUiState,
    private val onMemberClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val member = items[index]
        // networkId is null when there is no buffer.
        MemberRow(
            member = member,
            networkId = buffer?.networkId,
            highlighted = matchesConfiguredNick(state.identityRules, member.nick, state.friends),
            onClick = remember(onMemberClick, member) {
                ChannelInfoMemberItemClick(onMemberClick, member)
            },
            modifier = with(scope) {
                Modifier.animateItem(
                    fadeInSpec = null,
                    placementSpec = MotdMotion.rowPlacement,
                    fadeOutSpec = null,
                )
            },
        )
    }
}
