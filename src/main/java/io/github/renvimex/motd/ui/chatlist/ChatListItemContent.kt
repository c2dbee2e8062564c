/*
 * Renders one lazy-list chat row per index. It fetches the row and derives its presence, friend,
 * selection, active and sync flags from the shared collections. It then passes these flags and the
 * callbacks to SelectableChatListRow, binding only the archive toggle to the row.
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

/**
 * Renders one row in the main chat list. [selectedIds] marks the rows that are currently selected.
 */
internal class ChatListItemContent(
    private val items: List<ChatListRow>,
    private val presence: Map<Long, PresenceState?>,
    private val friends: Set<String>,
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
    /**
     * Called with the LazyItemScope receiver as its first argument and the item index as its
     * second.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // An index outside items throws, so the lazy list's item count must come from this same
        // list.
        val row = items[i]
        // Null both for a buffer with no entry and for a stored null.
        val state = presence[row.bufferId]
        val dm = isFriendQuery(row, friends)
        val isSelected = row.bufferId in selectedIds
        val isActive = row.bufferId == activeBufferId
        // Buffers missing from the map show no indicator.
        val syncIndicator = syncIndicators[row.bufferId] ?: ChatListSyncIndicator.NONE
        // The archive lambda is remembered per callback, row and mode, and it inverts the mode:
        // for example, when archiveMode is true it calls onSetArchived(id, false).
        SelectableChatListRow(
            row = row,
            presence = state,
            isFriendDm = dm,
            showNetwork = multiNetwork,
            onOpen = onOpenBuffer,
            archiveMode = archiveMode,
            isSelected = isSelected,
            isActiveContext = isActive,
            selectionActive = selectionActive,
            onToggleSelection = onToggleSelection,
            onStartSelection = onStartSelection,
            onToggleArchive = remember(onSetArchived, row, archiveMode) {
                { onSetArchived(row.bufferId, !archiveMode) }
            },
            modifier =
                with(scope) {
                    // animateItem needs the LazyItemScope receiver, hence the with(scope) wrapper.
                    Modifier.animateItem(
                        fadeInSpec = ChatListItemMotion.fadeInSpec,
                        placementSpec = placementSpec,
                        fadeOutSpec = ChatListItemMotion.fadeOutSpec,
                    )
                },
            syncIndicator = syncIndicator,
        )
    }
}
