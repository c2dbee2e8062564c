/*
 * Presents a nullable settings flow as a non-null one: each collect runs the upstream through the
 * null-dropping collector, so null emissions are skipped.
 */
package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.prefs.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadAloudEligibleFilterFlow(
    private val upstream: Flow<Settings?>,
) : Flow<Settings> {
    override suspend fun collect(collector: FlowCollector<Settings>) {
        upstream.collect(ReadAloudEligibleFilterCollector(collector))
    }
}
