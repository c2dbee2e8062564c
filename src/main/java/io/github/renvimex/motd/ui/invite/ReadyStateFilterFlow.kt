/*
 * Each collect wraps the caller's collector in a ReadyStateFilterCollector and collects the source
 * through it, so filtering happens per emission and nothing runs until collection.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every non-[IrcClientState.Ready] event from the source flow.
 */
class ReadyStateFilterFlow(
    private val source: Flow<IrcClientState?>,
) : Flow<IrcClientState?> {
    override suspend fun collect(collector: FlowCollector<IrcClientState?>) {
        source.collect(ReadyStateFilterCollector(collector))
    }
}
