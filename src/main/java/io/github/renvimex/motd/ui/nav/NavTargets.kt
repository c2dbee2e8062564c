package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

/** The setting a settings route scrolls to; entries come with the settings screens that use them. */
@Serializable
enum class SettingsTarget {
    THEME, FONT, TIME_FORMAT, LAYOUT, NICK_COLORS, WALLPAPER, LAUNCHER_ICON,
    PRESENCE, FOOLS, REPLIES, MEDIA_PREVIEWS, COMPOSER, AUTO_AWAY, AUDIO_CACHE,
    DELIVERY_METHOD, BATTERY, RETENTION, COMPACT_DATABASE, AUTO_COMPACT, TRACKING_PROBE,
    BACKUP_EXPORT, BACKUP_IMPORT, DIAGNOSTICS,
}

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
