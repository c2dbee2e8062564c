/*
 * Holds the add-network form as one AddNetworkUiState flow and runs the save-and-test sequence
 * behind it. Setters replace one part of the state. connect() checks for plaintext and duplicates,
 * saves the network, records the bouncer kind and hands the new id to test(). test() connects and
 * waits for Ready or Failed. savedId carries that id across retry, saveAnyway and edit, and watch
 * holds the running test so a new test or an edit cancels the old one.
 */
package io.github.renvimex.motd.ui.settings.addnetwork

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.bouncer.ZncLoginForm
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.repo.normalizeHost
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.onboarding.AuthForm
import io.github.renvimex.motd.ui.onboarding.AuthMode
import io.github.renvimex.motd.ui.onboarding.ConnectionChoice
import io.github.renvimex.motd.ui.onboarding.ServerForm
import io.github.renvimex.motd.ui.onboarding.networkEntityOf
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Servers the form can start from; [CUSTOM] leaves the details to the user. */
enum class AddNetworkPreset(val host: String, val port: Int, val tls: Boolean) {
    LIBERA_TLS("irc.libera.chat", 6697, true),
    LIBERA_PLAIN("irc.libera.chat", 6667, false),
    /**
     * CUSTOM's empty host marks it as having no fixed server: applyPreset leaves the server form
     * alone for it, and the bouncer dialog skips presets with an empty host.
     */
    CUSTOM("", 6697, true),
}

data class AddNetworkUiState(
    val choice: ConnectionChoice = ConnectionChoice.NETWORK,
    val bouncerKind: String = "soju",
    val preset: AddNetworkPreset = AddNetworkPreset.CUSTOM,
    val server: ServerForm = ServerForm(),
    val auth: AuthForm = AuthForm(),
    val znc: ZncLoginForm = ZncLoginForm(),
    val plaintextWarning: Boolean = false,
    val duplicate: Boolean = false,
    val testing: Boolean = false,
    val failure: String? = null,
    /** The saved network, once connected (or kept after a failed test). */
    val doneId: Long? = null,
) {
    /**
     * True only for a bouncer of kind "znc". Switching back to NETWORK makes it false without
     * clearing bouncerKind.
     */
    val isZnc: Boolean get() = choice == ConnectionChoice.BOUNCER && bouncerKind == "znc"
    /**
     * For ZNC the znc form is checked instead of auth, so a valid server with an invalid auth form
     * still passes if the znc form is valid. It is also false while testing or after a failure.
     */
    val canConnect: Boolean get() = server.isValid && (if (isZnc) znc.isValid else auth.isValid) && !testing && failure == null
}

