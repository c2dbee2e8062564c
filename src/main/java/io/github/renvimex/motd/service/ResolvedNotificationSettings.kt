package io.github.renvimex.motd.service

/** A resolved notification mode, the scope it came from, and the active watch, if any. */
data class ResolvedNotificationSettings(
    val mode: NotificationMode,
    val source: NotificationScope,
    val watch: ChannelWatchState?,
)
