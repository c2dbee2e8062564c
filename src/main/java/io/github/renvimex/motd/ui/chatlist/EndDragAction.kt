/*
 * Wraps the commit callback and drag state holders as a () -> Unit, so invoking it runs endDrag
 * with exactly these arguments.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class EndDragAction(
    val onCommitNetworkOrder: (List<Long>) -> Unit,
    val dragOrderIds: MutableState<List<Long>?>,
    val draggedNetworkId: MutableState<Long?>,
    val dragStartRows: MutableState<List<DrawerRow>>,
    val dragTotal: MutableFloatState,
    val dragPassedExtent: MutableIntState,
) : () -> Unit {
    /**
     * Passes the holders, not their values, so endDrag sees the state as it is at call time.
     */
    override fun invoke() =
        endDrag(
            onCommitNetworkOrder,
            dragOrderIds,
            draggedNetworkId,
            dragStartRows,
            dragTotal,
            dragPassedExtent,
        )
}
