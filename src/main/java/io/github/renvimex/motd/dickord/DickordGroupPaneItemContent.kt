/*
 * Draws one conversation row for a list index, in the shape of a lazy-list item content function
 * taking an item scope and an index. Each call reads the conversation at that index and passes it,
 * with the captured callbacks, to DickordConversationRow.
 */
package io.github.renvimex.motd.dickord

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DickordGroupPaneItemContent(
    private val items: List<DickordPortalConversation>,
    private val selectedGroup: DickordPortalGroup,
    private val selectedBufferId: Long?,
    private val onOpenConversation: (DickordPortalConversation) -> Unit,
    private val onConversationInfo: (DickordPortalConversation) -> Unit,
    private val onMarkRead: (DickordPortalConversation) -> Unit,
    private val onSetMuted: (DickordPortalConversation, Boolean) -> Unit,
    private val onSetPinned: (DickordPortalConversation, Boolean) -> Unit,
    private val onSetArchived: (DickordPortalConversation, Boolean) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws instead of drawing a row.
        val conversation = items[index]
        // A row counts as a direct message only when the selected group's key is "dms". It is
        // selected when its buffer id equals selectedBufferId.
        DickordConversationRow(
            conversation = conversation,
            isDm = selectedGroup.key == "dms",
            selected = selectedBufferId == conversation.row.bufferId,
            onClick = onOpenConversation,
            onInfo = onConversationInfo,
            onMarkRead = onMarkRead,
            onToggleMuted = onSetMuted,
            onTogglePinned = onSetPinned,
            onToggleArchived = onSetArchived,
        )
    }
}
