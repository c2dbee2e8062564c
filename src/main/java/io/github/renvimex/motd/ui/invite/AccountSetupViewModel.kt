/*
 * Drives account registration as a small state machine persisted as a draft in
 * InviteEnrollmentStore. create saves a draft with a random password and then registers through
 * the IRCv3 wire commands or a NickServ REGISTER. Registration either activates at once or waits
 * in AWAITING_VERIFICATION, and verify completes the provider's check. Activation rewrites the
 * network to SASL PLAIN with the draft credentials, reconnects and waits for the connection state.
 * Every user action goes through launchStep, which drops calls while busy and turns exceptions
 * into error text. Because each phase is saved before its step runs, load can resume a stored
 * draft and retry an interrupted activation.
 */
package io.github.renvimex.motd.ui.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.AccountEnrollmentDraft
import io.github.renvimex.motd.data.prefs.AccountEnrollmentPhase
import io.github.renvimex.motd.data.prefs.AccountEnrollmentProvider
import io.github.renvimex.motd.data.prefs.InviteEnrollmentStore
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.data.repo.normalizeHost
import io.github.renvimex.motd.irc.client.AccountRegistrationWire
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.SaslMechanism
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ConnectionManager
import java.security.SecureRandom
import java.util.Base64
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Upper bound on waiting for the reconnect. On timeout, activation gets a Failed state with an
 * empty reason, which the screen shows as the generic failure.
 */
private const val ACTIVATION_TIMEOUT_MS = 30_000L
/**
 * A NickServ reply must arrive within this time; otherwise withTimeout throws and launchStep shows
 * the exception's message as the error.
 */
private const val NICKSERV_TIMEOUT_MS = 20_000L

/**
 * The defaults show the spinner until load finishes. A null phase means the form and a null error
 * means no error, while an empty error string still counts as an error.
 */
data class AccountSetupUiState(
    val loading: Boolean = true,
    val provider: AccountEnrollmentProvider = AccountEnrollmentProvider.IRCV3,
    val account: String = "",
    val email: String = "",
    val code: String = "",
    val phase: AccountEnrollmentPhase? = null,
    val verificationUrl: String? = null,
    val busy: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val done: Boolean = false,
)

