/*
 * Draws one chat row of a lazy list from an index, without a wrapping Box. The animateItem
 * modifier goes straight onto SelectableChatListRow. Presence, selection, active state and sync
 * indicator are looked up by the row's bufferId in maps and sets captured at construction. The
 * friend-query flag comes from isFriendQuery with the captured friends set. The archive action is
 * remembered per row and mode, and it sets the archived flag to the opposite of archiveMode.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.service.PresenceState

internal class ChatListRowItem(
    private val items: List<ChatListRow>,
    private val presence: Map<Long, PresenceState>,
    private val friends: Set<Long>,
    private val selectedIds: Set<Long>,
    private val activeBufferId: Long?,
    private val syncIndicators: Map<Long, ChatListSyncIndicator>,
    private val placementSpec: FiniteAnimationSpec<IntOffset>,
    private val multiNetwork: Boolean,
    private val onOpenBuffer: (Long) -> Unit,
    private val archiveMode: Boolean,
    private val selectionActive: Boolean,
    private val onToggleSelection: (Long) -> Unit,
    private val onStartSelection: (Long) -> Unit,
    private val onSetArchived: (Long, Boolean) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items; the lazy list's count has to come from this same list.
        val row = items[index]
        // A row is active only when activeBufferId is non-null and equals its bufferId. A missing
        // indicator falls back to NONE.
        SelectableChatListRow(
            row = row,
            presence = presence[row.bufferId],
            friendQuery = isFriendQuery(row, friends),
            multiNetwork = multiNetwork,
            onOpenBuffer = onOpenBuffer,
            archiveMode = archiveMode,
            selected = row.bufferId in selectedIds,
            activeBuffer = activeBufferId != null && row.bufferId == activeBufferId,
            selectionActive = selectionActive,
            onToggleSelection = onToggleSelection,
            onStartSelection = onStartSelection,
            onArchive = remember(onSetArchived, row, archiveMode) {
                { onSetArchived(row.bufferId, !archiveMode) }
            },
            modifier = with(scope) {
                // The scope is the lazy item's own, so animateItem ties this row's animation to
                // its list slot.
                Modifier.animateItem(
                    fadeInSpec = ChatListItemMotion.fadeInSpec,
                    placementSpec = placementSpec,
                    fadeOutSpec = ChatListItemMotion.fadeOutSpec,
                )
            },
            indicator = syncIndicators[row.bufferId] ?: ChatListSyncIndicator.NONE,
        )
    }
}
