/*
 * Tears down a camera preview when a Compose effect leaves composition, through Ref holders whose
 * contents other code also reads and writes.
 */
package io.github.renvimex.motd.ui.chat

import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

internal class CameraPreviewDisposable(
    private val disposed: Ref.BooleanRef,
    private val preview: Ref.ObjectRef<Preview?>,
    private val provider: Ref.ObjectRef<ProcessCameraProvider?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is set before unbinding, and is set even when nothing was bound.
        disposed.element = true
        // Unbinds only when both a preview and a provider are stored.
        preview.element?.let { bound -> provider.element?.unbind(bound) }
    }
}
