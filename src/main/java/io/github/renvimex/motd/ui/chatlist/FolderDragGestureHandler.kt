/*
 * Installs drag detection on a folder row and hands all three callbacks the same offset state.
 * Drag steps add to it, cancel clears it, and drag end reorders the folder by at most one position
 * and clears it. All three must share one MutableFloatState, or the end action would not see the
 * distance the drag steps recorded.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import io.github.renvimex.motd.data.db.ChatFolderEntity

internal class FolderDragGestureHandler(
    private val viewModel: FolderManagementViewModel,
    private val folder: ChatFolderEntity,
    private val dragOffset: MutableFloatState,
) : PointerInputEventHandler {
    @Suppress("AssignedValueIsNeverRead")
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragEnd = FolderDragEndAction(viewModel, folder, dragOffset),
            onDragCancel = FolderDragCancelAction(dragOffset),
            onDrag = FolderDragChangeAction(dragOffset),
        )
    }
}
