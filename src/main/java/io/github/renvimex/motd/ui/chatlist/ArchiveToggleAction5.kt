/*
 * Handler for one row: it calls onSetArchived with only that row's buffer id and the negation of
 * archiveMode.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

private class ArchiveToggleAction5(
    private val onSetArchived: (Collection<Long>, Boolean) -> Unit,
    private val row: ChatListRow,
    private val archiveMode: Boolean,
) : () -> Unit {
    override fun invoke() {
        onSetArchived(listOf(row.bufferId), !archiveMode)
    }
}
