/*
 * Copies the root network's connection state into the view model's state, and on each change into
 * Ready it runs a background refresh and then a probe.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.FlowCollector

internal class RootStateCollector(
    private val rootNetworkId: Long,
    private val viewModel: BouncerNetworksViewModel,
) : FlowCollector<Map<Long, IrcClientState>> {
    override suspend fun emit(value: Map<Long, IrcClientState>) {
        // A map with no entry for the root id counts as Disconnected.
        val rootState = value[rootNetworkId] ?: IrcClientState.Disconnected
        // This must be read before the write below, or a new Ready state could never be detected.
        val wasReady = viewModel._state.value.rootState is IrcClientState.Ready
        viewModel._state.value = viewModel._state.value.copy(rootState = rootState)
        // Refresh and probe only when the root connection has just become ready
        if (rootState is IrcClientState.Ready && !wasReady) {
            viewModel.refreshInline(backgroundRefresh = true)
            viewModel.probeInline()
        }
    }
}
