/*
 * Forwards every emitted buffer id, null included, straight into the foreground buffer tracker, so
 * collecting a flow keeps the tracker current.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.service.ForegroundBufferTracker
import kotlinx.coroutines.flow.FlowCollector

internal class ForegroundBufferCollector(
    private val tracker: ForegroundBufferTracker,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        tracker.set(value)
    }
}