@HiltViewModel
class AddNetworkViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    private val connectionManager: ConnectionManager,
    @Suppress("UNUSED_PARAMETER") presetEnrollmentPrefs: PresetEnrollmentPrefs,
    private val bouncerKindPrefs: BouncerKindPrefs,
) : ViewModel() {
    private val _state = MutableStateFlow(AddNetworkUiState())
    val state: StateFlow<AddNetworkUiState> = _state.asStateFlow()
    /**
     * Id of the network saved by the last connect. It stays set after a successful test, and only
     * edit clears it.
     */
    private var savedId: Long? = null
    /**
     * The running test coroutine, cancelled by each new test and by edit.
     */
    private var watch: Job? = null

    fun setChoice(choice: ConnectionChoice) = _state.update {
        // Moving to BOUNCER while the auth mode is NONE switches the mode to PLAIN. Going back to
        // NETWORK leaves the mode as it is.
        it.copy(choice = choice, auth = if (choice == ConnectionChoice.BOUNCER && it.auth.mode == AuthMode.NONE) it.auth.copy(mode = AuthMode.PLAIN) else it.auth)
    }

    fun setBouncerKind(kind: String) = _state.update { it.copy(bouncerKind = kind) }

    fun applyPreset(preset: AddNetworkPreset) = _state.update {
        // A fixed preset overwrites host, port and tls but keeps the rest of the server form.
        // CUSTOM only records the choice, so the last preset's values stay for the user to edit.
        it.copy(preset = preset, server = if (preset == AddNetworkPreset.CUSTOM) it.server else it.server.copy(host = preset.host, port = "${preset.port}", tls = preset.tls))
    }

    fun setServer(server: ServerForm) = _state.update { it.copy(server = server) }

    fun setAuth(auth: AuthForm) = _state.update { it.copy(auth = auth) }

    fun setZnc(znc: ZncLoginForm) = _state.update { it.copy(znc = znc) }

    fun dismissDialogs() = _state.update { it.copy(plaintextWarning = false, duplicate = false) }

    /** Saves the network and connects it; a plaintext server and a network already listed ask first. */
    fun connect(plaintextConfirmed: Boolean = false, duplicateConfirmed: Boolean = false) {
        // The coroutine below works on this snapshot, that is, the form as it was when connect was
        // called.
        val s = _state.value
        if (!s.canConnect) return
        // This early return leaves testing false, so the plaintext dialog is the only visible
        // change.
        if (!s.server.tls && !plaintextConfirmed) return _state.update { it.copy(plaintextWarning = true) }
        // Setting testing before launching makes canConnect false at once, so a second tap returns
        // early instead of starting another save.
        _state.update { it.copy(plaintextWarning = false, duplicate = false, testing = true) }
        viewModelScope.launch {
            val host = normalizeHost(s.server.host)
            // The port is trimmed before toInt(), so " 6697 " becomes 6697. Text that is not a
            // number throws here.
            val port = s.server.port.trim().toInt()
            // Reads only the first emission of the network list. A network counts as known when a
            // row that is not a bouncer child has the same normalized host, the same port and the
            // same trimmed nick, ignoring case.
            val known = networkRepository.observeNetworks().first().any {
                it.role != NetworkRole.BOUNCER_CHILD && normalizeHost(it.host) == host && it.port == port && it.nick.equals(s.server.nick.trim(), ignoreCase = true)
            }
            // On a duplicate, nothing has been saved yet: testing is cleared and the duplicate
            // dialog is raised.
            if (known && !duplicateConfirmed) return@launch _state.update { it.copy(duplicate = true, testing = false) }
            var entity = networkEntityOf(s.choice, s.server, s.auth)
            // For ZNC the entity becomes DIRECT with SASL set to NONE, and the znc form supplies
            // saslUser, the password and the server password.
            if (s.isZnc) {
                entity = entity.copy(
                    role = NetworkRole.DIRECT, saslMechanism = SaslMechanism.NONE.name, saslUser = s.znc.saslUser,
                    saslPassword = s.znc.password, serverPassword = s.znc.serverPassword,
                )
            }
            val id = networkRepository.addNetwork(entity)
            savedId = id
            // The kind is stored under the new id for any bouncer choice, ZNC included.
            if (s.choice == ConnectionChoice.BOUNCER) bouncerKindPrefs.setKind(id, s.bouncerKind)
            test(id)
        }
    }

    /**
     * Does nothing when no network has been saved.
     */
    fun retry() {
        savedId?.let(::test)
    }

    /** Keeps the network that failed its test. */
    fun saveAnyway() = _state.update { it.copy(doneId = savedId) }

    /** Drops the network that failed its test and goes back to the form. */
    fun edit() {
        watch?.cancel()
        // Cancelling watch first keeps a late Ready or Failed from writing doneId or failure once
        // the form is back. With no saved id, the call stops after the cancel.
        val id = savedId ?: return
        savedId = null
        _state.update { it.copy(failure = null, testing = false) }
        // The delete runs in the background, after the form has already been made editable again.
        viewModelScope.launch { networkRepository.deleteNetwork(id) }
    }

    private fun test(id: Long) {
        _state.update { it.copy(testing = true, failure = null) }
        watch?.cancel()
        watch = viewModelScope.launch {
            connectionManager.connect(id)
            // Waits for the first map in which this id is Ready or Failed, then reads that entry.
            // Any other state, or a missing entry, keeps it waiting.
            val end = connectionManager.connectionStates.first { it[id] is IrcClientState.Ready || it[id] is IrcClientState.Failed }[id]
            _state.update {
                // Failed puts its reason into failure, which brings up retry, save anyway and
                // edit. Ready sets doneId, which the screen turns into onDone.
                if (end is IrcClientState.Failed) it.copy(testing = false, failure = end.reason) else it.copy(testing = false, doneId = id)
            }
        }
    }
}
