package io.github.renvimex.motd.audio

/**
 * Releases the player before closing the outgoing lease; a null lease only releases the player.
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
    // The caller owns the replacement lease from here on; it is not closed here.
    return replacement
}

internal fun AudioPlaybackOrigin.contextLabel(
    networkName: String? = null,
    includeNetwork: Boolean = false,
): String {
    val sender = if (isSelf) "You" else sender
    // A direct message from someone else shows "Direct message" instead of the conversation name,
    // while one's own messages keep the conversation.
    val target = if (directMessage && !isSelf) "Direct message" else conversation
    return buildString {
        append(sender)
        append(" · ")
        append(target)
        // The network name is appended only when asked for and non-blank.
        if (includeNetwork && !networkName.isNullOrBlank()) {
            append(" · ")
            append(networkName)
        }
    }
}
