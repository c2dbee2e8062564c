/*
 * Merges the search query with settings, networks, appearance and upload config into one screen
 * state, rebuilt whenever any input emits. setQuery is the only write path; every other input
 * comes from an injected source.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class SettingsHomeViewModel @Inject constructor(
    settingsRepository: SettingsRepository,
    networkRepository: NetworkRepository,
    appearancePrefs: AppearancePrefs,
    attachmentPrefs: AttachmentPrefs
) : ViewModel() {
    private val query = MutableStateFlow("")

    /**
     * combine emits only after all five flows have produced a value, so until then collectors see
     * the empty initial state.
     */
    val state: StateFlow<SettingsHomeUiState> = combine(
        query,
        settingsRepository.settings,
        networkRepository.observeNetworks(),
        appearancePrefs.config,
        attachmentPrefs.config
    ) { value, settings, networks, appearance, uploads ->
        SettingsHomeUiState(value, settings, networks, appearance, uploads)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = SettingsHomeUiState()
    )

    fun setQuery(value: String) {
        query.value = value
    }
}
