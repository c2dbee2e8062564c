/*
 * Serializable enum that names the two chat sound cues, send and receive.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
enum class ChatSoundCue {
    SEND,
    RECEIVE,
}
