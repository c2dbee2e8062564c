/*
 * Adds one clickable settings row per channel notification item to a lazy list; clicking a row
 * stores that channel's buffer id in the shared picker state.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.ui.components.notificationIcon
import io.github.renvimex.motd.ui.components.summary

internal fun LazyListScope.notificationChannelItems(
  items: List<ChannelNotificationUi>,
  available: Boolean,
  channelPickerDelegate: MutableState<Long?>,
) {
  // Rows are indented, disabled when notifications aren't available, and tagged by buffer id so
  // tests can find each channel's row.
  items(items) { channel ->
    SettingsNavigationRow(
      title = channel.name,
      leadingIcon = notificationIcon(channel.notification),
      summary = summary(channel.notification),
      modifier = Modifier.padding(start = 32.dp).testTag("notification_channel_" + channel.bufferId),
      enabled = available,
      onClick = { channelPickerDelegate.value = channel.bufferId },
    )
  }
}
