/*
 * Watches each swipe-to-dismiss value and plays the archive threshold haptic when the change from
 * the previous value calls for it. The previous value lives in a shared Ref, so the collector
 * itself keeps no state.
 */
package io.github.renvimex.motd.ui.chatlist

import android.view.View
import androidx.compose.material3.SwipeToDismissBoxValue
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class ArchiveHapticCollector(
    private val previous: Ref.ObjectRef<SwipeToDismissBoxValue>,
    private val selectionActive: Boolean,
    private val view: View,
) : FlowCollector<SwipeToDismissBoxValue> {
    override suspend fun emit(value: SwipeToDismissBoxValue) {
        // Haptics only fire while the archive gesture is enabled (no selection in progress)
        if (shouldPerformArchiveSwipeHaptic(previous.element, value, !selectionActive)) {
            performArchiveThresholdHaptic(view)
        }
        // Saved whether or not the haptic fired, so each check compares against the value just
        // before it.
        previous.element = value
    }
}
