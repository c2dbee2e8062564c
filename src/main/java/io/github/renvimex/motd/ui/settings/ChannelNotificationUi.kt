/*
 * Immutable UI model for one channel's notification setting, keyed by its buffer and network ids.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.ui.components.ChannelNotificationPresentation

data class ChannelNotificationUi(
    val bufferId: Long,
    val networkId: Long,
    val name: String,
    val joined: Boolean,
    val archived: Boolean,
    val notification: ChannelNotificationPresentation,
)
