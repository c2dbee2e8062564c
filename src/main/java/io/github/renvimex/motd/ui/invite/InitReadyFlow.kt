/*
 * Filters a client-state flow to Ready states only by routing each collection through a Ready-only
 * collector.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InitReadyFlow(
    private val flow: Flow<IrcClientState>,
) : Flow<IrcClientState> {
    override suspend fun collect(collector: FlowCollector<IrcClientState>) {
        // Collection keeps running after a Ready state, so several Ready values can arrive.
        flow.collect(InitReadyCollector(collector))
    }
}
