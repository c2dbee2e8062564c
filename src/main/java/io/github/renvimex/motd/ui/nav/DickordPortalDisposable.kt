/*
 * Tears down a back stack entry's lifecycle subscription when the effect leaves composition: the
 * observer is removed from the entry's lifecycle first, then the gate is disposed.
 */
package io.github.renvimex.motd.ui.nav

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import io.github.renvimex.motd.ui.chat.ChatForegroundLifecycleGate

private class DickordPortalDisposable(
    private val entry: NavBackStackEntry,
    private val observer: LifecycleEventObserver,
    private val gate: ChatForegroundLifecycleGate,
) : DisposableEffectResult {
    override fun dispose() {
        // Removing the observer before disposing the gate means no further lifecycle events reach
        // it during teardown.
        entry.lifecycle.removeObserver(observer)
        gate.dispose()
    }
}
