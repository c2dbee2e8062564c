/*
 * Backs the settings screen of one stored network: it turns a NetworkEntity into editable form
 * state, checks a few free-text fields, and writes the form back as an entity. load picks the
 * network once. It then starts coroutines in viewModelScope that fill the state with the entity,
 * the avatar setting, the connection state, the resync running flag and the storage counts, and
 * all of them end when the ViewModel is cleared. The UI changes the form through edit and stores
 * it through save. save may stop halfway to ask how a bouncer root's child networks should follow
 * a login change. Connect, disconnect, delete, resync and the avatar actions act on the id set by
 * load.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.AvatarPrefs
import io.github.renvimex.motd.avatar.SelfAvatarSetting
import io.github.renvimex.motd.bouncer.parseZncLogin
import io.github.renvimex.motd.data.db.HistoryPruneDao
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.prefs.PresetEnrollmentPrefs
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.sync.HistorySyncOutcome
import io.github.renvimex.motd.data.sync.HistoryWindowFetcher
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.onboarding.AuthForm
import io.github.renvimex.motd.ui.onboarding.AuthMode
import io.github.renvimex.motd.ui.onboarding.ConnectionChoice
import io.github.renvimex.motd.ui.onboarding.NICKSERV_SYNTAXES
import io.github.renvimex.motd.ui.onboarding.ServerForm
import io.github.renvimex.motd.ui.onboarding.networkEntityOf
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A save that changes a bouncer root's login, waiting for the user: [mirrors] child networks copy it. */
data class BouncerIdentityChange(val pending: NetworkEntity, val mirrors: Int)

/**
 * The port becomes text for the form, and the other fields are passed as stored.
 */
internal fun NetworkEntity.toServerForm() = ServerForm(host, port.toString(), tls, nick, username, realname)

/**
 * The mode is chosen in this order: SASL PLAIN, then SASL EXTERNAL, then NickServ when a NickServ
 * password is stored, else none. A stored SASL password wins over a NickServ one for the single
 * password field, so an entity with both shows the SASL one. A missing NickServ syntax falls back
 * to the first entry of NICKSERV_SYNTAXES.
 */
internal fun NetworkEntity.toAuthForm() = AuthForm(
    mode = when {
        saslMechanism == SaslMechanism.PLAIN.name -> AuthMode.PLAIN
        saslMechanism == SaslMechanism.EXTERNAL.name -> AuthMode.EXTERNAL
        nickServPassword != null -> AuthMode.NICKSERV
        else -> AuthMode.NONE
    },
    username = saslUser.orEmpty(),
    password = saslPassword ?: nickServPassword.orEmpty(),
    certAlias = clientCertAlias,
    nickServSyntax = nickServIdentifySyntax ?: NICKSERV_SYNTAXES.first(),
    nickServRecovery = nickServRecoveryEnabled,
    serverPassword = serverPassword.orEmpty(),
)

/** Null for a usable `vless://uuid@host:port…` REALITY link. */
fun vlessLinkValidationError(link: String): String? {
    // Surrounding whitespace is trimmed first, and a string that java.net.URI rejects becomes
    // null, which is reported as not a vless link.
    val uri = runCatching { URI(link.trim()) }.getOrNull()
    return when {
        uri == null || uri.scheme != "vless" -> "Not a vless:// link"
        uri.userInfo.isNullOrBlank() -> "The link has no user id"
        uri.host.isNullOrBlank() || uri.port !in 1..65535 -> "The link has no host and port"
        else -> null
    }
}

/** Null for an away message IRC can carry: one line, at most [MAX_AWAY] characters (blank: none). */
fun initialAwayValidationError(message: String): String? =
    if ('\r' in message || '\n' in message || message.length > MAX_AWAY) "One line of at most $MAX_AWAY characters" else null

/**
 * A carriage return or line feed anywhere, or a length above this, fails the check. A message of
 * exactly this length passes, and an empty one is accepted.
 */
private const val MAX_AWAY = 300

