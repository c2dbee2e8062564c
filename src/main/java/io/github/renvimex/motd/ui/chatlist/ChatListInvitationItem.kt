/*
 * Draws one invitation of a lazy list from an index. It looks up the invitation and passes
 * InvitationListItem accept and ignore callbacks bound to that invitation, along with the list's
 * shared fade specs and the caller's placement spec. Nothing is kept between calls except what was
 * captured when the object was built.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

internal class ChatListInvitationItem(
    private val items: List<ChatListInvitation>,
    private val onAcceptInvitation: (ChatListInvitation) -> Unit,
    private val onIgnoreInvitation: (ChatListInvitation) -> Unit,
    private val placementSpec: FiniteAnimationSpec<IntOffset>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must fall inside items, or the lookup throws.
        val invitation = items[index]
        // Each bound callback is remembered per invitation, so its identity stays stable until the
        // callback or the invitation changes.
        InvitationListItem(
            invitation = invitation,
            onAccept = remember(onAcceptInvitation, invitation) { { onAcceptInvitation(invitation) } },
            onIgnore = remember(onIgnoreInvitation, invitation) { { onIgnoreInvitation(invitation) } },
            modifier = with(scope) {
                // animateItem needs the LazyItemScope receiver, so it is built inside with(scope).
                Modifier.animateItem(
                    fadeInSpec = ChatListItemMotion.fadeInSpec,
                    placementSpec = placementSpec,
                    fadeOutSpec = ChatListItemMotion.fadeOutSpec,
                )
            },
        )
    }
}
