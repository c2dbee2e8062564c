package io.github.renvimex.motd.audio

import androidx.media3.common.MediaMetadata
import java.io.Closeable
import java.io.File
import kotlinx.coroutines.flow.StateFlow

interface AudioPlaybackController {
    val state: StateFlow<AudioPlaybackState>
    fun play(request: AudioPlaybackRequest, speed: Float = 1f)
    /** Pauses or resumes [playbackId] when it is the active item, else starts it. */
    fun toggle(request: AudioPlaybackRequest)
    fun dismiss()
}

data class AudioPlaybackState(
    val activeId: String? = null,
    val isLoading: Boolean = false,
    val isBuffering: Boolean = false,
    val isPlaying: Boolean = false,
    val progress: Float? = null,
    val progressMs: Long = 0L,
    val durationMs: Long = 0L,
    val errorMessage: String? = null,
    val waveform: List<Float>? = null,
    val networkName: String? = null,
    val cacheStatus: Map<String, AudioCacheStatus> = emptyMap(),
)

enum class AudioCacheStatus { CACHED, NOT_CACHED }

data class AudioPlaybackOrigin(val networkId: Long, val sender: String, val conversation: String, val isSelf: Boolean, val directMessage: Boolean)

data class AudioPlaybackRequest(val attachment: AudioAttachment, val origin: AudioPlaybackOrigin? = null) {
    fun mediaMetadata(networkName: String?): MediaMetadata =
        MediaMetadata.Builder().setTitle("Voice message").setArtist(origin?.contextLabel(networkName, includeNetwork = true)).build()
}

/** A local copy of an audio input held while it plays; closing it drops a temporary copy. */
class LocalAudioLease(val file: File, private val temporary: Boolean) : Closeable {
    override fun close() {
        if (temporary) file.delete()
    }
}

class AudioInputException(message: String) : Exception(message)
