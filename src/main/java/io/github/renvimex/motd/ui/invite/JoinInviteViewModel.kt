/*
 * Drives the join-from-invite screen. load decodes a payload and looks for a reusable direct
 * network, then proceed and connect move through nick entry and a plaintext warning. After that,
 * one coroutine pins the invite's certificate, adds or reuses the network, and waits until the
 * connection is Ready. It then opens a query buffer or joins the invite's channel. All progress
 * goes out through one JoinInviteUiState flow whose step tracks the stage, and any JoinFailure
 * along the way ends in FAILED with its message.
 */
package io.github.renvimex.motd.ui.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.CertTrustStore
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.prefs.OnboardingPrefs
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.repo.normalizeHost
import io.github.renvimex.motd.invite.JoinInvite
import io.github.renvimex.motd.invite.JoinInviteCodec
import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.invite.JoinInviteV2
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.service.ChannelJoinRejectionKind
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Limit on waiting for the channel join outcome after the join request is sent.
 */
private const val JOIN_TIMEOUT_MS = 20_000L

/**
 * Limit on reaching Ready, and it also covers the connect call itself.
 */
private const val READY_TIMEOUT_MS = 30_000L

// A direct network on the same host, port and TLS setting, whose credentials contain no '/'.
fun compatibleInviteNetwork(network: NetworkEntity, invite: JoinInvite): Boolean =
    network.role == NetworkRole.DIRECT &&
        normalizeHost(network.host) == normalizeHost(invite.host) &&
        network.port == invite.port &&
        network.tls == invite.tls &&
        network.saslUser?.contains('/') != true &&
        network.serverPassword?.contains('/') != true

/**
 * Order is REVIEW, then IDENTITY only for a new network, then CONNECTING, JOINING and READY;
 * FAILED comes from the join coroutine.
 */
enum class JoinInviteStep { REVIEW, IDENTITY, CONNECTING, JOINING, READY, FAILED }

data class JoinInviteUiState(
    val invite: JoinInvite? = null,
    val invalid: Boolean = false,
    val reuse: NetworkEntity? = null,
    val step: JoinInviteStep = JoinInviteStep.REVIEW,
    val nick: String = "",
    val plaintextWarning: Boolean = false,
    val networkId: Long? = null,
    val connectedNick: String? = null,
    val error: String? = null,
    val accountRequired: Boolean = false,
    val bufferId: Long? = null,
)

/**
 * connect turns only this exception type into the FAILED step, and accountRequired sets the
 * matching UI flag.
 */
private class JoinFailure(message: String?, val accountRequired: Boolean = false) : Exception(message)

