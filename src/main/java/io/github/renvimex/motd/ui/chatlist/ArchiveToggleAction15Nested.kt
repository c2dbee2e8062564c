/*
 * Row handler that toggles archiving by passing the row's buffer id alone and !archiveMode, so
 * archiveMode true sends false.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ArchiveToggleAction15Nested(
    private val onSetArchived: (Collection<Long>, Boolean) -> Unit,
    private val row: ChatListRow,
    private val archiveMode: Boolean,
) : () -> Unit {
    override fun invoke() {
        onSetArchived(listOf(row.bufferId), !archiveMode)
    }
}
