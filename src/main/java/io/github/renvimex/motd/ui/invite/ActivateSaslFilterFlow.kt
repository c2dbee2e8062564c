/*
 * Filters a stream of client states down to Ready and Failed, so no other state reaches
 * downstream.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActivateSaslFilterFlow(
    private val flow: Flow<IrcClientState>,
) : Flow<IrcClientState> {
    override suspend fun collect(collector: FlowCollector<IrcClientState>) {
        // Each call collects the upstream flow anew through a fresh filtering collector.
        flow.collect(ActivateSaslFilteredCollector(collector))
    }
}