/** The entity the form describes, on top of the stored [e]. */
internal fun NetworkSettingsUiState.toEntity(e: NetworkEntity): NetworkEntity {
    // Direct networks are rebuilt as a NETWORK choice and every other role as a BOUNCER choice.
    val form = networkEntityOf(if (e.role == NetworkRole.DIRECT) ConnectionChoice.NETWORK else ConnectionChoice.BOUNCER, server, auth)
    // For a ZNC bouncer, the parsed zncLogin replaces the user, password and server password that
    // the auth form produced, and SASL is set to NONE.
    val login = if (isZnc) {
        form.copy(saslMechanism = SaslMechanism.NONE.name, saslUser = zncLogin.saslUser, saslPassword = zncLogin.password, serverPassword = zncLogin.serverPassword)
    } else {
        form
    }
    // Id, role, parent, bouncer net id and ordering always come from the stored entity. Proxy host
    // and port are read from the form only in SOCKS5 mode, and the link only in EMBEDDED_REALITY
    // mode. In any other mode the stored values are carried over unchanged, so switching the mode
    // away and back keeps them. A blank name keeps the stored one, other blank text fields become
    // null, and a proxy port that is not a number becomes null.
    return login.copy(
        id = e.id, name = displayName.trim().ifBlank { e.name }, role = e.role, parentId = e.parentId, bouncerNetId = e.bouncerNetId,
        initialAwayMessage = initialAwayMessage.trim().ifBlank { null }, autoConnect = autoConnect, ordering = e.ordering,
        wsUrl = wsUrl.trim().ifBlank { null }, obfsMode = obfsMode,
        proxyHost = if (obfsMode == ObfsMode.SOCKS5) proxyHost.trim().ifBlank { null } else e.proxyHost,
        proxyPort = if (obfsMode == ObfsMode.SOCKS5) proxyPort.toIntOrNull() else e.proxyPort,
        obfsLink = if (obfsMode == ObfsMode.EMBEDDED_REALITY) obfsLink.trim().ifBlank { null } else e.obfsLink,
        nickServRecoverySequence = e.nickServRecoverySequence, pendingCredentialRequirements = e.pendingCredentialRequirements,
        restoreAutoConnect = e.restoreAutoConnect, serverIconUrl = e.serverIconUrl,
    )
}

