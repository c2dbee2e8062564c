/*
 * On each settings emission, re-checks whether the entity currently being read aloud is still
 * eligible, and clears the controller with a message when it is not.
 */
package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.prefs.Settings
import kotlinx.coroutines.flow.FlowCollector

internal class ReadAloudSettingsCollector(
    private val controller: ReadAloudController,
) : FlowCollector<Settings> {
    override suspend fun emit(settings: Settings) {
        // Takes generation and current entity together under the lock, so the later comparison
        // uses a consistent pair.
        val snapshot = synchronized(controller.lock) { controller.generation to controller._state.value.current }
        // Nothing is being read, so there is nothing to stop.
        val entity = snapshot.second ?: return
        if (!controller.eligible(entity)) {
            // Only clear if nothing changed while eligibility was being checked.
            synchronized(controller.lock) {
                if (controller.generation == snapshot.first && controller._state.value.current?.id == entity.id) {
                    controller.clear("Reading stopped because this sender is hidden from audio.")
                }
            }
        }
    }
}
