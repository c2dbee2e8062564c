/*
 * Drives the bouncer control screen for one root network: it keeps a single UI state flow that the
 * panels read and turns their actions into BouncerServ commands, network listings and changes to
 * the app's child networks. bind must run first, because it sets the root id that every later call
 * uses and starts collecting connection states and the stored BouncerServ transcript. Commands go
 * through command, which lets only one run at a time through commandBusy, puts the answer in
 * replies and then runs a follow-up such as a reload. The suspend Inline variants let a caller
 * wait for the work, while the plain variants launch it in viewModelScope and return.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.bouncer.BouncerServCapabilities
import io.github.renvimex.motd.bouncer.BouncerServClient
import io.github.renvimex.motd.bouncer.BouncerServResult
import io.github.renvimex.motd.bouncer.ChannelCommandFields
import io.github.renvimex.motd.bouncer.flags
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Everything the bouncer screens show, replaced as a whole copy on each change. loading and
 * listFailed belong to the network listing, and commandBusy and replies belong to BouncerServ
 * commands. channelNetwork is the bouncer network that channel and per-network commands target,
 * and null means none was chosen.
 */
internal data class BouncerNetworksUiState(
    val rootState: IrcClientState = IrcClientState.Disconnected,
    val networks: List<BouncerNetRow> = emptyList(),
    val bouncerCapabilities: BouncerServCapabilities? = null,
    val tab: BouncerControlTab = BouncerControlTab.NETWORKS,
    val loading: Boolean = false,
    val listFailed: Boolean = false,
    val probeDismissed: Boolean = false,
    val commandBusy: Boolean = false,
    /** What BouncerServ answered to the last command of a panel. */
    val replies: List<String> = emptyList(),
    val channelNetwork: String? = null,
    val channels: List<BouncerChannelRow> = emptyList(),
    val transcript: List<BouncerTranscriptEntry> = emptyList(),
    val pendingUserDeletion: PendingUserDeletion? = null,
)

/** A bouncer network as the create and edit dialogs fill it; blank fields are left out. */
internal data class BouncerNetworkDraft(
    val name: String = "",
    val address: String = "",
    val nick: String = "",
    val password: String = "",
    val connectCommands: String = "",
    val saslPassword: String = "",
)

/** The token in soju's answer to `user delete <name>` that confirms the deletion. */
internal fun extractUserDeletionToken(username: String, replies: List<String>): String? =
    replies.firstNotNullOfOrNull { Regex("user delete ${Regex.escape(username)} ([^\\s\"'`]+)", RegexOption.IGNORE_CASE).find(it)?.groupValues?.get(1) }

/** The rows of a `channel status` answer: `#name [network]: state`. */
internal fun parseChannelStatus(replies: List<String>): List<BouncerChannelRow> = replies.filter { it.startsWith("#") || it.startsWith("&") }.map { line ->
    val status = line.substringAfter(": ", "")
    // The name ends at the first space or colon, so "#chat [libera]: detached" and "#chat:
    // detached" both give "#chat" with status "detached" and detached true. A line without ": "
    // gets an empty status and counts as not detached, and lines that start with neither # nor &
    // are dropped.
    BouncerChannelRow(line.substringBefore(' ').substringBefore(':'), status, status.contains("detached", ignoreCase = true))
}

/**
 * Created by Hilt; until bind is called it has no root, so every method works against root id 0.
 */