@HiltViewModel
class NetworkSettingsViewModel @Inject constructor(
    private val networkRepository: NetworkRepository,
    internal val connectionManager: ConnectionManager,
    @Suppress("UNUSED_PARAMETER") presetEnrollmentPrefs: PresetEnrollmentPrefs,
    private val avatarPrefs: AvatarPrefs,
    internal val avatarController: AvatarController,
    private val bouncerKindPrefs: BouncerKindPrefs,
    private val historyPruneDao: HistoryPruneDao,
    private val windowFetcher: HistoryWindowFetcher,
) : ViewModel() {
    internal val _state = MutableStateFlow(NetworkSettingsUiState())
    val state: StateFlow<NetworkSettingsUiState> = _state.asStateFlow()
    /**
     * Stays 0 until load sets it, and every action reads it when its coroutine runs.
     */
    internal var networkId = 0L
        private set

    /** How each history resync of this network ended. */
    val resyncOutcomes: Flow<HistorySyncOutcome> = NetworkOutcomeMappedFlow(NetworkOutcomeFilteredFlow(connectionManager.historyResync.outcomes, this))

    fun load(id: Long) {
        // A repeated call with the same id, such as on recomposition, returns here so the
        // collectors below are not started twice.
        if (networkId == id) return
        networkId = id
        viewModelScope.launch { reload() }
        viewModelScope.launch { avatarPrefs.selfAvatar(id).collect(NetworkAvatarSettingCollector(this@NetworkSettingsViewModel)) }
        viewModelScope.launch { connectionManager.connectionStates.collect(NetworkConnectionStateCollector(this@NetworkSettingsViewModel, id)) }
        viewModelScope.launch { NetworkRunningWatcher(this@NetworkSettingsViewModel, connectionManager.historyResync.running, id).watch() }
        // Stored message counts and sync estimates are read once at load and again after every
        // resync outcome.
        viewModelScope.launch { resyncOutcomes.collect { refreshStorage() } }
        viewModelScope.launch { refreshStorage() }
    }

    private suspend fun reload() {
        // If the network no longer exists, the state is left untouched.
        val e = networkRepository.network(networkId) ?: return
        val parent = e.parentId?.let { networkRepository.network(it)?.name }
        // Only the exact kind string "znc" switches the form to the ZNC login fields.
        val znc = bouncerKindPrefs.kindFor(networkId) == "znc"
        // Every form field is reset from the stored entity, which discards unsaved edits, and any
        // pending bouncer login change is dropped.
        _state.update {
            it.copy(
                loaded = true, entity = e, displayName = e.name, wsUrl = e.wsUrl.orEmpty(), obfsMode = e.obfsMode,
                proxyHost = e.proxyHost.orEmpty(), proxyPort = e.proxyPort?.toString().orEmpty(), obfsLink = e.obfsLink.orEmpty(),
                server = e.toServerForm(), auth = e.toAuthForm(), initialAwayMessage = e.initialAwayMessage.orEmpty(),
                isZnc = znc, zncLogin = parseZncLogin(e.saslUser.orEmpty(), e.saslPassword.orEmpty()), autoConnect = e.autoConnect,
                parentName = parent, pendingBouncerIdentityChange = null,
            )
        }
    }

    private suspend fun refreshStorage() {
        val stored = historyPruneDao.networkRows(networkId)
        val estimates = windowFetcher.estimates(networkId)
        _state.update { it.copy(storedMessages = stored, syncEstimates = estimates) }
    }

    /**
     * update may run the transform more than once when writes race, so the transform should have
     * no side effects.
     */
    fun edit(transform: (NetworkSettingsUiState) -> NetworkSettingsUiState) = _state.update(transform)

    /**
     * Stores the form. A bouncer root's child networks copy its connection; when the login changes
     * the user first chooses whether they stay ([removeMirrors] false) or go (true).
     */
    fun save(removeMirrors: Boolean? = null) {
        val s = _state.value
        val e = s.entity ?: return
        // A pending change is saved as it was captured when the question was first asked, so edits
        // made while the question is open are left out. Without a pending change, nothing happens
        // unless canSave holds.
        val updated = s.pendingBouncerIdentityChange?.pending ?: if (s.canSave) s.toEntity(e) else return
        viewModelScope.launch {
            // Children come from one snapshot of the network list: those whose parentId is this
            // entity and whose role is BOUNCER_CHILD.
            val children = networkRepository.observeNetworks().first().filter { it.parentId == e.id && it.role == NetworkRole.BOUNCER_CHILD }
            // Only host, port, SASL user and server password count as the login. A change to TLS
            // or the SASL password alone never raises the question, though those fields are still
            // copied to children below.
            val identityChanged = listOf(updated.host, updated.port, updated.saslUser, updated.serverPassword) != listOf(e.host, e.port, e.saslUser, e.serverPassword)
            // Example: a root with two children has its host edited and is saved with no choice.
            // Nothing is stored, and BouncerIdentityChange(updated, 2) is published. The UI then
            // calls save(true) or save(false), which reuses that pending entity.
            if (e.role == NetworkRole.BOUNCER_ROOT && identityChanged && children.isNotEmpty() && removeMirrors == null) {
                _state.update { it.copy(pendingBouncerIdentityChange = BouncerIdentityChange(updated, children.size)) }
                return@launch
            }
            networkRepository.updateNetwork(updated)
            // With removeMirrors true, each child is deleted. Otherwise, including when the login
            // did not change, each child gets the root's host, port, TLS, auth and transport
            // fields and keeps all its other fields, such as its name.
            for (child in children) {
                if (removeMirrors == true) {
                    networkRepository.deleteNetwork(child.id)
                } else {
                    networkRepository.updateNetwork(
                        child.copy(
                            host = updated.host, port = updated.port, tls = updated.tls, saslMechanism = updated.saslMechanism, saslUser = updated.saslUser,
                            saslPassword = updated.saslPassword, serverPassword = updated.serverPassword, clientCertAlias = updated.clientCertAlias,
                            wsUrl = updated.wsUrl, obfsMode = updated.obfsMode, proxyHost = updated.proxyHost, proxyPort = updated.proxyPort, obfsLink = updated.obfsLink,
                        ),
                    )
                }
            }
            // Reloading refreshes the form from storage and clears the pending change.
            reload()
        }
    }

    /**
     * The next save builds the entity from the form again and can ask the question anew.
     */
    fun cancelIdentityChange() = _state.update { it.copy(pendingBouncerIdentityChange = null) }

    fun connect() = launchOnNetwork { connectionManager.connect(it) }

    fun disconnect() = launchOnNetwork { connectionManager.disconnect(it) }

    /**
     * onDeleted runs in the coroutine after the delete returns, not at the time of the call.
     */
    fun delete(onDeleted: () -> Unit) = launchOnNetwork {
        networkRepository.deleteNetwork(it)
        onDeleted()
    }

    fun openServerMessages(onOpen: (Long) -> Unit) = viewModelScope.launch { NetworkServerBufferOpener(this@NetworkSettingsViewModel, onOpen).open() }

    fun resync(depth: HistorySyncDepth) {
        // Does nothing when ConnectionManager has no client for the network.
        connectionManager.clientFor(networkId)?.let { connectionManager.historyResync.resync(networkId, it, depth) }
    }

    fun stopResync() = connectionManager.historyResync.cancel(networkId)

    /** Publishes the typed link (or clears the avatar with null) and remembers it. */
    fun publishAvatar(clear: Boolean) = launchOnNetwork { id ->
        val url = _state.value.avatarInput.trim().takeUnless { clear || it.isEmpty() }
        // The URL is null when clear is asked or the input is blank, so both clear the avatar. The
        // setting is stored only when publishing succeeded, as Set with the link or Cleared for
        // null. A failure leaves the stored setting as it was and sets avatarPublishError, which
        // the next success resets.
        val published = avatarController.publishSelfAvatar(id, url)
        if (published) avatarPrefs.setSelfAvatar(id, url?.let(SelfAvatarSetting::Set) ?: SelfAvatarSetting.Cleared)
        _state.update { it.copy(avatarPublishError = !published) }
    }

    /**
     * Only the stored setting changes, and nothing is published.
     */
    fun unmanageAvatar() = launchOnNetwork { avatarPrefs.setSelfAvatar(it, SelfAvatarSetting.Unmanaged) }

    /**
     * networkId is read when the coroutine runs, so each action targets the network set by the
     * last load.
     */
    private fun launchOnNetwork(block: suspend (Long) -> Unit) = viewModelScope.launch { block(networkId) }
}
