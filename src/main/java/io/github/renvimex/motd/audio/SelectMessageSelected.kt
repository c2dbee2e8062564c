package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.db.TimelineEventEntity

/**
 * Replaces the retained rows and the tapped message with their current canonical versions, and maps
 * every event id that lost to the tapped message's canonical row onto that row.
 */
internal suspend fun ReadAloudController.selectMessageSelected(
    retained: List<TimelineEventEntity>,
    refreshed: HashMap<Long, TimelineEventEntity>,
    message: TimelineEventEntity,
): TimelineEventEntity {
    // A row with no canonical version keeps its retained copy, so every retained id maps to
    // something.
    for (row in retained) refreshed[row.id] = db.messageDao().byCanonicalId(row.id) ?: row
    val anchor = db.messageDao().byCanonicalId(message.id) ?: message
    refreshed[message.id] = anchor
    // Losing ids may be absent from retained, so they are mapped here to keep lookups by any
    // merged id resolving to the anchor.
    db.canonicalTimelineDao().losingEventIds(anchor.id).forEach { refreshed[it] = anchor }
    return anchor
}
