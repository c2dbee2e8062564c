package io.github.renvimex.motd.audio

import java.io.File

/**
 * Playback seam. [play] plays a single synthesized audio file, or stops early if [isCurrent] goes
 * false mid-play, and returns so the controller can advance to the next message.
 */
interface ReadAloudOutput {
    /** Play [file]; returns when the clip ends or [isCurrent] turns false. */
    suspend fun play(file: File, isCurrent: () -> Boolean)

    /**
     * Pause and resume act on the clip currently inside play.
     */
    fun pause()

    fun resume()

    /**
     * Stop should make play return so the controller is not left waiting.
     */
    fun stop()

    /** Fires when playback actually starts. */
    var onStarted: (() -> Unit)?

    /** Fires when playback is interrupted, with a message. */
    var onInterrupted: ((String) -> Unit)?
}
