package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.TimelineAnchor

/**
 * One loading-rule frame's view of the scrolled viewport: its depth
 * ([viewportAnchor]), the gap shelves inside the prefetch band around it
 * ([gapIds]), and the position of the older prefetch edge ([olderEdgeIndex];
 * `-1` by default). An *empty* [gapIds] set tells the rule not to fire.
 */
data class SeamPrefetch(
    val viewportAnchor: TimelineAnchor? = null,
    val gapIds: Set<Long> = emptySet(),
    val olderEdgeIndex: Int = -1,
)
