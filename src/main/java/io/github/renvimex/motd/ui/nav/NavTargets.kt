package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The setting a settings route scrolls to; entries come with the settings screens that use them. */
@Serializable
enum class SettingsTarget

/** The section a network settings route scrolls to; entries come with that screen. */
@Serializable
enum class NetworkSettingsTarget { CONNECTION, ROUTING, PRESENCE, HISTORY, TOOLS }

/** A message notification tapped by the user: the chat to open and the message to jump to. */
data class NotificationTarget(
    val bufferId: Long,
    val jumpMsgid: String?,
    val jumpTimeMs: Long,
    val eventId: Long?,
)
