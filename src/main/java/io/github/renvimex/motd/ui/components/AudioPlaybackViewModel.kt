package io.github.renvimex.motd.ui.components

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.audio.AudioPlaybackController
import javax.inject.Inject

@HiltViewModel
class AudioPlaybackViewModel @Inject constructor(
    private val controller: AudioPlaybackController,
) : ViewModel()
