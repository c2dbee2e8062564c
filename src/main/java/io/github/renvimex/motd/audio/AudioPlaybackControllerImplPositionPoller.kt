/*
 * Refreshes playback state from the connected controller while an item is active.
 */
package io.github.renvimex.motd.audio

internal suspend fun AudioPlaybackControllerImpl.pollPosition() {
    if (_state.value.activeId == null) return
    controller?.let { updateState(it) }
}
