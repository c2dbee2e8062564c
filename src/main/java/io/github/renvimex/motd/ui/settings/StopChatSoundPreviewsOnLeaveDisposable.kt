/*
 * Compose effect result that, on dispose, detaches a lifecycle observer and then runs the stop
 * callback.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class StopChatSoundPreviewsOnLeaveDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val latestOnStopDelegate: State<() -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Reading the State here runs the newest callback, not one captured when the effect began.
        latestOnStopDelegate.value()
    }
}
