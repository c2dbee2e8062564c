package io.github.renvimex.motd.audio

/**
 * Receives the combined room, enabled, playback and preview inputs; the body is empty because it
 * is used only as a change trigger.
 */
internal class ReadAloudCombineLambda : suspend (
    Long?,
    Boolean,
    AudioPlaybackState,
    Boolean,
) -> Unit {
    override suspend fun invoke(
        roomId: Long?,
        enabled: Boolean,
        playbackState: AudioPlaybackState,
        previewing: Boolean,
    ) {
        // Only signals that one of the inputs changed; the values themselves are ignored.
    }
}
