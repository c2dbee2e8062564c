/*
 * Carries a buffer's network, display name and its joined, archived and muted flags.
 */
package io.github.renvimex.motd.data.db

data class NotificationChannelRow(
    val bufferId: Long,
    val networkId: Long,
    val displayName: String,
    val joined: Boolean,
    val archived: Boolean,
    val muted: Boolean,
)
