/*
 * Draws one chat row of a lazy list from an index. It looks up the row in the captured list, wraps
 * it in a Box that carries the list's appear, move and disappear animation, and draws a
 * SelectableChatListRow. That row's presence, selection, active flag and sync indicator are all
 * looked up by the row's bufferId. Every input is fixed when the object is built, so new data
 * needs a new instance. The friend-query flag is always passed as false here.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.service.PresenceState

internal class ChatListBoxedRowItem(
    private val items: List<ChatListRow>,
    private val placementSpec: FiniteAnimationSpec<IntOffset>,
    private val presence: Map<Long, PresenceState>,
    private val multiNetwork: Boolean,
    private val onOpenBuffer: (Long) -> Unit,
    private val archiveMode: Boolean,
    private val selectedIds: Set<Long>,
    private val activeBufferId: Long?,
    private val selectionActive: Boolean,
    private val onToggleSelection: (Long) -> Unit,
    private val onStartSelection: (Long) -> Unit,
    private val onSetArchived: (Long, Boolean) -> Unit,
    private val syncIndicators: Map<Long, ChatListSyncIndicator>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must fall inside items, so the item count given to the lazy list has to match
        // this list's size.
        val row = items[index]
        Box(
            modifier = with(scope) {
                // animateItem is an extension on LazyItemScope, so it needs the scope passed into
                // invoke.
                Modifier.animateItem(
                    fadeInSpec = ChatListItemMotion.fadeInSpec,
                    placementSpec = placementSpec,
                    fadeOutSpec = ChatListItemMotion.fadeOutSpec,
                )
            },
            contentAlignment = Alignment.TopStart,
        ) {
            val rowPresence = presence[row.bufferId]
            val selected = row.bufferId in selectedIds
            // When no buffer is active (null), no row is marked active.
            val active = activeBufferId != null && row.bufferId == activeBufferId
            // Keyed on callback, row and mode, so the same lambda survives recomposition until one
            // of them changes. It flips the mode: in archive mode it unarchives (false), otherwise
            // it archives (true).
            val onArchive = remember(onSetArchived, row, archiveMode) {
                { onSetArchived(row.bufferId, !archiveMode) }
            }
            // A buffer with no sync-indicator entry shows NONE.
            SelectableChatListRow(
                row = row,
                presence = rowPresence,
                friendQuery = false,
                multiNetwork = multiNetwork,
                onOpenBuffer = onOpenBuffer,
                archiveMode = archiveMode,
                selected = selected,
                activeBuffer = active,
                selectionActive = selectionActive,
                onToggleSelection = onToggleSelection,
                onStartSelection = onStartSelection,
                onArchive = onArchive,
                indicator = syncIndicators[row.bufferId] ?: ChatListSyncIndicator.NONE,
            )
        }
    }
}
