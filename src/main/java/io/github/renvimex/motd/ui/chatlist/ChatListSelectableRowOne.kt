/*
 * Renders the lazy-list item at a given index: it reads that ChatListRow, looks up its presence,
 * selection, active and sync state by bufferId, adds item animations, and hands everything to
 * SelectableChatListRow with swiping allowed. Each call reads from the list, maps and callbacks
 * held since construction, and only the archive toggle is remembered across recompositions.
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

// Lazy list item content for a chat row that may be swiped.
internal class ChatListSelectableRowOne(
    private val items: List<ChatListRow>,
    private val presence: Map<Long, PresenceState>,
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
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException for an index outside items, so the lazy list must be
        // sized from this same list.
        val row = items[index]
        // Null when the buffer has no presence entry, and that null is passed on unchanged.
        val state = presence[row.bufferId]
        val contains = selectedIds.contains(row.bufferId)
        val active = activeBufferId == row.bufferId
        // A buffer missing from syncIndicators falls back to NONE, so bufferId 7 with no entry
        // shows NONE.
        val indicator = syncIndicators[row.bufferId] ?: ChatListSyncIndicator.NONE
        val modifier =
            with(scope) {
                Modifier.animateItem(
                    ChatListItemMotion.fadeInSpec,
                    placementSpec,
                    ChatListItemMotion.fadeOutSpec,
                )
            }
        val onArchive: () -> Unit =
            remember(onSetArchived, row, archiveMode) {
                ChatListArchiveToggle(onSetArchived, row, archiveMode)
            }
        SelectableChatListRow(
            row = row,
            presence = state,
            allowSwipe = true,
            multiNetwork = multiNetwork,
            onOpenBuffer = onOpenBuffer,
            archiveMode = archiveMode,
            selected = contains,
            active = active,
            selectionActive = selectionActive,
            onToggleSelection = onToggleSelection,
            onStartSelection = onStartSelection,
            onArchive = onArchive,
            modifier = modifier,
            syncIndicator = indicator,
        )
    }
}
