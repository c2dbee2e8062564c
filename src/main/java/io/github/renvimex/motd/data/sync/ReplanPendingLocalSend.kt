/*
 * Rewrites a still-pending self-sent event to match new outgoing plans: the existing row takes the
 * first plan, each further plan becomes a new pending row, and a local send attempt is recorded
 * for every row.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.EventAliasNamespace
import io.github.renvimex.motd.data.db.TimelineEventEntity

/**
 * Returns null when there are no plans or the event no longer qualifies; otherwise returns the
 * rows in plan order.
 */
internal suspend fun CanonicalTimelineStore.replanPendingLocalSend(
    events: List<OutgoingEventPlan>,
    eventId: Long,
    oldLabel: String,
    networkId: Long,
    connectionGeneration: Long?,
): List<TimelineEventEntity>? {
    if (events.isEmpty()) return null
    val canonicalId = dao.canonicalEventId(eventId)
    val entity = dao.eventById(canonicalId) ?: return null
    // Only the user's own row, not failed, without a msgid and still under oldLabel, may be
    // rewritten.
    if (entity.pendingLabel != oldLabel || entity.msgid != null || entity.failed || !entity.isSelf()) return null

    // The old label alias goes before the row takes the first plan's label.
    dao.deleteOwnedAlias(networkId, EventAliasNamespace.LABEL, bytes(oldLabel), canonicalId)

    val first = events.first()
    val updated = entity.copy(
        kind = first.kind,
        text = first.text,
        ircFormattedText = first.ircFormattedText,
        pendingLabel = first.label,
        pendingRetry = false,
        pendingKey = SemanticIdentity.pendingKey(first.label),
    )
    dao.updateEvent(updated)
    insertLocalSendAttempt(networkId, updated, first.label, connectionGeneration)

    // The remaining plans become new pending rows cloned from the updated one.
    val replanned = mutableListOf(updated)
    for (event in events.drop(1)) {
        val inserted = updated.copy(
            id = 0,
            kind = event.kind,
            text = event.text,
            ircFormattedText = event.ircFormattedText,
            pendingLabel = event.label,
            pendingKey = SemanticIdentity.pendingKey(event.label),
            edited = false,
            deleted = false,
            redacted = false,
            redactionReason = null,
            collapsed = false,
        )
        val insertedId = dao.insertEvent(inserted)
        // The id comes from the insert, so the row is saved again with canonicalEventId pointing
        // at itself.
        val row = inserted.copy(id = insertedId, canonicalEventId = insertedId)
        dao.updateEvent(row)
        insertLocalSendAttempt(networkId, row, event.label, connectionGeneration)
        replanned += row
    }
    return replanned
}
