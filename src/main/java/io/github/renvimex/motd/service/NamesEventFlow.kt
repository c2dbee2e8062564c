/*
 * Narrows a stream of IRC events to the Names events alone, passing each one on unchanged and in
 * order and dropping all other events.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NamesEventFlow(
    private val upstream: Flow<IrcEvent>,
) : Flow<IrcEvent.Names> {
    override suspend fun collect(collector: FlowCollector<IrcEvent.Names>) {
        // Each collect starts a new upstream collection, which ends when upstream completes or the
        // collector cancels.
        upstream.collect { event ->
            if (event is IrcEvent.Names) {
                collector.emit(event)
            }
        }
    }
}
