package io.github.renvimex.motd.audio

/** Closes the active lease after the player has been released, if [session] is still current. */
internal fun AudioPlaybackControllerImpl.releasePlayback(session: Long) {
    if (session != generation) return
    // Captured before release so a lease installed meanwhile is not cleared below.
    val retiredLease = activeLease
    closeAudioLeaseAfterPlayerRelease(retiredLease) {
        controller?.let {
            it.stop()
            it.clearMediaItems()
        }
    }
    // Identity check: only clear the slot if it still holds the lease just closed.
    if (activeLease === retiredLease) activeLease = null
}
