package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.data.db.TimelineAnchor

/** Marker position for [gapId] among timeline events. */
data class TimelineSeam(val gapId: Long, val position: TimelineAnchor, val recoverable: Boolean)
