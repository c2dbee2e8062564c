/*
 * Loads a channel buffer once, looks up its network, and resolves the endpoint an invitee would
 * connect to. It then publishes a fresh UI state with any pinned certificate and stored channel
 * key. The link is derived inside the state on every read, so key edits and decisions update it
 * without extra work here. The key stays out of the link until requestIncludeKey has raised the
 * warning and decideIncludeKey(true) has confirmed it.
 */
package io.github.renvimex.motd.ui.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.CertTrustStore
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class CreateInviteUiState(
    val loaded: Boolean = false,
    val channel: String = "",
    val endpoint: InviteEndpoint? = null,
    val pin: String? = null,
    val key: String = "",
    val editingKey: Boolean = false,
    val includeKey: Boolean = false,
    val keyWarning: Boolean = false,
) {
    /** The invite link, with the key only once the user confirmed the warning. */
    val link: String?
        get() = endpoint?.let {
            // Trimmed before the check, so a key of only spaces counts as none. Example:
            // includeKey true and key "  s3 " puts "s3" in the invite; with includeKey false the
            // key is null.
            val key = key.trim().takeIf { includeKey && it.isNotEmpty() }
            // Encoding errors give a null link instead of throwing from a getter that composition
            // reads.
            runCatching { JoinInviteCodec.encode(JoinInviteV1(it.host, it.port, it.tls, channel, key, pin, it.networkName)) }.getOrNull()
        }
}

/** Builds the link and QR code that invite others into a channel. */
@HiltViewModel
class CreateInviteViewModel @Inject constructor(
    private val buffers: BufferRepository,
    private val networks: NetworkRepository,
    private val connections: ConnectionManager,
    private val endpointResolver: InviteEndpointResolver,
    private val certs: CertTrustStore,
    private val enrollment: InviteEnrollmentStore,
) : ViewModel() {
    private val _state = MutableStateFlow(CreateInviteUiState())
    val state = _state.asStateFlow()
    /**
     * The id last passed to load. It is set before the coroutine runs, so a repeat call for the
     * same id is ignored, even if that load is still running or gave up.
     */
    private var bufferId: Long? = null

    fun load(id: Long) {
        if (bufferId == id) return
        bufferId = id
        viewModelScope.launch {
            // first() takes a single snapshot. If the buffer or its network is missing, loaded
            // stays false and the screen stays blank.
            val buffer = buffers.observeBuffer(id).first() ?: return@launch
            val network = networks.network(buffer.networkId) ?: return@launch
            val endpoint = endpointResolver.resolve(network)
            val pin = endpoint?.takeIf { it.tls && !it.viaBouncer }?.let { certs.pinnedFor(it.host, it.port) }
            // Prefills the key remembered for this network and channel name; a missing entry
            // becomes an empty string below.
            val key = enrollment.channelKeys.first()[enrollment.channelKeyId(network.id, buffer.name)]?.key
            // Replaces the whole state, which resets the editing, include and warning flags to
            // false.
            _state.value = CreateInviteUiState(true, buffer.name, endpoint, pin, key.orEmpty())
        }
    }

    fun editKey() = _state.update { it.copy(editingKey = true) }

    /**
     * Any edit withdraws a confirmed key, so a changed key needs a new confirmation.
     */
    fun setKey(key: String) = _state.update { it.copy(key = key, includeKey = false) }

    /** Asks first: anyone who gets the link can join with the key. */
    fun requestIncludeKey() = _state.update { it.copy(keyWarning = true) }

    /**
     * Confirm, decline and dismissal all land here, and the warning closes in each case.
     */
    fun decideIncludeKey(include: Boolean) = _state.update { it.copy(keyWarning = false, includeKey = include) }
}
