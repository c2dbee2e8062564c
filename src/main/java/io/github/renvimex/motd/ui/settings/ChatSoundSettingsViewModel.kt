package io.github.renvimex.motd.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.prefs.ChatSoundPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.service.AndroidChatSoundPlayer
import javax.inject.Inject

@HiltViewModel
class ChatSoundSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val chatSoundPrefs: ChatSoundPrefs,
    private val chatSoundPlayer: AndroidChatSoundPlayer,
) : ViewModel()
