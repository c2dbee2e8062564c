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

private val URL_IN_TEXT = Regex("""https?://[^\s<>"\u0000-\u001f]+[^\s<>".,;:!?)\]'\u0000-\u001f]""")
private val IMAGE = setOf("png", "jpg", "jpeg", "gif", "webp")
private val AUDIO = setOf("ogg", "opus", "oga", "m4a", "mp3", "aac", "wav")

/** The first image and the first other link of [text], and its audio links; cached by text. */
fun messageUrls(text: String): MessageUrls = MessageUrlCache.get(text) ?: run {
    val urls = URL_IN_TEXT.findAll(text).map { it.value }.toList()
    fun ext(url: String) = url.substringBefore('#').substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase()
    val audio = urls.filter { ext(it) in AUDIO }
    val image = urls.firstOrNull { ext(it) in IMAGE }
    if (urls.isEmpty()) MessageUrls.Empty
    else MessageUrls(image, urls.firstOrNull { it != image && it !in audio }, audio.map { AudioAttachment(it) })
}.also { MessageUrlCache.put(text, it) }
