/*
 * Carries a network's id, display name, pin flag and optional last message time.
 */
package io.github.renvimex.motd.data.db

public data class MonitorQueryRow(
  public val networkId: Long,
  public val displayName: String,
  public val pinned: Boolean,
  public val lastMessageTime: Long?,
)
