/*
 * Row handler that toggles archiving by passing a single-element list of bufferId and the opposite
 * of archiveMode.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ArchiveToggleAction6(
    private val onSetArchived: (Collection<Long>, Boolean) -> Unit,
    private val row: ChatListRow,
    private val archiveMode: Boolean,
) : () -> Unit {
    override fun invoke() {
        onSetArchived(listOf(row.bufferId), !archiveMode)
    }
}
