package io.github.renvimex.motd.service

/**
 * Currently watched buffer and the time its watch ends.
 */
data class ChannelWatchState(
    val bufferId: Long,
    val expiresAt: Long,
)
