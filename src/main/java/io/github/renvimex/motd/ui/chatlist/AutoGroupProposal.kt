/*
 * Bundles one suggested folder for a network: the chat rows it would hold, its prefix in
 * normalized and matched forms, a name and an icon.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.repo.FolderIconRef

data class AutoGroupProposal(
    val networkId: Long,
    val normalizedPrefix: String,
    val matchedPrefix: String,
    val suggestedName: String,
    val icon: FolderIconRef,
    val chats: List<ChatListRow>,
)
