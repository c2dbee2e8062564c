/*
 * Forwards to the wrapped collector only states that are Ready; null and every other state are
 * dropped without emitting anything.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.FlowCollector

/** Collector that forwards only [IrcClientState.Ready] emissions. */
class ReadyStateFilterCollector(
    private val collector: FlowCollector<IrcClientState?>,
) : FlowCollector<IrcClientState?> {
    override suspend fun emit(value: IrcClientState?) {
        if (value is IrcClientState.Ready) {
            collector.emit(value)
        }
    }
}
