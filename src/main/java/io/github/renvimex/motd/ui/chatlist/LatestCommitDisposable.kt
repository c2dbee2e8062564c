/*
 * On dispose, commits a drag order that is still pending, reading both the order and the commit
 * callback from State at that moment so the latest values win; a null order commits nothing.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

internal class LatestCommitDisposable(
    val latestDragOrder: State<List<Long>?>,
    val latestCommit: State<(List<Long>) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        val draggedOrder = latestDragOrder.value
        if (draggedOrder != null) {
            latestCommit.value(draggedOrder)
        }
    }
}
