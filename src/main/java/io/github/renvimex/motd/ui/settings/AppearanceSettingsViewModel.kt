/*
 * Shows the appearance settings by merging the general settings stream and the appearance
 * preference stream into one UI state, sends edits back to those two stores, and imports a custom
 * font. Each edit launches its own coroutine in the view model scope. A successful import writes
 * the font name and font choice before it sends its event. Import results go out as one-shot
 * events through a buffered channel rather than through the state.
 */
package io.github.renvimex.motd.ui.settings

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.fonts.CustomFontStore
import io.github.renvimex.motd.data.prefs.AppearancePrefs
import io.github.renvimex.motd.data.prefs.FontChoice
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What a custom font import came to. */
enum class CustomFontImportEvent { IMPORTED, FAILED }

@HiltViewModel
class AppearanceSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val appearancePrefs: AppearancePrefs,
    private val customFontStore: CustomFontStore,
) : ViewModel() {
    /**
     * The state stays at a default AppearanceSettingsUiState until both sources have emitted once.
     * WhileSubscribed(5_000) keeps the upstream collection alive for five seconds after the last
     * collector leaves, so a short gap such as a configuration change does not restart it.
     */
    val state: StateFlow<AppearanceSettingsUiState> =
        combine(settingsRepository.settings, appearancePrefs.config, ::AppearanceSettingsUiState)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppearanceSettingsUiState())

    /**
     * A buffered channel keeps events sent while nothing collects, and receiveAsFlow hands each
     * event to one collector only, so an import result shows once.
     */
    private val fontEvents = Channel<CustomFontImportEvent>(Channel.BUFFERED)
    val fontImportEvents = fontEvents.receiveAsFlow()

    /**
     * Read on each access and not observed, so callers see a newly imported file only when they
     * read this again; null while the store's file does not exist.
     */
    val customFont: File? get() = customFontStore.file.takeIf { it.exists() }

    fun updateSettings(transform: (Settings) -> Settings) = viewModelScope.launch { settingsRepository.update(transform) }

    fun updateAppearance(change: suspend AppearancePrefs.() -> Unit) = viewModelScope.launch { appearancePrefs.change() }

    fun importFont(uri: Uri) = viewModelScope.launch {
        if (customFontStore.import(uri)) {
            // The name is the last path segment cut after its last slash, for example a decoded
            // segment "primary:Fonts/Inter.ttf" gives "Inter.ttf"; a URI with no path stores null.
            appearancePrefs.setCustomFontName(uri.lastPathSegment?.substringAfterLast('/'))
            // Switched to the custom font only after the store reports the import succeeded; a
            // failed import leaves the name and choice as they were.
            appearancePrefs.setFontChoice(FontChoice.CUSTOM)
            fontEvents.send(CustomFontImportEvent.IMPORTED)
        } else {
            fontEvents.send(CustomFontImportEvent.FAILED)
        }
    }
}
