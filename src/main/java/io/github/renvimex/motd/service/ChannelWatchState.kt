package io.github.renvimex.motd.service

/**
 * Currently watched buffer and the time its watch ends.
 */
data class ChannelWatchState(
    val bufferId: Long,
    val expiresAt: Long,
) {
    /** A watch started with no duration ends only when stopped. */
    val isForever: Boolean get() = expiresAt == Long.MAX_VALUE
}
