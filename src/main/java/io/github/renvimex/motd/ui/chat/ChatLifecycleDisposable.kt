package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes the lifecycle observer and disposes the foreground gate when the chat route leaves composition. */
class ChatLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val gate: ChatForegroundLifecycleGate,
) : DisposableEffectResult {
    /**
     * Runs when the chat route leaves composition; the observer is removed first so no lifecycle
     * event reaches the gate after it is disposed.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        gate.dispose()
    }
}
