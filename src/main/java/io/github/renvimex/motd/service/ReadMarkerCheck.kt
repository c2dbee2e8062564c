package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity

/** Returns true if both the room's read marker and its local read anchor meet or exceed the cutoff timestamp. */
internal fun isReadMarkerCurrent(
    entity: RoomEntity?,
    cutoffMillis: Long,
): Boolean {
    if (entity == null) return false
    // A missing room, marker or anchor counts as not current. A value equal to the cutoff passes,
    // for example 1000 against a cutoff of 1000.
    val readMarker = entity.readMarkerTime ?: return false
    if (readMarker < cutoffMillis) return false
    val anchor = entity.localReadAnchorTime ?: return false
    return anchor >= cutoffMillis
}
