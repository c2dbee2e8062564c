/*
 * Adds the vertical part of each drag step to the shared offset, which the drag-end action later
 * compares against its threshold.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

internal class FolderDragChangeAction(
    private val dragOffset: MutableFloatState,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(
        change: PointerInputChange,
        dragAmount: Offset,
    ) {
        // Marks this pointer change as consumed, so other pointer handlers that check consumption
        // skip this movement.
        change.consume()
        dragOffset.floatValue += dragAmount.y
    }
}
