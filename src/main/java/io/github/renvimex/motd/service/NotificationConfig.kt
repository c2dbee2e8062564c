package io.github.renvimex.motd.service

import kotlinx.serialization.Serializable

enum class NotificationMode { ALL, MENTIONS, MUTED }

enum class NotificationScope { GLOBAL, SERVER, CHANNEL }

/** The global mode, overrides per server and per channel, and watches (buffer id to deadline). */
@Serializable
data class NotificationConfig(
    val mode: NotificationMode = NotificationMode.MENTIONS,
    val servers: Map<Long, NotificationMode> = emptyMap(),
    val channels: Map<Long, NotificationMode> = emptyMap(),
    val watches: Map<Long, Long> = emptyMap(),
) {
    /** The channel's mode wins over its server's, the server's over the global one; a watch counts until its deadline. */
    fun resolve(networkId: Long, bufferId: Long, now: Long): ResolvedNotificationSettings {
        val watch = watches[bufferId]?.takeIf { it > now }?.let { ChannelWatchState(bufferId, it) }
        channels[bufferId]?.let { return ResolvedNotificationSettings(it, NotificationScope.CHANNEL, watch) }
        servers[networkId]?.let { return ResolvedNotificationSettings(it, NotificationScope.SERVER, watch) }
        return ResolvedNotificationSettings(mode, NotificationScope.GLOBAL, watch)
    }
}
