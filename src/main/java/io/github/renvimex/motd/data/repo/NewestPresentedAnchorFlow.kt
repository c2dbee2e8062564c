/*
 * Cold flow that maps nullable timeline events to nullable anchors; each collect subscribes to
 * source and routes values through a fresh NewestPresentedAnchorCollector, so nothing is shared
 * between collectors.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NewestPresentedAnchorFlow(
    private val source: Flow<TimelineEventEntity?>,
) : Flow<TimelineAnchor?> {
    override suspend fun collect(collector: FlowCollector<TimelineAnchor?>) {
        source.collect(
            NewestPresentedAnchorCollector(
                unsafeFlow = collector,
            ),
        )
    }
}
