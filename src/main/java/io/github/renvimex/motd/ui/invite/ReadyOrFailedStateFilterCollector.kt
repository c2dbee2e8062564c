package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.FlowCollector

class ReadyOrFailedStateFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only terminal outcomes pass through; every other state is dropped silently.
        if (value is IrcClientState.Ready || value is IrcClientState.Failed) {
            collector.emit(value)
        }
    }
}
