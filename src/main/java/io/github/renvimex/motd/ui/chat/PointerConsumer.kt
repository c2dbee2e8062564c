/*
 * Runs an endless pointer loop that marks each change consumed before later passes see it, ending
 * only when its coroutine is cancelled.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Swallows every pointer event in the initial pass.
internal class PointerConsumer {
    suspend fun AwaitPointerEventScope.consume() {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            event.changes.forEach { it.consume() }
        }
    }
}
