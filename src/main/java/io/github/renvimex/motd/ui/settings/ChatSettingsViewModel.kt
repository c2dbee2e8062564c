package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.audio.AudioCacheStore
import io.github.renvimex.motd.audio.VoicePrefs
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.AvatarPrefs
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.ReplyPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import javax.inject.Inject

@HiltViewModel
class ChatSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val replyPrefs: ReplyPrefs,
    private val contentPreviewPrefs: ContentPreviewPrefs,
    private val voicePrefs: VoicePrefs,
    private val audioCacheStore: AudioCacheStore,
    private val avatarPrefs: AvatarPrefs,
    private val avatarController: AvatarController,
) : ViewModel()
