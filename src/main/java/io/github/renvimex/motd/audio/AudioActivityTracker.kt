package io.github.renvimex.motd.audio

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether a voice message is being recorded, so that chat sounds stay silent meanwhile. */
@Singleton
class AudioActivityTracker @Inject constructor() {
    val recording = MutableStateFlow(false)
}
