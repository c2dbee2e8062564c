/*
 * Exposes the content preview config as a state flow and forwards edits to ContentPreviewPrefs as
 * transforms.
 */
package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.attachment.AttachmentPrefs
import io.github.renvimex.motd.audio.VoicePrefs
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.AvatarPrefs
import io.github.renvimex.motd.data.prefs.ContentPreviewConfig
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SecuritySettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val contentPreviewPrefs: ContentPreviewPrefs,
    private val voicePrefs: VoicePrefs,
    private val avatarPrefs: AvatarPrefs,
    private val avatarController: AvatarController,
    private val attachmentPrefs: AttachmentPrefs,
) : ViewModel() {
    /**
     * Starts from a default ContentPreviewConfig until the prefs emit, and stays subscribed for
     * five seconds after the screen stops collecting.
     */
    val previews: StateFlow<ContentPreviewConfig> =
        contentPreviewPrefs.config.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ContentPreviewConfig())

    /**
     * The transform is passed on rather than applied to previews, so the screen's lambdas copy
     * whatever config update hands them.
     */
    fun updatePreviews(transform: (ContentPreviewConfig) -> ContentPreviewConfig) = viewModelScope.launch { contentPreviewPrefs.update(transform) }
}
