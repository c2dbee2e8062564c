package io.github.renvimex.motd.audio

import java.io.File

interface VoiceRecorder {
    /** Starts taking the microphone into a new file; throws when the microphone can't be opened. */
    fun start(config: VoiceConfig)

    /** Ends the recording and gives its file, or null when nothing was recorded. */
    fun stop(): File?

    fun cancel()
}
