/*
 * Exposes the diagnostics switch and an export of the diagnostic log to a document the user
 * picked. The screen reads diagnostics for the toggle and progress, calls export with the
 * document's Uri, and collects exportResults for the outcome.
 */
package io.github.renvimex.motd.ui.about

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

data class AboutDiagnosticsUiState(val enabled: Boolean = false, val exporting: Boolean = false)

@HiltViewModel
class AboutViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val diagnosticLogger: DiagnosticLogger,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val exporting = MutableStateFlow(false)
    /**
     * Combines the logger's flag with the local exporting flag. It stays subscribed for five
     * seconds after the last collector leaves and starts from the all-false default.
     */
    val diagnostics: StateFlow<AboutDiagnosticsUiState> = combine(diagnosticLogger.enabled, exporting, ::AboutDiagnosticsUiState)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AboutDiagnosticsUiState())
    /**
     * Buffered so send does not wait for a collector; receiveAsFlow delivers each outcome once
     * rather than replaying it.
     */
    private val results = Channel<Boolean>(Channel.BUFFERED)
    /** Whether each export reached its file. */
    val exportResults = results.receiveAsFlow()

    fun setEnabled(enabled: Boolean) = diagnosticLogger.setEnabled(enabled)

    fun export(uri: Uri) = viewModelScope.launch {
        exporting.value = true
        val written = runCatching {
            // Opened off the main thread in write-truncate mode; a null stream becomes an
            // IOException, so the export reports false.
            val output = withContext(ioDispatcher) { context.contentResolver.openOutputStream(uri, "wt") } ?: throw IOException("no output")
            diagnosticLogger.export(output)
        }.isSuccess
        exporting.value = false
        results.send(written)
    }
}
