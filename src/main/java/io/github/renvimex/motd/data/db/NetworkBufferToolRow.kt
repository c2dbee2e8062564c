/*
 * Describes one buffer by id, display name, type and mute flag.
 */
package io.github.renvimex.motd.data.db

public data class NetworkBufferToolRow(
  public val bufferId: Long,
  public val displayName: String,
  public val type: BufferType,
  public val muted: Boolean,
)
