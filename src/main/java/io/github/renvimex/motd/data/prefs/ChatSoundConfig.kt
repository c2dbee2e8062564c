package io.github.renvimex.motd.data.prefs

import kotlinx.serialization.Serializable

/** Sounds for sending and receiving; a null uri plays the built-in sound. */
@Serializable
data class ChatSoundConfig(
    val sendSoundUri: String? = null,
    val receiveSoundUri: String? = null,
    val volumePercent: Int = 100,
)
