package io.github.renvimex.motd.ui.components

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.audio.AudioPlaybackRequest
import io.github.renvimex.motd.audio.AudioPlaybackState
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class AudioPlaybackViewModel @Inject constructor(
    private val controller: AudioPlaybackController,
) : ViewModel() {
    val state: StateFlow<AudioPlaybackState> = controller.state

    fun toggle(request: AudioPlaybackRequest) = controller.toggle(request)
}
