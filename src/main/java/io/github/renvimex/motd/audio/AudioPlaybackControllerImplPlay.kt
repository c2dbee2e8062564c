/*
 * Runs the body of a play request. It loads a stored waveform, looks up the network name and turns
 * the request into a local audio lease while reporting preparation progress. It then hands the
 * lease to startPlayback on the main thread. Between steps it compares its session with
 * generation, so a replaced request stops writing state. Any failure except cancellation becomes
 * an error message in state.
 */
package io.github.renvimex.motd.audio

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AudioPlaybackControllerImpl.playAttachment(
    attachment: AudioAttachment,
    request: AudioPlaybackRequest,
    session: Long,
    speed: Float,
) {
    // Mutable holders, so startPlayback can take the lease and mark that playback began; finally
    // closes whatever lease is still held.
    val lease = Ref.ObjectRef<LocalAudioLease?>()
    val playbackStarted = Ref.BooleanRef()
    try {
        if (attachment.waveform == null) {
            waveformRepository.load(attachment.playbackId)?.let { waveform ->
                if (session == generation) {
                    _state.value = _state.value.copy(waveform = waveform)
                }
            }
        }
        // A request with no origin stores a null network name, which clears the one from the
        // previous item.
        val networkName =
            request.origin?.let { origin ->
                withContext(ioDispatcher) { lookupNetworkName(origin.networkId) }
            }
        if (session == generation) {
            _state.value = _state.value.copy(networkName = networkName)
        }
        lease.element =
            inputMaterializer.materialize(request) { positionMs, durationMs ->
                if (session == generation) {
                    val progress =
                        durationMs?.takeIf { it > 0L }?.let {
                            (positionMs.toFloat() / it.toFloat()).coerceIn(0f, 1f)
                        }
                    _state.value = _state.value.copy(isPlaying = false, progress = progress)
                }
            }
        if (session != generation) {
            // The finally block then closes the lease that was just created.
            throw CancellationException("Playback was replaced.")
        }
        // Analysis runs only if neither the attachment nor the repository supplied a waveform.
        if (_state.value.waveform == null) analyzeWaveform(attachment.playbackId, lease.element!!.file, session)
        if (attachment.encrypted) {
            putCacheStatus(attachment.playbackId, AudioCacheStatus.CACHED)
        }
        withContext(Dispatchers.Main.immediate) {
            startPlayback(
                session = session,
                pendingLease = lease,
                attachment = attachment,
                request = request,
                networkName = networkName,
                handedOff = playbackStarted,
                speed = speed,
            )
        }
    } catch (cancel: CancellationException) {
        // Cancellation is rethrown, so a replaced request is never shown as a failure.
        throw cancel
    } catch (exception: Exception) {
        if (session == generation) {
            // A player already started on this lease is reset before the error is shown.
            if (playbackStarted.element) {
                withContext(Dispatchers.Main.immediate) { resetPlayer(session) }
            }
            // The session may have been replaced while resetting the player.
            if (session == generation) {
                _state.value =
                    _state.value.copy(
                        isLoading = false,
                        isPlaying = false,
                        progress = null,
                        errorMessage = (exception as? AudioInputException)?.message ?: "Playback failed",
                    )
                syncPositionPolling()
            }
        }
    } finally {
        // A lease that was not handed to the player is closed on every path.
        lease.element?.close()
    }
}
