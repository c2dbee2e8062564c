/*
 * Maps a Settings flow to a DeliveryMode flow, emitting each settings value's deliveryMode in
 * order with no deduplication.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.prefs.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DeliveryModeFlow(
    private val source: Flow<Settings>,
) : Flow<DeliveryMode> {
    override suspend fun collect(collector: FlowCollector<DeliveryMode>) {
        source.collect { settings -> collector.emit(settings.deliveryMode) }
    }
}
