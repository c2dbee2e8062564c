/*
 * Click callback that passes the captured folder's id to the supplied edit handler.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatFolderEntity

internal class FolderEditAction(
    private val onEdit: (Long) -> Unit,
    private val folder: ChatFolderEntity,
) : () -> Unit {
    override fun invoke() {
        onEdit(folder.id)
    }
}
