package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.FlowCollector

/** Collector that extracts this network's state from observed map emissions. */
class ReconnectStateMapCollector(
    private val collector: FlowCollector<IrcClientState?>,
    private val model: AccountSetupViewModel,
) : FlowCollector<Map<Long, IrcClientState>> {
    override suspend fun emit(value: Map<Long, IrcClientState>) {
        // model.networkId is read on every emission, so a later change to it takes effect on the
        // next map; missing keys emit null.
        collector.emit(value[model.networkId])
    }
}
