package io.github.renvimex.motd.service

/** How new messages reach the app: a socket kept open by the foreground service, or UnifiedPush. */
enum class DeliveryMode { PERSISTENT_SOCKET, UNIFIED_PUSH }
