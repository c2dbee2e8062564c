/*
 * Click action that moves the captured folder up one position by passing -1 to the view model.
 */
package io.github.renvimex.motd.ui.chatlist

import io.github.renvimex.motd.data.db.ChatFolderEntity

internal class FolderMoveUpAction(
    private val viewModel: FolderManagementViewModel,
    private val folder: ChatFolderEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.move(folder.id, -1)
    }
}
