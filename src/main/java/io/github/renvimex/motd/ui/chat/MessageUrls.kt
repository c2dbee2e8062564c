package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.audio.AudioAttachment

/**
 * Image / link URLs and audio attachments extracted from one message body, or
 * empty for non-URL messages.
 */
data class MessageUrls(
    val imageUrl: String?,
    val linkUrl: String?,
    val audio: List<AudioAttachment> = emptyList(),
) {
    companion object {
        /**
         * Shared value for messages with no image, link or audio.
         */
        val Empty = MessageUrls(null, null)
    }
}
