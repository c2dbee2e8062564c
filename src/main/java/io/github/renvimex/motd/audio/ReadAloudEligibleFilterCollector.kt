/*
 * Forwards each non-null settings value to the downstream collector and silently drops nulls, so
 * downstream only ever sees non-null settings.
 */
package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.prefs.Settings
import kotlinx.coroutines.flow.FlowCollector

class ReadAloudEligibleFilterCollector(
    private val downstream: FlowCollector<Settings>,
) : FlowCollector<Settings?> {
    override suspend fun emit(value: Settings?) {
        if (value != null) {
            downstream.emit(value)
        }
    }
}
