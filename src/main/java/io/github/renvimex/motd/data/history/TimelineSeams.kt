package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity

/**
 * Computes seam positions for the given gaps, each placed at the gap's newer
 * edge but no later than [newestPresented], sorted by position then gap id.
 */
fun timelineSeams(
    gaps: List<ResolvedGap>,
    newestPresented: TimelineAnchor? = null,
): List<TimelineSeam> =
    gaps
        .map { resolved ->
            TimelineSeam(
                gapId = resolved.gap.id,
                position = resolved.newer.asInclusiveLowerBound().let { edge -> newestPresented?.let { minOf(edge, it) } ?: edge },
                recoverable = resolved.gap.recoverable,
            )
        }
        .sortedWith(compareBy({ it.position }, { it.gapId }))

/**
 * Returns the earliest seam positioned after [olderNeighbor] and at or before
 * [row], or null when there is no older neighbor.
 */
fun seamAbove(
    row: TimelineEventEntity,
    olderNeighbor: TimelineEventEntity?,
    seams: List<TimelineSeam>,
): TimelineSeam? {
    val rowAnchor = row.timelineAnchor()
    // Without an older neighbor there is no lower bound, so the top row never gets a seam.
    val lowerBound = olderNeighbor?.timelineAnchor() ?: return null
    // The range excludes the neighbor and includes the row, so each seam lands above exactly one
    // row.
    return seams
        .filter { seam -> seam.position > lowerBound && seam.position <= rowAnchor }
        .minWithOrNull(compareBy<TimelineSeam> { it.position }.thenBy { it.gapId })
}

/**
 * Orders rows by server time, then id, then timeline order, matching seam positions.
 */
private fun TimelineEventEntity.timelineAnchor() =
    TimelineAnchor(serverTime, id, timelineOrder)
