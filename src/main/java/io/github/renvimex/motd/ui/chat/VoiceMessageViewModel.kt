package io.github.renvimex.motd.ui.chat

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.audio.AudioActivityTracker
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.audio.VoiceMessageSender
import io.github.renvimex.motd.audio.VoicePrefs
import io.github.renvimex.motd.audio.VoiceRecorder
import javax.inject.Inject

@HiltViewModel
class VoiceMessageViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val recorder: VoiceRecorder,
    private val sender: VoiceMessageSender,
    private val prefs: VoicePrefs,
    private val activityTracker: AudioActivityTracker,
    private val playbackController: AudioPlaybackController,
    private val transcriptionCalls: VoiceTranscriptionCalls,
) : ViewModel()
