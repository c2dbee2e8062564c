/*
 * Zeroes the shared folder drag offset when a drag is cancelled, without reordering anything.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.runtime.MutableFloatState

internal class FolderDragCancelAction(
    private val dragOffset: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        dragOffset.floatValue = 0f
    }
}
