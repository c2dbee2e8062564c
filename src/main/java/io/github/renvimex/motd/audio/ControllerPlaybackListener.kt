/*
 * Pushes changes from the connected media controller into the shared state of
 * AudioPlaybackControllerImpl. State and playing-flag changes go through updateState. An error on
 * the active item stops the controller, clears its items and input, and marks the state as failed.
 */
package io.github.renvimex.motd.audio

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController

/** Mirrors playback changes from the platform controller into the reactive state model. */
internal class ControllerPlaybackListener(
    private val impl: AudioPlaybackControllerImpl,
    private val connected: MediaController,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        impl.updateState(connected)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        impl.updateState(connected)
    }

    override fun onPlayerError(error: PlaybackException) {
        // Errors for an item other than the active one are ignored, so a stale failure cannot
        // reset newer playback.
        if (connected.currentMediaItem?.mediaId != impl._state.value.activeId) return
        connected.stop()
        connected.clearMediaItems()
        impl.cleanupInput()
        impl._state.value =
            impl._state.value.copy(
                activeId = null,
                isBuffering = false,
                isPlaying = false,
                errorMessage = "Playback failed",
            )
        impl.syncPositionPolling()
    }
}
