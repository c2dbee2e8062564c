/*
 * Supplies a pointer input handler whose only work is running a fresh ChatContentPointerEventLoop
 * inside awaitPointerEventScope.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private object ChatContentAwaitPointerHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope(ChatContentPointerEventLoop())
    }
}
