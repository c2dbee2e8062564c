/*
 * Stores each incoming read-aloud configuration on the controller while holding its lock, and
 * marks the selection and preferences as ready.
 */
package io.github.renvimex.motd.audio

import kotlinx.coroutines.flow.FlowCollector

internal class ReadAloudConfigCollector(
    private val controller: ReadAloudController,
) : FlowCollector<ReadAloudConfig> {
    override suspend fun emit(config: ReadAloudConfig) {
        synchronized(controller.lock) {
            val previous = controller._config.value.options
            // Only a config that differs from the stored options, arriving after a selection was
            // already ready, invalidates the old configuration.
            if (
                controller.selectionReady.value &&
                config != previous
            ) {
                controller.selectionReady.value = false
                controller.invalidateConfiguration()
            }
            controller._config.value = ReadAloudSelection(config)
            controller.selectionReady.value = true
            controller.preferencesReady.complete(Unit)
            // A pending cutover restarts reading once, and only if reading is enabled; the flag is
            // cleared either way.
            if (controller.configurationCutoverPending) {
                controller.configurationCutoverPending = false
                if (controller._state.value.enabled) controller.restart()
            }
        }
    }
}
