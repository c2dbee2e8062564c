/*
 * Draws one member row of a lazy list at reduced opacity. The caller passes its LazyItemScope and
 * an index, and the index picks the member from items. The row sits in a Box that animates
 * fade-in, fade-out and placement with the MotdMotion specs and is drawn at 0.55 alpha. A click
 * goes through a ChannelInfoFadedMemberClick that is remembered for the current callback and
 * member.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.ui.theme.MotdMotion

internal class ChannelInfoFadedMemberItem(
    private val items: List<MemberEntity>,
    private val buffer: RoomEntity?,
    private val onMemberClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val member = items[index]
        Box(
            modifier = with(scope) {
                // animateItem is an extension on LazyItemScope, so it has to be built inside
                // with(scope).
                Modifier.animateItem(
                    fadeInSpec = MotdMotion.microFadeIn,
                    placementSpec = MotdMotion.rowPlacement,
                    fadeOutSpec = MotdMotion.microFadeOut,
                )
            }.alpha(alpha = 0.55f),
        ) {
            MemberRow(
                member = member,
                networkId = buffer?.networkId,
                highlighted = false,
                onClick = remember(onMemberClick, member) {
                    ChannelInfoFadedMemberClick(onMemberClick, member)
                },
            )
        }
    }
}
