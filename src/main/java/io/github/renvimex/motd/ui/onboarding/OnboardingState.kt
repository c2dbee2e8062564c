/*
 * Holds the immutable state of the onboarding wizard: the steps in their order, the server and
 * sign-in forms with their validity rules, and the progress of bouncer network discovery.
 * OnboardingState gathers these, and canGoNext picks which of them gates the current step.
 */
package io.github.renvimex.motd.ui.onboarding

import androidx.annotation.StringRes
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.irc.event.IrcClientState

enum class OnboardingStep { WELCOME, CHOICE, SERVER, AUTH, HISTORY, CONNECT }

enum class ConnectionChoice { NETWORK, BOUNCER }

enum class AuthMode { NONE, PLAIN, EXTERNAL, NICKSERV }

enum class StateIndicatorKind { READY, FAILED, BUSY }

/** IDENTIFY argument orders, stored by name in `NetworkEntity.nickServIdentifySyntax`. */
val NICKSERV_SYNTAXES = listOf("NICK_PASSWORD", "PASSWORD_NICK", "PASSWORD_ONLY")

/**
 * A token is non-blank and has no whitespace anywhere, so "irc.example.net" passes and "irc
 * example" fails.
 */
private fun String.isIrcToken() = isNotBlank() && none { it.isWhitespace() }

data class ServerForm(
    val host: String = "",
    val port: String = "6697",
    val tls: Boolean = true,
    val nick: String = "",
    val username: String = "",
    val realname: String = "",
) {
    /**
     * Fields are trimmed first; the port must parse as an Int in 1..65535, so "0", "70000" or
     * "abc" fail, the last because toIntOrNull gives null, which is not in the range.
     */
    val isValid: Boolean
        get() = host.trim().isIrcToken() && port.trim().toIntOrNull() in 1..65535 && nick.trim().isIrcToken()
}

data class AuthForm(
    val mode: AuthMode = AuthMode.NONE,
    val username: String = "",
    val password: String = "",
    val certAlias: String? = null,
    val nickServSyntax: String = NICKSERV_SYNTAXES.first(),
    val nickServRecovery: Boolean = false,
    val serverPassword: String = "",
) {
    val isValid: Boolean
        get() = when (mode) {
            AuthMode.NONE -> true
            // The password is checked with isNotEmpty, not isNotBlank, so a password made only of
            // spaces is accepted.
            AuthMode.PLAIN -> username.isNotBlank() && password.isNotEmpty()
            AuthMode.EXTERNAL -> certAlias != null
            // The syntax must be one of NICKSERV_SYNTAXES, so an unknown name blocks the step.
            AuthMode.NICKSERV -> password.isNotEmpty() && nickServSyntax in NICKSERV_SYNTAXES
        }
}

data class BouncerNetworkRow(val id: String, val name: String, val selected: Boolean)

sealed interface BouncerDiscoveryState {
    data object Idle : BouncerDiscoveryState
    data object Loading : BouncerDiscoveryState
    data class Loaded(val rows: List<BouncerNetworkRow>) : BouncerDiscoveryState
    /**
     * message is a string resource id that the view model picks for the failure reason.
     */
    data class Failed(@StringRes val message: Int) : BouncerDiscoveryState
}

/** Thrown by [OnboardingBouncerOperations] when the bouncer answers a request with a refusal. */
class BouncerRequestRejected(message: String?) : Exception(message)

data class OnboardingState(
    val step: OnboardingStep = OnboardingStep.WELCOME,
    val choice: ConnectionChoice = ConnectionChoice.NETWORK,
    val server: ServerForm = ServerForm(),
    val auth: AuthForm = AuthForm(),
    val historyDepth: HistorySyncDepth = HistorySyncDepth.MONTH,
    val plaintextWarning: Boolean = false,
    val clientState: IrcClientState = IrcClientState.Disconnected,
    val stateHistory: List<IrcClientState> = emptyList(),
    val bouncerNetworksState: BouncerDiscoveryState = BouncerDiscoveryState.Idle,
    val addingNetwork: Boolean = false,
    val addNetworkName: String = "",
    val addNetworkHost: String = "",
    /** True until it is known whether setup is needed at all. */
    val checking: Boolean = false,
    val finished: Boolean = false,
) {
    val canGoNext: Boolean
        get() = when (step) {
            OnboardingStep.SERVER -> server.isValid
            OnboardingStep.AUTH -> auth.isValid
            // CONNECT can only move on once the client is Ready; WELCOME, CHOICE and HISTORY
            // always may.
            OnboardingStep.CONNECT -> clientState is IrcClientState.Ready
            else -> true
        }
}
