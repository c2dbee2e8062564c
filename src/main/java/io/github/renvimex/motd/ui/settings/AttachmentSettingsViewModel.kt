/*
 * Exposes the stored paste backend configuration as a StateFlow and sends edits back through the
 * attachment preferences.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.attachment.PasteBackendConfig
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AttachmentSettingsViewModel @Inject constructor(
    private val prefs: AttachmentPrefs,
) : ViewModel() {
    /**
     * Upstream collection keeps running for 5000 ms after the last subscriber leaves, so short
     * gaps don't restart it. A default config is shown until the first stored value arrives.
     */
    val config: StateFlow<PasteBackendConfig> =
        prefs.config
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                PasteBackendConfig(),
            )

    /**
     * Runs in viewModelScope, so the write is cancelled if the view model is cleared, and the
     * launched Job is returned.
     */
    fun update(transform: (PasteBackendConfig) -> PasteBackendConfig) =
        viewModelScope.launch { prefs.updateConfig(transform) }
}
