/*
 * Supplies the networks list screen with three flows: stored networks sorted by
 * NetworkEntityIdComparator, the bouncer kind of each network derived from that list, and live
 * connection states.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class NetworksSettingsViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val bouncerKindPrefs: BouncerKindPrefs,
    private val connectionManager: ConnectionManager,
) : ViewModel() {
    /**
     * WhileSubscribed(5_000) keeps the observation alive for five seconds after the last collector
     * leaves, so a quick configuration change does not restart it. The value is empty until the
     * first list arrives.
     */
    val networks: StateFlow<List<NetworkEntity>> = networkRepository.observeNetworks()
        .map { it.sortedWith(NetworkEntityIdComparator()) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** The bouncer software of each network that has one (soju, znc). */
    val kinds: StateFlow<Map<Long, String>> = networks
        .map { list -> list.mapNotNull { n -> bouncerKindPrefs.kindFor(n.id)?.let { n.id to it } }.toMap() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /**
     * A getter that returns the ConnectionManager flow itself, so this ViewModel keeps no state of
     * its own for it.
     */
    val states: StateFlow<Map<Long, IrcClientState>> get() = connectionManager.connectionStates
}
