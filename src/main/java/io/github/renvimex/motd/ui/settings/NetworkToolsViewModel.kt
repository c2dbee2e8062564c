/*
 * Holds the tools screen state for one network and turns its actions into repository calls or raw
 * IRC messages. load sets the network once, reads its name a single time, and keeps the ignore and
 * buffer lists in step with the repository. addIgnore and send record their outcome as a status
 * string resource, which stays until the next report replaces it.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.MuteBacklogSuppression
import io.github.renvimex.motd.data.db.NetworkBufferToolRow
import io.github.renvimex.motd.data.db.NetworkIgnoreEntity
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class NetworkToolsUiState(
    val networkName: String = "",
    val ignores: List<NetworkIgnoreEntity> = emptyList(),
    val buffers: List<NetworkBufferToolRow> = emptyList(),
    /** The last action's result, a `network_tools_status_*` string. */
    val status: Int? = null,
)

@HiltViewModel
class NetworkToolsViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val toolsRepository: NetworkIgnoreRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel() {
    private val _state = MutableStateFlow(NetworkToolsUiState())
    val state: StateFlow<NetworkToolsUiState> = _state.asStateFlow()
    private var networkId = 0L
    /**
     * Holds, per buffer, what muting set aside. It lives only in this ViewModel's memory, so an
     * unmute later in the same ViewModel's life can hand it back.
     */
    private val suppressions = mutableMapOf<Long, MuteBacklogSuppression?>()

    fun load(id: Long) {
        // A repeated id is ignored so that the collectors are not started twice.
        if (networkId == id) return
        networkId = id
        viewModelScope.launch { networkRepository.network(id)?.let { n -> _state.update { it.copy(networkName = n.name) } } }
        viewModelScope.launch { toolsRepository.observeIgnores(id).collect { rows -> _state.update { it.copy(ignores = rows) } } }
        viewModelScope.launch { toolsRepository.observeBuffers(id).collect { rows -> _state.update { it.copy(buffers = rows) } } }
    }

    fun addIgnore(pattern: String) = viewModelScope.launch {
        val added = toolsRepository.addIgnore(networkId, pattern).isSuccess
        report(if (added) R.string.network_tools_status_ignore_added else R.string.network_tools_status_ignore_failed)
    }

    fun setIgnoreEnabled(id: Long, enabled: Boolean) = viewModelScope.launch { toolsRepository.setIgnoreEnabled(id, enabled) }

    fun deleteIgnore(id: Long) = viewModelScope.launch { toolsRepository.deleteIgnore(id) }

    /** Muting keeps what it hid from the unread count, so unmuting gives it back. */
    fun setMuted(bufferId: Long, muted: Boolean) = viewModelScope.launch {
        val suppression = toolsRepository.setMuted(bufferId, muted)
        // Unmuting removes the entry and passes it to restoreMuteBacklog, or passes null when none
        // was kept.
        if (muted) suppressions[bufferId] = suppression else toolsRepository.restoreMuteBacklog(suppressions.remove(bufferId))
    }

    /** Sends one command; [required] are the parameters that must not be blank. */
    fun send(command: String, required: List<String>, optional: List<String> = emptyList()) {
        // The connection is checked before the fields, so a network without a client reports not
        // connected even when fields are blank.
        val client = connectionManager.clientFor(networkId) ?: return report(R.string.network_tools_status_not_connected)
        if (required.any(String::isBlank)) return report(R.string.network_tools_status_missing_fields)
        // Required values keep their position, blank optionals are dropped, and every value is
        // trimmed. For example, required [" nick ", "bye"] with optional [""] gives [nick, bye].
        val params = (required + optional.filter(String::isNotBlank)).map(String::trim)
        viewModelScope.launch {
            // Any exception thrown by the client becomes the failed status instead of ending the
            // coroutine.
            val sent = runCatching { client.send(IrcMessage(command, params)) }.isSuccess
            report(if (sent) R.string.network_tools_status_sent else R.string.network_tools_status_failed)
        }
    }

    /** MODE on [target], or on the own nick when it is blank. */
    fun sendMode(target: String, modes: String) {
        // The own nick is known only in the Ready state, and is empty otherwise.
        val self = (connectionManager.connectionStates.value[networkId] as? IrcClientState.Ready)?.nick.orEmpty()
        // A blank mode string becomes one empty parameter, so send reports missing fields rather
        // than sending MODE without modes. A blank target with no known nick does the same. For
        // example, target "" and modes "+i  +w" with nick n give MODE n +i +w.
        send("MODE", listOf(target.ifBlank { self }) + modes.trim().split(' ').filter(String::isNotEmpty).ifEmpty { listOf("") })
    }

    private fun report(status: Int) = _state.update { it.copy(status = status) }
}
