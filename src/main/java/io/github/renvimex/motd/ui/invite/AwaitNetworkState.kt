package io.github.renvimex.motd.ui.invite

import io.github.renvimex.motd.irc.event.IrcClientState
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Collects this network's connection states from the manager's state map and returns the first
 * [IrcClientState.Ready] one.
 */
internal suspend fun AccountSetupViewModel.awaitNetworkState(networkId: Long): IrcClientState? {
    // first() cancels the upstream once a Ready state arrives; if the source completes without
    // one, it throws NoSuchElementException.
    return NetworkStateMapFlow(connections.connectionStates, networkId)
        .filter(::isReadyState)
        .first()
}
