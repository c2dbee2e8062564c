/*
 * Draws one member row of a lazy list. The index picks a member, and the member's nick is checked
 * against the configured identity rules and friends to decide whether the row is highlighted. The
 * row also animates when it appears, moves or is removed.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.prefs.matchesConfiguredNick
import io.github.renvimex.motd.ui.theme.MotdMotion

private class MemberItem(
    private val items: List<MemberEntity>,
    private val buffer: RoomEntity?,
    private val state: ChannelInfoUiState,
    private val onMemberClick: (MemberEntity) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, so the lazy list calling this needs items.size as its
        // item count.
        val member = items[index]
        MemberRow(
            member = member,
            networkId = buffer?.networkId,
            highlighted = matchesConfiguredNick(state.identityRules, member.nick, state.friends),
            onMemberClick = { onMemberClick(member) },
            modifier = with(scope) {
                Modifier.animateItem(
                    fadeInSpec = MotdMotion.microFadeIn,
                    placementSpec = MotdMotion.rowPlacement,
                    fadeOutSpec = MotdMotion.microFadeOut,
                )
            },
        )
    }
}
