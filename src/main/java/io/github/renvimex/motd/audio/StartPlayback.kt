/*
 * Binds a prepared local audio lease to the media controller and starts playing it. The generation
 * is checked before and after awaiting the controller, because a newer session may start during
 * that suspension; a stale session throws CancellationException. Once the lease is handed off,
 * pendingLease is cleared and handedOff is set, so the caller can see that ownership moved.
 */
package io.github.renvimex.motd.audio

import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

/** Waits for the controller, hands the pending lease to the player and starts playback at [speed]. */
internal suspend fun AudioPlaybackControllerImpl.startPlayback(
    session: Long,
    pendingLease: Ref.ObjectRef<LocalAudioLease?>,
    attachment: AudioAttachment,
    request: AudioPlaybackRequest,
    networkName: String?,
    handedOff: Ref.BooleanRef,
    speed: Float,
) {
    if (session != generation) throw CancellationException("Playback was replaced.")
    val connected = controller ?: controllerReady.await()
    if (session != generation) throw CancellationException("Playback was replaced.")
    val lease = checkNotNull(pendingLease.element)
    val item =
        MediaItem.Builder()
            .setMediaId(attachment.playbackId)
            .setUri(Uri.fromFile(lease.file))
            .setMediaMetadata(request.mediaMetadata(networkName))
            .build()
    activeLease = handoffAudioLease(
        current = activeLease,
        replacement = lease,
        releasePlayer = {
            connected.stop()
            connected.clearMediaItems()
        },
    )
    pendingLease.element = null
    handedOff.element = true
    connected.setMediaItem(item)
    connected.prepare()
    // Speed is set after prepare and before play, so playback starts at the requested rate.
    connected.setPlaybackParameters(PlaybackParameters(speed))
    connected.play()
    updateState(connected)
}
