/*
 * Keeps the list of connected networks and a contact invite link for the selected one. load starts
 * one long-lived collector that joins the stored networks with live connection states. It keeps
 * only networks in the Ready state, takes the nick from that state, and republishes the whole UI
 * state each time the list changes. select and the collector both rebuild the link through link,
 * which resolves the endpoint, adds a certificate pin when one applies, and encodes a
 * JoinInviteV2.
 */
package io.github.renvimex.motd.ui.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.prefs.CertTrustStore
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.invite.JoinInviteV2
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class CreateContactInviteUiState(
    val loaded: Boolean = false,
    val networks: List<NetworkEntity> = emptyList(),
    val selected: Long? = null,
    val link: String? = null,
)

/** A link and QR code that open a conversation with the user's nick on one of the connected networks. */
@HiltViewModel
class CreateContactInviteViewModel @Inject constructor(
    private val networks: NetworkRepository,
    private val connections: ConnectionManager,
    private val endpointResolver: InviteEndpointResolver,
    private val certs: CertTrustStore,
) : ViewModel() {
    private val _state = MutableStateFlow(CreateContactInviteUiState())
    val state = _state.asStateFlow()
    /**
     * Set on the first load and never cleared, so a second call cannot start another collector.
     */
    private var job: Job? = null

    fun load(preferredNetworkId: Long?) {
        if (job != null) return
        // Stored before collecting so that the first emission can keep this choice if that network
        // is connected.
        _state.update { it.copy(selected = preferredNetworkId) }
        job = viewModelScope.launch {
            combine(networks.observeNetworks(), connections.connectionStates) { rows, states ->
                rows.mapNotNull { row -> (states[row.id] as? IrcClientState.Ready)?.let { row.copy(nick = it.nick) } }
            }.distinctUntilChanged().collect { connected ->
                val selected = _state.value.selected?.takeIf { id -> connected.any { it.id == id } } ?: connected.firstOrNull()?.id
                // Each emission replaces the networks and the link together, so the link always
                // matches a network in the current list.
                _state.update { it.copy(loaded = true, networks = connected, selected = selected, link = link(connected, selected)) }
            }
        }
    }

    /**
     * Launched because link suspends. The link is built from the networks already in the state, so
     * an id not in that list gives a null link.
     */
    fun select(id: Long) = viewModelScope.launch {
        _state.update { it.copy(selected = id, link = link(it.networks, id)) }
    }

    private suspend fun link(connected: List<NetworkEntity>, id: Long?): String? {
        val network = connected.firstOrNull { it.id == id } ?: return null
        val endpoint = endpointResolver.resolve(network) ?: return null
        // A pin is looked up only for TLS endpoints not reached through a bouncer; every other
        // invite carries a null pin.
        val pin = if (endpoint.tls && !endpoint.viaBouncer) certs.pinnedFor(endpoint.host, endpoint.port) else null
        // An encoding failure becomes a null link, so the screen hides the QR code and buttons
        // instead of crashing.
        return runCatching {
            JoinInviteCodec.encode(JoinInviteV2(endpoint.host, endpoint.port, endpoint.tls, network.nick, pin, endpoint.networkName))
        }.getOrNull()
    }
}
