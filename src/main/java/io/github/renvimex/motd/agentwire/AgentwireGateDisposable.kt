/*
 * Disposal result for a composition effect that first detaches a lifecycle observer from its owner
 * and then disposes the foreground gate, undoing that effect's setup in this order.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import io.github.renvimex.motd.ui.chat.ChatForegroundLifecycleGate

private class AgentwireGateDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val gate: ChatForegroundLifecycleGate,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        gate.dispose()
    }
}
