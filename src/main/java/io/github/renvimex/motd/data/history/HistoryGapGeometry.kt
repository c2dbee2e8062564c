/*
 * Picks the gap whose newer edge sorts latest, or null when empty.
 */
package io.github.renvimex.motd.data.history

internal fun newestPageableGap(gaps: List<ResolvedGap>): ResolvedGap? = gaps.maxByOrNull { it.newer.asFocusNewerPosition() }
