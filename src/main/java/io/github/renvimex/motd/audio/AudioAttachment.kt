package io.github.renvimex.motd.audio

/** An audio link found in a message. */
data class AudioAttachment(val url: String, val playbackId: String = url, val encrypted: Boolean = false)
