/*
 * Plays one audio attachment at a time through a media3 controller bound to AudioPlaybackService,
 * and reports loading, progress, errors, waveform and cache status in one StateFlow. Each play
 * request bumps a generation counter and cancels the previous play job. Asynchronous work keeps
 * its own generation and writes state only while that generation is still current. The controller
 * is built once and shared, and while an item plays a 250 ms poller refreshes its position. A
 * local audio lease is closed only after the player using it is released.
 */
package io.github.renvimex.motd.audio

import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.db.MotdDatabase
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Plays audio attachments through a media3 controller connected to [AudioPlaybackService]; one item at a time. */
@Singleton
class AudioPlaybackControllerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val inputMaterializer: AudioInputMaterializer,
    internal val cacheStore: AudioCacheStore,
    internal val mediaCache: AudioMediaCache,
    internal val waveformRepository: AudioWaveformRepository,
    private val waveformAnalyzer: AudioWaveformAnalyzer,
    internal val db: MotdDatabase,
    private val applicationScope: CoroutineScope,
    internal val ioDispatcher: CoroutineDispatcher,
) : AudioPlaybackController {
    /**
     * Every update copies the current value, so fields a copy does not name keep their previous
     * values.
     */
    internal val _state = MutableStateFlow(AudioPlaybackState())
    override val state: StateFlow<AudioPlaybackState> = _state

    /** Bumped by every new request; work of an older one stops where it checks. */
    @Volatile internal var generation = 0L
    /**
     * Null until connect succeeds; toggle falls back to play while it is null.
     */
    internal var controller: MediaController? = null
    /**
     * A deferred completes only once, so it holds the first controller that connected.
     */
    internal val controllerReady = CompletableDeferred<MediaController>()
    internal var activeLease: LocalAudioLease? = null
    /**
     * Stays true after a successful connect, so no second controller is built; a failed connect
     * resets it so the next play retries.
     */
    private var connecting = false
    private var playJob: Job? = null
    private var pollJob: Job? = null

    override fun play(request: AudioPlaybackRequest, speed: Float) {
        val attachment = request.attachment
        // If play is called twice, the first job keeps 1 and the second keeps 2, so the first
        // job's later state writes are skipped.
        val session = ++generation
        playJob?.cancel()
        // Shows loading and clears old progress and errors before any asynchronous work starts.
        _state.value = _state.value.copy(activeId = attachment.playbackId, isLoading = true, isPlaying = false, progress = null, progressMs = 0L, durationMs = 0L, errorMessage = null, waveform = attachment.waveform)
        playJob = applicationScope.launch(Dispatchers.Main.immediate) {
            // connect only starts the connection and returns; the next steps do not wait for the
            // controller.
            connect()
            inspectCache(attachment, attachment.playbackId)
            playAttachment(attachment, request, session, speed)
        }
    }

    override fun toggle(request: AudioPlaybackRequest) {
        val current = _state.value
        val c = controller
        // The cases are checked in order: another item starts it; a loading item cancels the load;
        // no controller means a fresh play; otherwise pause, or resume from the start if playback
        // had ended.
        when {
            current.activeId != request.attachment.playbackId -> play(request)
            current.isLoading -> { playJob?.cancel(); cancelLoading(generation, current) }
            c == null -> play(request)
            c.isPlaying -> c.pause()
            else -> { if (c.playbackState == Player.STATE_ENDED) c.seekTo(0); c.play() }
        }
    }

    override fun dismiss() {
        playJob?.cancel()
        dismiss(generation)
        // Polling is checked again against the state left by the dismiss call.
        syncPositionPolling()
    }

    private fun connect() {
        if (connecting) return
        connecting = true
        val future = MediaController.Builder(context, SessionToken(context, ComponentName(context, AudioPlaybackService::class.java))).buildAsync()
        // The listener runs on the main executor, so controller, connecting and state change only
        // on the main thread.
        future.addListener({
            runCatching { future.get() }
                .onSuccess { c -> c.addListener(ControllerPlaybackListener(this, c)); controller = c; controllerReady.complete(c) }
                .onFailure { connecting = false; _state.value = _state.value.copy(isLoading = false, errorMessage = "Playback failed") }
        }, ContextCompat.getMainExecutor(context))
    }

    internal fun updateState(c: MediaController) {
        val s = _state.value
        // Events for any media item other than the active one are ignored.
        if (s.activeId == null || c.currentMediaItem?.mediaId != s.activeId) return
        // An unknown duration is reported as a non-positive value, so the last known duration is
        // kept.
        val duration = c.duration.takeIf { it > 0 } ?: s.durationMs
        val position = c.currentPosition.coerceAtLeast(0)
        _state.value = s.copy(
            isLoading = c.playbackState == Player.STATE_IDLE && s.isLoading,
            isBuffering = c.playbackState == Player.STATE_BUFFERING,
            isPlaying = c.isPlaying,
            progressMs = if (c.playbackState == Player.STATE_ENDED) duration else position,
            durationMs = duration,
            progress = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else null,
        )
        syncPositionPolling()
    }

    internal fun cleanupInput() {
        activeLease?.close()
        activeLease = null
    }

    internal fun syncPositionPolling() {
        val s = _state.value
        if (s.activeId != null && s.isPlaying) {
            // At most one poll loop runs, which polls every 250 ms until it is cancelled.
            if (pollJob?.isActive != true) pollJob = applicationScope.launch(Dispatchers.Main) { while (isActive) { delay(250); pollPosition() } }
        } else {
            pollJob?.cancel()
            pollJob = null
        }
    }

    internal fun putCacheStatus(playbackId: String, status: AudioCacheStatus) {
        // Adding a pair replaces any earlier status for the same id.
        _state.value = _state.value.copy(cacheStatus = _state.value.cacheStatus + (playbackId to status))
    }

    internal fun resetPlayer(session: Long) = releasePlayback(session)

    /** Draws the waveform of [file], the materialized audio of [playbackId], from its samples and keeps it. */
    internal fun analyzeWaveform(playbackId: String, file: java.io.File, session: Long) {
        applicationScope.launch(ioDispatcher) {
            // Analysis failures and empty results are dropped without an error state.
            val waveform = runCatching { waveformAnalyzer.analyze(file) }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return@launch
            waveformRepository.save(playbackId, waveform)
            withContext(Dispatchers.Main) {
                // The waveform is saved for every session but shown only if the request is still
                // current.
                if (session == generation) _state.value = _state.value.copy(waveform = waveform)
            }
        }
    }
}

/**
 * A null lease means only the player is released.
 */
internal fun closeAudioLeaseAfterPlayerRelease(
    current: LocalAudioLease?,
    releasePlayer: () -> Unit,
) {
    // Release the player first, then close the lease.
    releasePlayer()
    current?.close()
}

internal fun handoffAudioLease(
    current: LocalAudioLease?,
    replacement: LocalAudioLease,
    releasePlayer: () -> Unit,
): LocalAudioLease {
    closeAudioLeaseAfterPlayerRelease(current, releasePlayer)
    // The caller stores the returned replacement as its new lease, after the old one was closed
    // behind the player release.
    return replacement
}

internal fun AudioPlaybackOrigin.contextLabel(
    networkName: String? = null,
    includeNetwork: Boolean = false,
): String {
    val sender = if (isSelf) "You" else sender
    val target = if (directMessage && !isSelf) "Direct message" else conversation
    // For example, your own message in "#general" with includeNetwork and network "home" gives
    // "You · #general · home"; a blank network name is left out.
    return buildString {
        append(sender)
        append(" · ")
        append(target)
        if (includeNetwork && !networkName.isNullOrBlank()) {
            append(" · ")
            append(networkName)
        }
    }
}
