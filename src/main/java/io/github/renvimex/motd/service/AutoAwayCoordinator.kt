/*
 * Waits until the app has been hidden for the configured delay, then marks networks away, and
 * sends a bare AWAY to networks it marked once the app is visible again. A map from network id to
 * away text records which networks are away in their current session. Entries leave that map when
 * their network stops being Ready. Nothing is observed until start is called.
 */
package io.github.renvimex.motd.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.R
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Copies only the three auto-away fields out of Settings.
 */
fun autoAwayConfig(settings: Settings): AutoAwayConfig =
    AutoAwayConfig(
        enabled = settings.autoAwayEnabled,
        minutes = settings.autoAwayMinutes,
        message = settings.autoAwayMessage,
    )

/**
 * Marks the ready networks away once the app has stayed off screen for the configured minutes, and
 * back when it returns. A network that reconnects while the app stays hidden is marked away again.
 */
@Singleton
class AutoAwayCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val connections: ConnectionManager,
    private val settingsRepository: SettingsRepository,
    private val visibility: AppVisibility,
    internal val diagnostics: DiagnosticLogger,
    private val scope: CoroutineScope,
) {
    /** Networks this marked away. */
    var markers: Set<Long> = emptySet()

    /** Networks asked to go away while the app stays hidden. */
    var requested: Set<Long> = emptySet()

    /** Networks away by this app's AWAY in their current session, with its text. */
    private val away = MutableStateFlow<Map<Long, String>>(emptyMap())

    // collectLatest cancels the running block on each new distinct pair, so a return to screen or
    // a settings change aborts a pending delay or an ongoing marking pass.
    fun start() {
        scope.launch {
            combine(ObserveMapFlow(settingsRepository.settings), visibility.onScreen) { config, onScreen -> ObservePairFunction(config, onScreen) }
                .distinctUntilChanged()
                .collectLatest { (config, onScreen) ->
                    if (onScreen) return@collectLatest comeBack()
                    // When disabled, nothing is marked, though a return to screen still runs
                    // comeBack.
                    if (!config.enabled) return@collectLatest
                    delay(autoAwayDelayMillis(config.minutes))
                    val text = autoAwayText(config.message, context.getString(R.string.auto_away_default_message))
                    // Each connection-state emission drops away entries whose network is not
                    // Ready, so a reconnected network counts as not away and can be marked again.
                    val sessions = connections.connectionStates.onEach { states -> away.update { it.filterKeys { id -> states[id] is IrcClientState.Ready } } }
                    // This collect keeps running until collectLatest cancels it on the next
                    // change.
                    combine(sessions, away, ::Pair).collect(MarkAwayCollector(this@AutoAwayCoordinator, text))
                }
        }
    }

    private suspend fun comeBack() {
        // Only networks both marked by this coordinator and still away in their current session
        // get a bare AWAY, which ends away status.
        val back = autoBackTargets(markers, away.value.keys)
        // Both sets are cleared before sending, even if some sends fail.
        markers = emptySet()
        requested = emptySet()
        for (networkId in back) {
            // Send failures are swallowed, and the entry is removed whether or not the send
            // succeeded.
            runCatching { connections.clientFor(networkId)?.send(IrcMessage("AWAY")) }
            away.update { it - networkId }
        }
        if (back.isNotEmpty()) diagnostics.record("away", "auto_back_sent") { mapOf("networks" to back.size) }
    }

    suspend fun writeAway(networkId: Long, text: String) {
        val client = connections.clientFor(networkId) ?: return
        // The network is recorded as away only if send did not throw; a missing client leaves the
        // map unchanged.
        if (runCatching { client.send(IrcMessage("AWAY", listOf(text))) }.isSuccess) away.update { it + (networkId to text) }
    }
}
