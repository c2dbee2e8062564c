package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance

/** Passes on only the events of the filtered type from the source flow. */
class ReadMarkerCapabilityFlow(
    private val events: Flow<IrcEvent>,
) : Flow<IrcEvent> {
    /**
     * Each collect starts a fresh collection of the source, so every collector sees only
     * capability changes, never other events.
     */
    override suspend fun collect(collector: FlowCollector<IrcEvent>) {
        events.filterIsInstance<IrcEvent.ReadMarkerCapabilityChanged>().collect { event ->
            collector.emit(event)
        }
    }
}
