/*
 * Models a gap edge as either an exact timeline position or only a server time, and converts
 * either one into a TimelineAnchor for lower-bound or newer-focus use.
 */
package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.data.db.TimelineAnchor

sealed interface GapEdgeAnchor {
    fun asInclusiveLowerBound(): TimelineAnchor
    fun asFocusNewerPosition(): TimelineAnchor

    data class Exact(val anchor: TimelineAnchor) : GapEdgeAnchor {
        override fun asInclusiveLowerBound() = anchor
        override fun asFocusNewerPosition() = anchor
    }
    data class TimeOnly(val serverTime: Long) : GapEdgeAnchor {
        /**
         * As a lower bound the floor admits every row at that server time, while as a newer
         * position the ceiling sorts after them all.
         */
        override fun asInclusiveLowerBound() = cohortFloor()
        override fun asFocusNewerPosition() = cohortCeiling()

        // Lowest and highest possible positions among rows sharing this server time.
        private fun cohortFloor() = TimelineAnchor(serverTime, Long.MIN_VALUE, Long.MIN_VALUE)
        private fun cohortCeiling() = TimelineAnchor(serverTime, Long.MAX_VALUE, Long.MAX_VALUE)
    }
}
