package io.github.renvimex.motd.service

import kotlinx.serialization.Serializable

enum class NotificationMode { ALL, MENTIONS, MUTED }

enum class NotificationScope { GLOBAL, SERVER, CHANNEL }

@Serializable
data class NotificationConfig(
    val mode: NotificationMode = NotificationMode.MENTIONS,
    val servers: Map<Long, NotificationMode> = emptyMap(),
    val channels: Map<Long, NotificationMode> = emptyMap(),
)