@HiltViewModel
class JoinInviteViewModel @Inject constructor(
    private val networks: NetworkRepository,
    internal val buffers: BufferRepository,
    internal val connections: ConnectionManager,
    private val certs: CertTrustStore,
    private val enrollment: InviteEnrollmentStore,
    private val onboarding: OnboardingPrefs,
) : ViewModel() {
    private val _state = MutableStateFlow(JoinInviteUiState())
    val state = _state.asStateFlow()
    private var payload: String? = null
    /**
     * Holds the running join attempt, so a new connect can cancel it.
     */
    private var job: Job? = null

    /** Decodes the route's payload once; a payload the codec refuses leaves the screen on its error. */
    fun load(payload: String) {
        // Calling again with the same payload keeps the current progress instead of resetting the
        // screen.
        if (this.payload == payload) return
        this.payload = payload
        // A payload that makes the codec throw counts the same as one it rejects.
        val invite = runCatching { JoinInviteCodec.parse(payload) }.getOrNull()
        if (invite == null) {
            _state.value = JoinInviteUiState(invalid = true)
            return
        }
        _state.value = JoinInviteUiState(invite)
        viewModelScope.launch {
            // Checks only the first snapshot of the network list, and the nick is prefilled from a
            // reused network or left empty.
            val reuse = networks.observeNetworks().first().firstOrNull { compatibleInviteNetwork(it, invite) }
            _state.update { it.copy(reuse = reuse, nick = reuse?.nick.orEmpty()) }
        }
    }

    fun setNick(nick: String) = _state.update { it.copy(nick = nick) }

    /** From the review: a known network connects at once, a new one asks for a nick first. */
    fun proceed() {
        if (_state.value.reuse != null) connect() else _state.update { it.copy(step = JoinInviteStep.IDENTITY) }
    }

    /**
     * Always hides the warning, and only a positive answer retries with plaintext accepted.
     */
    fun decidePlaintext(proceed: Boolean) {
        _state.update { it.copy(plaintextWarning = false) }
        if (proceed) connect(plaintextAccepted = true)
    }

    fun connect(plaintextAccepted: Boolean = false) {
        val s = _state.value
        val invite = s.invite ?: return
        val nick = s.nick.trim()
        // A new network needs a nick that is non-empty after trimming and has no whitespace: " bob
        // " becomes "bob", while "bo b" stops here silently.
        if (s.reuse == null && (nick.isEmpty() || nick.any { it.isWhitespace() })) return
        // Only new networks without TLS get the warning, because a reused network skips it.
        if (!invite.tls && !plaintextAccepted && s.reuse == null) {
            _state.update { it.copy(plaintextWarning = true) }
            return
        }
        _state.update { it.copy(step = JoinInviteStep.CONNECTING, error = null, accountRequired = false) }
        // Cancelling the earlier attempt leaves its step alone, since only JoinFailure is caught
        // below.
        job?.cancel()
        job = viewModelScope.launch {
            try {
                join(invite, nick)
            } catch (e: JoinFailure) {
                _state.update { it.copy(step = JoinInviteStep.FAILED, error = e.message, accountRequired = e.accountRequired) }
            }
        }
    }

    private suspend fun join(invite: JoinInvite, nick: String) {
        // Pins the invite's hash only if host and port have no pin yet, so an existing pin is
        // never overwritten.
        val pin = invite.certSha256?.takeIf { certs.pinnedFor(invite.host, invite.port) == null }
        pin?.let { certs.pin(invite.host, invite.port, it) }
        // Searches again instead of trusting state.reuse, because load's search may not have
        // finished.
        val known = networks.observeNetworks().first().firstOrNull { compatibleInviteNetwork(it, invite) }?.id
        val id = known ?: networks.addNetwork(
                NetworkEntity(
                    name = invite.networkName ?: invite.host, role = NetworkRole.DIRECT, host = invite.host,
                    port = invite.port, tls = invite.tls, nick = nick, username = nick, realname = nick,
                ),
            )
        // Marks the network only when this call stored the pin.
        if (pin != null) enrollment.markImportedCertPin(id)
        onboarding.setCompleted()
        _state.update { it.copy(networkId = id) }
        // Connects only if the network is not already Ready, then takes the first value from the
        // state flow built for this id.
        val ready = withTimeoutOrNull(READY_TIMEOUT_MS) {
            if (connections.connectionStates.value[id] !is IrcClientState.Ready) connections.connect(id)
            ReadyStateFilterFlow(NetworkStateMapFlow(connections.connectionStates, id)).first()
        } as? IrcClientState.Ready
            ?: throw JoinFailure((connections.connectionStates.value[id] as? IrcClientState.Failed)?.reason)
        _state.update { it.copy(step = JoinInviteStep.JOINING, connectedNick = ready.nick) }
        // A V2 invite opens a query buffer for its nick, while a V1 invite joins its channel.
        val bufferId = when (invite) {
            is JoinInviteV2 -> connections.ensureQueryBuffer(id, invite.nick)
            is JoinInviteV1 -> joinChannel(id, invite)
        }
        if (known == null) enrollment.setAccountReminder(id, true) // a network the invite added has no account yet
        _state.update { it.copy(step = JoinInviteStep.READY, bufferId = bufferId) }
    }

    private suspend fun joinChannel(id: Long, invite: JoinInviteV1): Long {
        // Uses the client's ISUPPORT normalizer when a client exists and falls back to the default
        // identity rules otherwise.
        val normalize = connections.clientFor(id)?.isupport?.normalizer() ?: IrcIdentityRules().normalizer()
        invite.key?.let { enrollment.setChannelKey(id, invite.channel, it) }
        val result = coroutineScope {
            // UNDISPATCHED runs both waiters up to their first suspension, so they are already
            // waiting before the join request goes out.
            val joined = async(start = CoroutineStart.UNDISPATCHED) { awaitJoinedBufferId(id, normalize, invite) }
            val rejection = async(start = CoroutineStart.UNDISPATCHED) { awaitRejection(this@JoinInviteViewModel, id, normalize, invite) }
            try {
                // Any exception from the join request becomes a JoinFailure with its message, and
                // it escapes after the finally block.
                runCatching { connections.joinChannel(id, invite.channel, invite.key) }.onFailure { throw JoinFailure(it.message) }
                withTimeoutOrNull(JOIN_TIMEOUT_MS) { awaitJoinResult(joined, rejection) }
            } finally {
                // Both waiters are cancelled on every exit, because otherwise coroutineScope would
                // wait for them.
                joined.cancel()
                rejection.cancel()
            }
        }
        // A null result means the wait timed out, and a success carries the buffer id.
        return result?.getOrElse {
            // A failed result is treated as JoinRejected, and accountRequired is true only for the
            // ACCOUNT_REQUIRED kind.
            val outcome = (it as JoinRejected).outcome
            throw JoinFailure(outcome.reason, outcome.kind == ChannelJoinRejectionKind.ACCOUNT_REQUIRED)
        } ?: throw JoinFailure(null)
    }
}
