package io.github.renvimex.motd.audio

/** Stops playback and resets the whole state if [session] is still current. */
internal fun AudioPlaybackControllerImpl.dismiss(session: Long) {
    // Same generation guard as cancelLoading: only the session that started playback may dismiss
    // it.
    if (session != generation) return
    controller?.let {
        it.stop()
        it.clearMediaItems()
    }
    cleanupInput()
    _state.value = AudioPlaybackState()
}