@HiltViewModel
class BouncerNetworksViewModel @Inject constructor(
    internal val networkRepository: NetworkRepository,
    private val connectionManager: ConnectionManager,
    private val bouncerServ: BouncerServClient,
    private val messageDao: MessageDao,
) : ViewModel() {
    /**
     * Every change goes through update, which applies the copy atomically, so coroutines that
     * change different fields at the same time don't lose each other's changes.
     */
    internal val _state = MutableStateFlow(BouncerNetworksUiState())
    internal val state: StateFlow<BouncerNetworksUiState> = _state
    /**
     * root stays 0 until bind, and because bind compares against it, a call to bind with id 0 does
     * nothing.
     */
    private var root = 0L
    /**
     * Decides whether refreshInline also adds and connects every bouncer network the app lacks.
     */
    private var importAll = false

    fun bind(rootNetworkId: Long, importAllByDefault: Boolean) {
        // A repeated call with the same root returns here, so it doesn't start a second pair of
        // collectors.
        if (root == rootNetworkId) return
        root = rootNetworkId
        importAll = importAllByDefault
        // Both collections are launched in viewModelScope, so they are cancelled together with the
        // view model.
        viewModelScope.launch { connectionManager.connectionStates.collect(RootStateCollector(rootNetworkId, this@BouncerNetworksViewModel)) }
        viewModelScope.launch { messageDao.observeBouncerTranscript(rootNetworkId).collect { updateTranscript(it) } }
    }

    private suspend fun rootEntity(): NetworkEntity? = networkRepository.network(root)

    /**
     * Takes one snapshot of the stored networks and keeps only the bouncer children of this root;
     * it does not keep observing them.
     */
    private suspend fun children() = networkRepository.observeNetworks().first().filter { it.parentId == root && it.role == NetworkRole.BOUNCER_CHILD }

    /** Lists the bouncer's networks (BOUNCER LISTNETWORKS); with import-all, binds the ones still missing. */
    suspend fun refreshInline(backgroundRefresh: Boolean = false) {
        // Without a client for the root nothing happens, and the loading flag is not set either.
        val client = connectionManager.clientFor(root) ?: return
        // A background refresh never sets loading, and a failure during it leaves listFailed
        // false.
        if (!backgroundRefresh) _state.update { it.copy(loading = true) }
        try {
            val listing = client.listBouncerNetworks()
            var rows = mergeBouncerRows(listing, children())
            val rootRow = rootEntity()
            if (importAll && rootRow != null) {
                // Each missing child is stored and then connected by its new id; children() is
                // read again below so that the rows carry the new ids.
                missingBouncerChildren(rootRow, rows, children()).forEach { connectionManager.connect(networkRepository.addNetwork(it)) }
                rows = mergeBouncerRows(listing, children())
            }
            _state.update { it.copy(networks = rows, loading = false, listFailed = false) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update { it.copy(loading = false, listFailed = !backgroundRefresh) }
        }
    }

    /** Asks BouncerServ which commands it offers; no answer leaves the set unverified. */
    suspend fun probeInline() {
        // probeDismissed is reset so that a new result is shown even after the user dismissed the
        // previous one.
        val capabilities = bouncerServ.probe(root) ?: BouncerServCapabilities(emptySet(), false)
        _state.update { it.copy(bouncerCapabilities = capabilities, probeDismissed = false) }
    }

    /**
     * refresh, probe and connectRoot launch their work in viewModelScope and return the Job
     * without waiting.
     */
    fun refresh() = viewModelScope.launch { refreshInline() }

    fun probe() = viewModelScope.launch { probeInline() }

    fun connectRoot() = viewModelScope.launch { connectionManager.connect(root) }

    fun dismissProbe() = _state.update { it.copy(probeDismissed = true) }

    internal fun selectTab(tab: BouncerControlTab) {
        // Replies are cleared so that an answer from one panel doesn't appear under another.
        // Opening Channels also reloads the list for the chosen network, unless a command is still
        // running.
        _state.update { it.copy(tab = tab, replies = emptyList()) }
        if (tab == BouncerControlTab.CHANNELS) loadChannels(_state.value.channelNetwork)
    }

    /** Shows the network in the app (a child network of the root) or takes it out. */
    internal fun toggleImport(row: BouncerNetRow) = viewModelScope.launch {
        // A row that already has a child network is removed locally, and nothing is added.
        if (row.childNetworkId != null) return@launch removeLocal(row)
        val rootRow = rootEntity() ?: return@launch
        // Only this row is passed, so only its child network is created and connected, even when
        // import-all is off.
        missingBouncerChildren(rootRow, listOf(row), children()).forEach { connectionManager.connect(networkRepository.addNetwork(it)) }
        refreshInline()
    }

    /** Runs one BouncerServ command; its answer goes to the panel, and a refusal that hints at another command set probes again. */
    private fun command(args: List<String>, display: String = args.joinToString(" "), onSuccess: suspend (BouncerServResult) -> Unit = {}) {
        // A second command while one is running is dropped without any message. The flag is set
        // before the launch so that a quick second call already sees it.
        if (_state.value.commandBusy) return
        _state.update { it.copy(commandBusy = true) }
        viewModelScope.launch {
            try {
                val result = bouncerServ.run(root, args, display)
                val replies = when (result) {
                    is BouncerServResult.Success -> result.replies
                    is BouncerServResult.Timeout -> result.replies
                    is BouncerServResult.Failed -> listOf(result.message)
                    is BouncerServResult.Disconnected -> emptyList()
                }
                _state.update { it.copy(replies = replies) }
                // The re-probe runs after replies are set and before the success follow-up.
                if (result.indicatesCapabilityDrift()) probeInline()
                runOnSuccess(result) { onSuccess(result) }
            } finally {
                // finally clears the flag on failure or cancellation as well, so the buttons don't
                // stay disabled.
                _state.update { it.copy(commandBusy = false) }
            }
        }
    }

    /**
     * Example: name "libera", address " irc.libera.chat ", blank nick and password, and
     * connectCommands "JOIN #a\n\nJOIN #b" give -name libera -addr irc.libera.chat
     * -connect-command "JOIN #a" -connect-command "JOIN #b". Blank fields are left out, values are
     * trimmed, and each non-blank line becomes its own flag pair.
     */
    private fun draftFlags(draft: BouncerNetworkDraft): List<String> = listOf(
        "-name" to draft.name, "-addr" to draft.address, "-nick" to draft.nick, "-pass" to draft.password,
    ).filter { it.second.isNotBlank() }.flatMap { listOf(it.first, it.second.trim()) } +
        draft.connectCommands.lines().filter(String::isNotBlank).flatMap { listOf("-connect-command", it.trim()) }

    /**
     * The display text names only the network, so flag values such as the password don't appear in
     * it. SASL is set only after the create succeeds, and then the list is reloaded.
     */
    internal fun createNetwork(draft: BouncerNetworkDraft) = command(listOf("network", "create") + draftFlags(draft), "network create ${draft.name}") {
        saslAfterSave(draft)
        refreshInline()
    }

    internal fun updateNetwork(row: BouncerNetRow, draft: BouncerNetworkDraft) = command(listOf("network", "update", row.name) + draftFlags(draft), "network update ${row.name}") {
        // A blank draft name means the network keeps its name, so the SASL command targets
        // row.name.
        saslAfterSave(draft.copy(name = draft.name.ifBlank { row.name }))
        refreshInline()
    }

    private suspend fun saslAfterSave(draft: BouncerNetworkDraft) {
        // Runs only when there is a SASL password and a nick. The nick is trimmed but the password
        // is sent as typed. The result is not checked, and the call runs inside command's busy
        // window.
        if (draft.saslPassword.isNotEmpty() && draft.nick.isNotBlank()) {
            bouncerServ.run(root, listOf("sasl", "set-plain", "-network", draft.name, draft.nick.trim(), draft.saslPassword), "sasl set-plain ${draft.name}")
        }
    }

    internal fun deleteNetwork(row: BouncerNetRow) = command(listOf("network", "delete", row.name)) {
        deleteFromBouncer(row)
        refreshInline()
    }

    fun loadChannels(network: String?) {
        _state.update { it.copy(channelNetwork = network) }
        // With network "libera" the command is channel status -network libera; with null it is
        // just channel status. channelNetwork is set even when a running command causes this call
        // to be dropped.
        command(listOf("channel", "status") + listOfNotNull(network?.let { "-network" }, network)) { result ->
            _state.update { it.copy(channels = parseChannelStatus((result as BouncerServResult.Success).replies)) }
        }
    }

    /**
     * The chosen network is added through networkFlag, and the list is reloaded once the update
     * succeeds.
     */
    fun updateChannel(name: String, fields: ChannelCommandFields) =
        command(listOf("channel", "update", name) + networkFlag() + fields.flags()) { reloadChannels() }

    fun deleteChannel(name: String) = command(listOf("channel", "delete", name) + networkFlag()) { reloadChannels() }

    private suspend fun reloadChannels() {
        val args = listOf("channel", "status") + networkFlag()
        // Called directly instead of through command, so the busy flag that its caller still holds
        // doesn't block it. Any result other than Success leaves the old list in place.
        val result = bouncerServ.run(root, args, args.joinToString(" "))
        if (result is BouncerServResult.Success) _state.update { it.copy(channels = parseChannelStatus(result.replies)) }
    }

    /** Joins a channel through the app's child network of the chosen bouncer network. */
    fun addChannel(name: String) = viewModelScope.launch {
        // Does nothing unless the selected network has an app child network.
        val child = _state.value.networks.firstOrNull { it.name == _state.value.channelNetwork }?.childNetworkId ?: return@launch
        runCatching { connectionManager.joinChannel(child, name.trim()) }.onFailure { e ->
            if (e is CancellationException) throw e
            // A failed join appears as the panel's reply, and cancellation is still passed up.
            _state.update { it.copy(replies = listOf(e.message ?: e.toString())) }
        }
    }

    /**
     * Only changes the target network; nothing is loaded.
     */
    fun pickNetwork(network: String?) = _state.update { it.copy(channelNetwork = network) }

    private fun networkFlag() = _state.value.channelNetwork?.let { listOf("-network", it) }.orEmpty()

    /** Account, admin and console commands: [args] as BouncerServ takes them; per-network ones carry the chosen network. */
    fun run(args: List<String>, perNetwork: Boolean = false) = command(if (perNetwork) args.take(2) + networkFlag() + args.drop(2) else args)

    /**
     * The first delete carries no token; requestUserDeletion receives the result and the username.
     */
    fun deleteUser(username: String) = command(listOf("user", "delete", username)) { requestUserDeletion(it, username) }

    fun confirmUserDeletion() {
        val pending = _state.value.pendingUserDeletion ?: return
        // pending is cleared before sending, so the dialog closes even if command drops the
        // request because it is busy.
        _state.update { it.copy(pendingUserDeletion = null) }
        command(listOf("user", "delete", pending.username, pending.token))
    }

    fun cancelUserDeletion() = _state.update { it.copy(pendingUserDeletion = null) }

    fun console(text: String) {
        // Follows the same one-at-a-time rule as command, but sends the trimmed raw text as one
        // string and doesn't put the result in replies. The console shows the transcript that bind
        // observes instead.
        if (text.isBlank() || _state.value.commandBusy) return
        _state.update { it.copy(commandBusy = true) }
        viewModelScope.launch {
            try {
                bouncerServ.run(root, text.trim())
            } finally {
                _state.update { it.copy(commandBusy = false) }
            }
        }
    }
}
