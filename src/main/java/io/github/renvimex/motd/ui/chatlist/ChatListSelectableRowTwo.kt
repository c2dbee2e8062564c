/*
 * Draws one lazy-list item by index with swiping turned off: it takes the row at that index,
 * resolves its presence, selection, active flag and sync indicator by bufferId, attaches fade and
 * placement animations, and passes it all to SelectableChatListRow. The data and callbacks come
 * from construction, and each composition reads them afresh except for the remembered archive
 * toggle.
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

// Lazy list item content for a chat row that cannot be swiped.
internal class ChatListSelectableRowTwo(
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
        // An index past the end of items throws IndexOutOfBoundsException, so the index must match
        // this list's size.
        val row = items[index]
        // A buffer with no entry in presence yields null, which is forwarded as the row's
        // presence.
        val state = presence[row.bufferId]
        val contains = selectedIds.contains(row.bufferId)
        val active = activeBufferId == row.bufferId
        // Buffers absent from syncIndicators get NONE, so a missing bufferId never yields a null
        // indicator.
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
        // Swiping is disabled here, while selection, tapping and the archive callback are still
        // passed through.
        SelectableChatListRow(
            row = row,
            presence = state,
            allowSwipe = false,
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
