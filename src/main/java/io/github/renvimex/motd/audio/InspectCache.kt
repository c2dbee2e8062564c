package io.github.renvimex.motd.audio

/** Records whether the attachment's audio is available locally, asking the media cache for remote URLs. */
internal suspend fun AudioPlaybackControllerImpl.inspectCache(
    attachment: AudioAttachment,
    playbackId: String,
) {
    val status =
        if (attachment.encrypted) {
            // Text after '#' is dropped, so URLs differing only in the fragment share one
            // ciphertext file.
            val file = cacheStore.ciphertextFile(attachment.url.substringBefore('#'))
            // An empty file counts as not cached.
            if (file.isFile && file.length() > 0) AudioCacheStatus.CACHED else AudioCacheStatus.NOT_CACHED
        } else if (!attachment.url.startsWith("http", ignoreCase = true)) {
            AudioCacheStatus.CACHED
        } else {
            mediaCache.status(attachment.url)
        }
    putCacheStatus(playbackId, status)
}
