/*
 * Each collect collects the source again through a ReadyOrFailedStateFilterCollector, which
 * decides which client states reach the downstream collector.
 */
package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadyStateFlow(
    private val source: Flow<IrcClientState>,
) : Flow<IrcClientState> {
    override suspend fun collect(collector: FlowCollector<IrcClientState>) {
        source.collect(
            ReadyOrFailedStateFilterCollector(
                collector =
                    collector,
            ),
        )
    }
}
