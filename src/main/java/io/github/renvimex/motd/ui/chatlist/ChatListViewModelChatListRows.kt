/*
 * Passes chat rows and the Long-keyed archive overrides to applyArchiveOverrides and returns its
 * result unchanged.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow

object ChatListViewModelChatListRows {
    suspend operator fun invoke(rows: List<ChatListRow>, overrides: Map<Long, Boolean>): List<ChatListRow> =
        applyArchiveOverrides(rows, overrides)
}
