/*
 * Filters a stream of IRC events so the wrapped collector receives only NAMES replies and every
 * other event is dropped.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.FlowCollector

private class NamesFilterCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<IrcEvent> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: IrcEvent) {
        // The cast to T is unchecked, so T must be a supertype of IrcEvent.Names.
        if (value is IrcEvent.Names) collector.emit(value as T)
    }
}
