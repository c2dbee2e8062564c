/*
 * Drives the onboarding wizard through one MutableStateFlow of OnboardingState that every public
 * method updates. next and back move between steps; leaving HISTORY saves the history depth,
 * stores a network built by networkEntityOf and connects it, while a watcher mirrors that
 * network's connection state into the flow. When a bouncer reports the soju capability its
 * networks are listed once Ready, and finish stores and connects the selected ones as child
 * networks before marking setup complete. finish, retry and the bouncer calls return early until
 * startConnect has stored a network id.
 */
package io.github.renvimex.motd.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.prefs.OnboardingPrefs
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val SOJU_BOUNCER_CAP = "soju.im/bouncer-networks"

/** The entity a finished server and sign-in form describe. */
internal fun networkEntityOf(choice: ConnectionChoice, server: ServerForm, auth: AuthForm): NetworkEntity {
    val nick = server.nick.trim()
    // Only PLAIN and EXTERNAL map to SASL; NICKSERV and NONE connect without SASL, and the
    // NickServ fields are filled separately below.
    val sasl = when (auth.mode) {
        AuthMode.PLAIN -> SaslMechanism.PLAIN
        AuthMode.EXTERNAL -> SaslMechanism.EXTERNAL
        else -> SaslMechanism.NONE
    }
    // Credentials are kept only for the mode that uses them, so switching modes leaves no stale
    // secrets; an empty username or realname falls back to the nick and an empty server password
    // becomes null.
    return NetworkEntity(
        name = server.host.trim(),
        role = if (choice == ConnectionChoice.BOUNCER) NetworkRole.BOUNCER_ROOT else NetworkRole.DIRECT,
        host = server.host.trim(),
        port = server.port.trim().toInt(),
        tls = server.tls,
        nick = nick,
        username = server.username.trim().ifEmpty { nick },
        realname = server.realname.trim().ifEmpty { nick },
        saslMechanism = sasl.name,
        saslUser = auth.username.trim().takeIf { sasl == SaslMechanism.PLAIN },
        saslPassword = auth.password.takeIf { sasl == SaslMechanism.PLAIN },
        serverPassword = auth.serverPassword.ifEmpty { null },
        nickServPassword = auth.password.takeIf { auth.mode == AuthMode.NICKSERV },
        nickServIdentifySyntax = auth.nickServSyntax.takeIf { auth.mode == AuthMode.NICKSERV },
        nickServRecoveryEnabled = auth.mode == AuthMode.NICKSERV && auth.nickServRecovery,
        clientCertAlias = auth.certAlias.takeIf { sasl == SaslMechanism.EXTERNAL },
    )
}

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val connectionManager: ConnectionManager,
    @Suppress("UNUSED_PARAMETER") presetEnrollmentPrefs: PresetEnrollmentPrefs,
    private val onboardingPrefs: OnboardingPrefs,
    private val bouncerOperations: OnboardingBouncerOperations,
    private val settingsRepository: SettingsRepository,
    private val bouncerKindPrefs: BouncerKindPrefs,
) : ViewModel() {
    /**
     * Starts with checking = true so the screen can wait until init knows whether setup is already
     * done.
     */
    private val _state = MutableStateFlow(OnboardingState(checking = true))
    val state: StateFlow<OnboardingState> = _state.asStateFlow()

    private var networkId: Long? = null
    /**
     * The collector of connection states; each watchConnection replaces it and backing out of
     * CONNECT cancels it.
     */
    private var connectionJob: Job? = null

    init {
        viewModelScope.launch {
            // Setup counts as done if it was marked completed or any network already exists, so
            // users who already have networks skip the wizard.
            val done = onboardingPrefs.completed.first() || networkRepository.observeNetworks().first().isNotEmpty()
            val depth = settingsRepository.settings.first().historySyncDepth
            _state.update { it.copy(checking = false, finished = done, historyDepth = depth) }
        }
    }

    fun setChoice(choice: ConnectionChoice) = _state.update { it.copy(choice = choice) }

    fun setServer(server: ServerForm) = _state.update { it.copy(server = server) }

    fun setAuth(auth: AuthForm) = _state.update { it.copy(auth = auth) }

    fun setCertificate(alias: String?) = _state.update { it.copy(auth = it.auth.copy(certAlias = alias)) }

    fun setHistoryDepth(depth: HistorySyncDepth) = _state.update { it.copy(historyDepth = depth) }

    /** Moves one step on when the current step's form is valid; an unencrypted server asks first. */
    fun next() {
        val s = _state.value
        // canGoNext gates every step, so CONNECT reaches finish only once the client is Ready.
        if (!s.canGoNext) return
        when (s.step) {
            OnboardingStep.WELCOME -> go(OnboardingStep.CHOICE)
            OnboardingStep.CHOICE -> _state.update {
                // Choosing a bouncer turns a NONE sign-in into PLAIN so AUTH opens on SASL PLAIN;
                // a mode already chosen is kept.
                val auth = if (it.choice == ConnectionChoice.BOUNCER && it.auth.mode == AuthMode.NONE) it.auth.copy(mode = AuthMode.PLAIN) else it.auth
                it.copy(step = OnboardingStep.SERVER, auth = auth)
            }
            // Without TLS the step stays at SERVER; the warning is raised and decidePlaintext
            // either moves on or stays.
            OnboardingStep.SERVER -> if (s.server.tls) go(OnboardingStep.AUTH) else _state.update { it.copy(plaintextWarning = true) }
            OnboardingStep.AUTH -> go(OnboardingStep.HISTORY)
            OnboardingStep.HISTORY -> startConnect()
            OnboardingStep.CONNECT -> finish()
        }
    }

    fun back() {
        val s = _state.value
        if (s.step == OnboardingStep.WELCOME) return
        // Leaving CONNECT stops the state watcher; back itself does not delete the stored network
        // or disconnect it.
        if (s.step == OnboardingStep.CONNECT) connectionJob?.cancel()
        // Steps go back by ordinal, so the enum order must be the wizard order; from AUTH this
        // returns to SERVER.
        go(OnboardingStep.entries[s.step.ordinal - 1])
    }

    fun decidePlaintext(proceed: Boolean) = _state.update {
        it.copy(plaintextWarning = false, step = if (proceed) OnboardingStep.AUTH else it.step)
    }

    fun skip() {
        viewModelScope.launch {
            // The completed flag is written before finished is set, so init treats setup as done
            // on a later start.
            onboardingPrefs.setCompleted()
            _state.update { it.copy(finished = true) }
        }
    }

    fun retry() {
        val id = networkId ?: return
        _state.update { it.copy(stateHistory = emptyList(), bouncerNetworksState = BouncerDiscoveryState.Idle) }
        watchConnection(id)
        viewModelScope.launch { connectionManager.connect(id) }
    }

    fun toggleBouncerNetwork(id: String) = _state.update { s ->
        val loaded = s.bouncerNetworksState as? BouncerDiscoveryState.Loaded ?: return@update s
        s.copy(bouncerNetworksState = BouncerDiscoveryState.Loaded(loaded.rows.map { if (it.id == id) it.copy(selected = !it.selected) else it }))
    }

    fun showAddNetwork(show: Boolean) = _state.update { it.copy(addingNetwork = show, addNetworkName = "", addNetworkHost = "") }

    fun setAddNetworkName(name: String) = _state.update { it.copy(addNetworkName = name) }

    fun setAddNetworkHost(host: String) = _state.update { it.copy(addNetworkHost = host) }

    /** Asks the bouncer to add a network (an empty host is refused), then lists its networks again. */
    fun addBouncerNetwork() {
        val s = _state.value
        val id = networkId ?: return
        val host = s.addNetworkHost.trim()
        // A host containing whitespace is refused as well as an empty one.
        if (host.isEmpty() || host.any { it.isWhitespace() }) return
        val name = s.addNetworkName.trim().ifEmpty { host }
        val previous = s.bouncerNetworksState
        _state.update { it.copy(addingNetwork = false, bouncerNetworksState = BouncerDiscoveryState.Loading) }
        viewModelScope.launch {
            // bouncerRequest returns null on failure after setting Failed; on success the previous
            // list is put back first so loadBouncerNetworks can read its selections.
            if (bouncerRequest { bouncerOperations.addNetwork(id, name, host) } != null) {
                _state.update { it.copy(bouncerNetworksState = previous) }
                loadBouncerNetworks()
            }
        }
    }

    fun loadBouncerNetworks() {
        val id = networkId ?: return
        // Selections are read before Loading replaces the list, then reapplied by id to the fresh
        // rows; ids not seen before keep their default selected = true.
        val selected = (_state.value.bouncerNetworksState as? BouncerDiscoveryState.Loaded)?.rows?.associate { it.id to it.selected }.orEmpty()
        _state.update { it.copy(bouncerNetworksState = BouncerDiscoveryState.Loading) }
        viewModelScope.launch {
            // On failure bouncerRequest has already set Failed, so nothing more is done.
            val rows = bouncerRequest { bouncerOperations.listNetworks(id) } ?: return@launch
            _state.update { s ->
                s.copy(bouncerNetworksState = BouncerDiscoveryState.Loaded(rows.map { it.copy(selected = selected[it.id] ?: it.selected) }))
            }
        }
    }

    /** Imports the chosen bouncer networks, marks setup done and leaves. */
    fun finish() {
        val rootId = networkId ?: return
        if (_state.value.clientState !is IrcClientState.Ready) return
        viewModelScope.launch {
            // Without a Loaded list, as for a direct network, no child is added and setup is only
            // marked done.
            val rows = (_state.value.bouncerNetworksState as? BouncerDiscoveryState.Loaded)?.rows.orEmpty()
            val root = networkEntityOf(_state.value.choice, _state.value.server, _state.value.auth)
            rows.filter { it.selected }.forEach { row ->
                val child = root.copy(name = row.name, role = NetworkRole.BOUNCER_CHILD, parentId = rootId, bouncerNetId = row.id)
                connectionManager.connect(networkRepository.addNetwork(child))
            }
            onboardingPrefs.setCompleted()
            _state.update { it.copy(finished = true) }
        }
    }

    private fun go(step: OnboardingStep) = _state.update { it.copy(step = step) }

    private fun startConnect() {
        // Form values are read before the coroutine, so the stored network matches the form at the
        // moment HISTORY was left.
        val s = _state.value
        go(OnboardingStep.CONNECT)
        _state.update { it.copy(clientState = IrcClientState.Disconnected, stateHistory = emptyList(), bouncerNetworksState = BouncerDiscoveryState.Idle) }
        viewModelScope.launch {
            settingsRepository.setHistorySyncDepth(s.historyDepth)
            // A network stored by an earlier attempt, after going back, is deleted first so
            // repeated tries do not leave duplicates.
            networkId?.let { networkRepository.deleteNetwork(it) }
            val id = networkRepository.addNetwork(networkEntityOf(s.choice, s.server, s.auth))
            networkId = id
            watchConnection(id)
            connectionManager.connect(id)
        }
    }

    private fun watchConnection(id: Long) {
        connectionJob?.cancel()
        connectionJob = viewModelScope.launch {
            // A network missing from the map reads as Disconnected, and distinctUntilChanged drops
            // repeats so each change is recorded once.
            connectionManager.connectionStates.map { it[id] ?: IrcClientState.Disconnected }.distinctUntilChanged().collect { state ->
                _state.update {
                    // The replaced state joins the history unless it was Disconnected; starting
                    // from Disconnected, states A, B, then Ready leave a history of [A, B].
                    val history = if (it.clientState == IrcClientState.Disconnected) it.stateHistory else it.stateHistory + it.clientState
                    it.copy(clientState = state, stateHistory = history)
                }
                if (state is IrcClientState.Ready && _state.value.choice == ConnectionChoice.BOUNCER) onBouncerReady(id, state)
            }
        }
    }

    private suspend fun onBouncerReady(id: Long, ready: IrcClientState.Ready) {
        val kind = when {
            // The soju capability marks soju, any znc.in/ capability marks ZNC, otherwise the kind
            // is null; the kind is stored per network and only soju starts listing.
            SOJU_BOUNCER_CAP in ready.caps -> "soju"
            ready.caps.any { it.startsWith("znc.in/") } -> "znc"
            else -> null
        }
        bouncerKindPrefs.setKind(id, kind)
        if (kind == "soju") loadBouncerNetworks()
    }

    private suspend fun <T> bouncerRequest(block: suspend () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val message = when {
            // A lost connection comes first: if the client is no longer Ready, any error, even a
            // rejection, is reported as connection lost.
            _state.value.clientState !is IrcClientState.Ready -> R.string.onboarding_bouncer_connection_lost
            e is BouncerRequestRejected -> R.string.onboarding_bouncer_server_rejected
            else -> R.string.onboarding_bouncer_request_failed
        }
        _state.update { it.copy(bouncerNetworksState = BouncerDiscoveryState.Failed(message)) }
        null
    }
}
