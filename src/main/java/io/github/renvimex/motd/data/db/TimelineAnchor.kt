package io.github.renvimex.motd.data.db

/** A position in a room's timeline, ordered like the SQL: serverTime, then timelineOrder, then id. */
data class TimelineAnchor(val serverTime: Long, val id: Long, val timelineOrder: Long) : Comparable<TimelineAnchor> {
    override fun compareTo(other: TimelineAnchor): Int = compareValuesBy(this, other, { it.serverTime }, { it.timelineOrder }, { it.id })
}
