/*
 * On every change signal, under the controller's lock, clears an active reading or preview when
 * audio is no longer eligible or the foreground buffer is not the state's room.
 */
package io.github.renvimex.motd.audio

import kotlinx.coroutines.flow.FlowCollector

internal class ReadAloudStateCollector(
    private val controller: ReadAloudController,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        synchronized(controller.lock) {
            val roomId = controller._state.value.roomId
            if (
                (controller._state.value.enabled || controller._state.value.previewing) &&
                !controller.audioEligible()
            ) {
                controller.clear()
            } else if (
                roomId != null &&
                (controller._state.value.enabled || controller._state.value.previewing) &&
                controller.foreground.foregroundBufferId.value != roomId
            ) {
                controller.clear()
            }
        }
    }
}
