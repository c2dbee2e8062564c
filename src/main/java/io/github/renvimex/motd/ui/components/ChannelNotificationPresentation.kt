package io.github.renvimex.motd.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R
import io.github.renvimex.motd.service.NotificationMode

/** How a chat notifies: its [mode], whether that comes from its network or the default ([inherited]), and a watch that notifies every message. */
data class ChannelNotificationPresentation(val mode: NotificationMode, val inherited: Boolean, val watched: Boolean = false)

fun notificationIcon(presentation: ChannelNotificationPresentation): ImageVector = when {
    presentation.watched -> Icons.Filled.NotificationsActive
    presentation.mode == NotificationMode.ALL -> Icons.Filled.Notifications
    presentation.mode == NotificationMode.MENTIONS -> Icons.Filled.AlternateEmail
    else -> Icons.Filled.NotificationsOff
}

@Composable
fun summary(presentation: ChannelNotificationPresentation): String {
    val mode = stringResource(if (presentation.watched) R.string.channelinfo_notify_all else notificationModeName(presentation.mode))
    return if (presentation.inherited) stringResource(R.string.settings_notifications_inherited, mode) else mode
}

fun notificationModeName(mode: NotificationMode): Int = when (mode) {
    NotificationMode.ALL -> R.string.channelinfo_notify_all
    NotificationMode.MENTIONS -> R.string.channelinfo_notify_mentions
    NotificationMode.MUTED -> R.string.channelinfo_notify_muted
}
