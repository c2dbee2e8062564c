/*
 * Holds the rendered newest anchor at the largest non-null value emitted so far, using the
 * anchor's own ordering; null, equal or smaller values leave it unchanged.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.MutableState

import io.github.renvimex.motd.data.db.TimelineAnchor

import kotlinx.coroutines.flow.FlowCollector

internal class RenderedNewestAnchorCollector(
    private val renderedNewestAnchor: MutableState<TimelineAnchor?>,
) : FlowCollector<TimelineAnchor?> {
    override suspend fun emit(value: TimelineAnchor?) {
        val current = renderedNewestAnchor.value
        if (value != null && (current == null || value > current)) {
            renderedNewestAnchor.value = value
        }
    }
}