/** Registers an account on a network (draft/account-registration, or NickServ on Libera and OFTC), then signs in with SASL. */
@HiltViewModel
class AccountSetupViewModel @Inject constructor(
    private val networks: NetworkRepository,
    internal val connections: ConnectionManager,
    private val enrollment: InviteEnrollmentStore,
) : ViewModel() {
    /**
     * -1 means no network has been loaded; load returns early when asked for the same id again.
     */
    var networkId: Long = -1L
    private var returnChannel: String? = null
    private val _state = MutableStateFlow(AccountSetupUiState())
    val state = _state.asStateFlow()

    fun load(id: Long, channel: String?) {
        if (networkId == id) return
        networkId = id
        returnChannel = channel
        viewModelScope.launch {
            // first() suspends until the collector emits once; a null value means no draft is
            // saved for this network.
            val draft = flow<AccountEnrollmentDraft?> { enrollment.accountDrafts.collect(NetworkValueCollector(this, id)) }.first()
            // The cast throws ClassCastException unless the awaited state is Ready. The Ready nick
            // becomes the default account name.
            val ready = awaitNetworkState(id) as IrcClientState.Ready
            val host = networks.network(id)?.host?.let(::normalizeHost).orEmpty()
            // A saved draft keeps its provider. Otherwise the advertised capability picks IRCv3,
            // an oftc.net host picks OFTC, and anything else is treated as Libera; for example,
            // irc.oftc.net without the capability gives OFTC.
            val provider = draft?.provider ?: when {
                connections.clientFor(id)?.advertisedCaps?.containsKey("draft/account-registration") == true -> AccountEnrollmentProvider.IRCV3
                host.endsWith("oftc.net") -> AccountEnrollmentProvider.OFTC
                else -> AccountEnrollmentProvider.LIBERA
            }
            _state.update {
                it.copy(
                    loading = false, provider = provider, account = draft?.account ?: ready.nick, email = draft?.email.orEmpty(),
                    phase = draft?.phase, verificationUrl = draft?.verificationUrl,
                )
            }
            // A draft saved as ACTIVATING means the reconnect never finished, so activation is
            // resumed at once.
            if (draft?.phase == AccountEnrollmentPhase.ACTIVATING) retryActivation()
        }
    }

    fun setAccount(value: String) = _state.update { it.copy(account = value) }

    fun setEmail(value: String) = _state.update { it.copy(email = value) }

    fun setCode(value: String) = _state.update { it.copy(code = value) }

    /** Back to the form: the draft is forgotten and a new registration sends a new code. */
    fun restart() = launchStep {
        // The stored draft is cleared first, so a later load also starts from the form.
        enrollment.clearDraft(networkId)
        _state.update { it.copy(phase = null, code = "", verificationUrl = null) }
    }

    fun create() = launchStep {
        val s = _state.value
        // A blank e-mail becomes null, so it is left out of both the wire call and the NickServ
        // command.
        val email = s.email.trim().ifEmpty { null }
        // 18 random bytes encode to exactly 24 URL-safe Base64 characters with no padding. The
        // password therefore has no spaces and fits as one NickServ argument.
        val password = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(18).also(SecureRandom()::nextBytes))
        val draft = AccountEnrollmentDraft(networkId, s.provider, s.account.trim(), email, password)
        // The draft, password included, is stored before anything is sent, so later steps and a
        // relaunch use the same credentials.
        enrollment.saveDraft(draft)
        if (s.provider == AccountEnrollmentProvider.IRCV3) {
            onWire(draft, client().registerAccount(draft.account, email, password))
        } else {
            // With no e-mail the command becomes "REGISTER <password>", because trim drops the
            // trailing space.
            val reply = nickServ("REGISTER $password ${email.orEmpty()}".trim())
            val url = Regex("https?://\\S+").find(reply)?.value?.takeIf { s.provider == AccountEnrollmentProvider.OFTC }
            awaitVerification(draft.copy(verificationUrl = url), reply)
        }
    }

    /**
     * With no stored draft there is nothing to activate, and the step just ends.
     */
    fun retryActivation() = launchStep { draft()?.let { activate(it) } }

    fun verify() = launchStep {
        // With no stored draft verify does nothing, though busy is still set and then cleared.
        val draft = draft() ?: return@launchStep
        when (draft.provider) {
            AccountEnrollmentProvider.IRCV3 -> onWire(draft, client().verifyAccount(draft.account, _state.value.code.trim()))
            AccountEnrollmentProvider.LIBERA -> {
                // Libera's reply is shown as the message and activation follows; the sign-in
                // result decides the outcome.
                _state.update { it.copy(message = nickServ("VERIFY REGISTER ${draft.account} ${_state.value.code.trim()}")) }
                activate(draft)
            }
            // OFTC verification happens outside the app through the link, so this step only
            // activates.
            AccountEnrollmentProvider.OFTC -> activate(draft)
        }
    }

    /**
     * Maps the wire result: success activates, a verification request waits for a code, and
     * failure or disconnection becomes the error. A disconnect with no reason gives an empty
     * error, which is shown as the generic failure.
     */
    private suspend fun onWire(draft: AccountEnrollmentDraft, wire: AccountRegistrationWire) = when (wire) {
        is AccountRegistrationWire.Success -> activate(draft)
        is AccountRegistrationWire.VerificationRequired -> awaitVerification(draft, wire.message)
        is AccountRegistrationWire.Failure -> _state.update { it.copy(error = wire.description) }
        is AccountRegistrationWire.Disconnected -> _state.update { it.copy(error = wire.reason.orEmpty()) }
    }

    private suspend fun awaitVerification(draft: AccountEnrollmentDraft, message: String) {
        // The phase is persisted before the screen updates, so a relaunch returns to the code step
        // with the same link.
        enrollment.saveDraft(draft.copy(phase = AccountEnrollmentPhase.AWAITING_VERIFICATION))
        _state.update { it.copy(phase = AccountEnrollmentPhase.AWAITING_VERIFICATION, verificationUrl = draft.verificationUrl, message = message) }
    }

    /** Turns SASL on with the new account and reconnects; the draft stays until the network is Ready again. */
    private suspend fun activate(draft: AccountEnrollmentDraft) {
        // ACTIVATING is saved first so that load can resume activation if the process dies
        // mid-reconnect.
        enrollment.saveDraft(draft.copy(phase = AccountEnrollmentPhase.ACTIVATING))
        _state.update { it.copy(phase = AccountEnrollmentPhase.ACTIVATING) }
        // Runs reconnectWithSasl for the draft and takes the first resulting state.
        val state = flowOf(draft).reconnectNickMap(this) { reconnectWithSasl(it) }.first()
        // A state that fails the ready check leaves the draft in ACTIVATING, so the retry button
        // or a later load can try again. Only a Failed state contributes a reason.
        if (!activateSaslReadyPredicate(state)) {
            _state.update { it.copy(error = (state as? IrcClientState.Failed)?.reason.orEmpty()) }
            return
        }
        // The draft and the account reminder are cleared only after a successful sign-in.
        enrollment.clearDraft(networkId)
        enrollment.setAccountReminder(networkId, false)
        // Joins the channel using its stored key, if any. A failed join is ignored, so setup still
        // counts as done.
        returnChannel?.let { channel ->
            val key = enrollment.channelKeys.first()[enrollment.channelKeyId(networkId, channel)]?.key
            runCatching { connections.joinChannel(networkId, channel, key) }
        }
        _state.update { it.copy(done = true) }
    }

    /**
     * Disconnects before rewriting the network, so the next connect uses PLAIN with the draft
     * credentials. A missing network fails at once with an empty reason.
     */
    private suspend fun reconnectWithSasl(draft: AccountEnrollmentDraft): IrcClientState {
        val network = networks.network(networkId) ?: return IrcClientState.Failed("")
        connections.disconnect(networkId)
        networks.updateNetwork(network.copy(saslMechanism = SaslMechanism.PLAIN.name, saslUser = draft.account, saslPassword = draft.password))
        connections.connect(networkId)
        // Waits up to 30 s for the first state that passes the filter; on timeout it returns
        // Failed with an empty reason.
        return withTimeoutOrNull(ACTIVATION_TIMEOUT_MS) {
            ActivateSaslFilterFlow(ActivateSaslMappedFlow(connections.connectionStates, this@AccountSetupViewModel).filterNotNull()).first()
        } ?: IrcClientState.Failed("")
    }

    /**
     * Reads the stored drafts once and returns null when this network has none.
     */
    private suspend fun draft() = enrollment.accountDrafts.first()[networkId]

    /**
     * Throws when the network has no client; launchStep turns the null message into an empty
     * error, shown as the generic failure.
     */
    private fun client(): IrcClient = connections.clientFor(networkId) ?: throw IllegalStateException()

    /** Sends [command] to NickServ and returns its first reply. */
    private suspend fun nickServ(command: String): String = coroutineScope {
        val client = client()
        // An unlimited buffer keeps replies that arrive before receive starts instead of dropping
        // them.
        val replies = Channel<String>(Channel.UNLIMITED)
        // UNDISPATCHED subscribes before the command is sent, so a fast reply cannot be missed.
        val collecting = launch(start = CoroutineStart.UNDISPATCHED) {
            client.broadcastEvents.nickServMessages().nickServTextMessages().collect(replies.nickServResponseCollector())
        }
        client.send(IrcMessage("PRIVMSG", listOf("NickServ", command)))
        try {
            // Returns the first buffered reply. A timeout throws TimeoutCancellationException,
            // which launchStep shows as an error.
            withTimeout(NICKSERV_TIMEOUT_MS) { replies.receiveNickServResponse()(this) }
        } finally {
            // Stops listening on success, failure or timeout, so the collector does not outlive
            // the command.
            collecting.cancel()
        }
    }

    /**
     * Busy is checked and set before the coroutine launches, so a second tap during a step is
     * dropped. The previous error is cleared at the start of each step.
     */
    private fun launchStep(block: suspend () -> Unit) {
        if (_state.value.busy) return
        _state.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // A real cancellation is rethrown so a cleared view model stops, but a timeout is
                // reported like any other failure.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                _state.update { it.copy(error = e.message.orEmpty()) }
            } finally {
                // busy is cleared in every case, cancellation included, so the buttons never stay
                // locked.
                _state.update { it.copy(busy = false) }
            }
        }
    }
}
