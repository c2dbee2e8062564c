/*
 * When a drag ends, turns the accumulated vertical offset into at most one reorder step through
 * the view model, then clears the offset.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.runtime.MutableFloatState
import io.github.renvimex.motd.data.db.ChatFolderEntity

internal class FolderDragEndAction(
    private val viewModel: FolderManagementViewModel,
    private val folder: ChatFolderEntity,
    private val dragOffset: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // A vertical drag past 24 px moves the folder by one position.
        if (dragOffset.floatValue > 24f) {
            // A downward total of 30 px lands here and moves by +1. A 200 px drag still moves only
            // one step, and exactly 24 px moves nothing because the test is strict.
            viewModel.move(folder.id, 1)
        } else if (dragOffset.floatValue < -24f) {
            viewModel.move(folder.id, -1)
        }
        // Resetting here means the next drag starts from zero, whether or not a move happened.
        dragOffset.floatValue = 0f
    }
}
