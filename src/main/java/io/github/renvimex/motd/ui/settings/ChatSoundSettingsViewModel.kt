/*
 * Backs the chat sound settings by merging the on/off switch from the general settings with the
 * sound config from its own prefs store into one UI state. Each change is written back to
 * whichever store owns that value. Writes are launched in viewModelScope, so new values reach the
 * screen through the same flows rather than as return values, while previews go straight to the
 * player and leave stored settings alone.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.ChatSoundPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.service.AndroidChatSoundPlayer
import io.github.renvimex.motd.ui.nav.ChatSoundCue
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ChatSoundSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val chatSoundPrefs: ChatSoundPrefs,
    private val chatSoundPlayer: AndroidChatSoundPlayer,
) : ViewModel() {
    /**
     * Collection stops five seconds after the last subscriber leaves, so a quick configuration
     * change does not restart both upstream flows; until both have emitted, the default state is
     * shown.
     */
    val state: StateFlow<ChatSoundSettingsUiState> =
        combine(settingsRepository.settings, chatSoundPrefs.config) { settings, config -> ChatSoundSettingsUiState(settings.chatSoundsEnabled, config) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ChatSoundSettingsUiState())

    fun setEnabled(enabled: Boolean) = viewModelScope.launch { settingsRepository.update { it.copy(chatSoundsEnabled = enabled) } }

    /** A null [uri] goes back to the built-in sound. */
    fun setSound(cue: ChatSoundCue, uri: String?) = viewModelScope.launch {
        // Only SEND is checked, so any other cue writes the receive sound.
        chatSoundPrefs.update { if (cue == ChatSoundCue.SEND) it.copy(sendSoundUri = uri) else it.copy(receiveSoundUri = uri) }
    }

    fun setVolume(percent: Int) = viewModelScope.launch { chatSoundPrefs.update { it.copy(volumePercent = percent) } }

    fun preview(cue: ChatSoundCue) = chatSoundPlayer.preview(outgoing = cue == ChatSoundCue.SEND)

    fun stopPreviews() = chatSoundPlayer.stopPreviews()
}
