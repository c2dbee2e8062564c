package io.github.renvimex.motd.audio

/** Stops loading for [session] if it is still current and resets the playback fields of [current]. */
internal fun AudioPlaybackControllerImpl.cancelLoading(
    session: Long,
    current: AudioPlaybackState,
) {
    // A newer request bumps the generation; a stale cancel must not tear down the playback that
    // replaced it.
    if (session != generation) return
    controller?.let {
        it.stop()
        it.clearMediaItems()
    }
    cleanupInput()
    // Built from current rather than a fresh state, so fields other than playback ones survive.
    _state.value =
        current.copy(
            activeId = null,
            isBuffering = false,
            isPlaying = false,
            progressMs = 0L,
            durationMs = 0L,
            errorMessage = null,
        )
}
