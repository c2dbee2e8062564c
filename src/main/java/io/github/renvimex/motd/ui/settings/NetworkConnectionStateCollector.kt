/*
 * Applies each map of per-network client states to the view model's state, keeping only this
 * network's entry (Disconnected when absent) and rechecking whether avatar publishing is available
 * for it.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.irc.event.IrcClientState

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkConnectionStateCollector(
    private val viewModel: NetworkSettingsViewModel,
    private val networkId: Long,
) : FlowCollector<Map<Long, IrcClientState>> {
    override suspend fun emit(map: Map<Long, IrcClientState>) {
        val current = viewModel._state.value
        viewModel._state.value = current.copy(
            connState = map[networkId] ?: IrcClientState.Disconnected,
            avatarPublishingAvailable = viewModel.avatarController.publishingAvailable(networkId),
        )
    }
}
