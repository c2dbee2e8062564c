/*
 * Pairs a buffer id with an optional previous floor time.
 */
package io.github.renvimex.motd.data.db

public data class MuteBacklogSuppression(
  public val bufferId: Long,
  public val previousFloorTime: Long?,
)
