package io.github.renvimex.motd.audio

/** An audio link found in a message; a voice message's key travels in its fragment. */
data class AudioAttachment(
    val url: String,
    val playbackId: String = url,
    val encrypted: Boolean = VoiceCrypto.keyOf(url) != null,
    val waveform: List<Float>? = null,
)
