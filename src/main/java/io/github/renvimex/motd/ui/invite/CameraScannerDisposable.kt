/*
 * Clears the camera scanner effect: it flags the shared disposed marker, unbinds every use case
 * from any provider already stored, and empties the camera state.
 */
package io.github.renvimex.motd.ui.invite

import androidx.camera.core.Camera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class CameraScannerDisposable(
    private val disposed: Ref.BooleanRef,
    private val boundProvider: Ref.ObjectRef<ProcessCameraProvider?>,
    private val cameraDelegate: MutableState<Camera?>,
) : DisposableEffectResult {
    override fun dispose() {
        disposed.element = true
        // Nothing is unbound if no provider has been stored yet.
        boundProvider.element?.unbindAll()
        cameraDelegate.value = null
    }
}
