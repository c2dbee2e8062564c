/*
 * Pairs a stored history gap with its edge anchors; timelineSeams places each seam at the newer
 * edge.
 */
package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.data.db.HistoryGapEntity

data class ResolvedGap(
    val gap: HistoryGapEntity,
    val older: GapEdgeAnchor,
    val newer: GapEdgeAnchor,
)
