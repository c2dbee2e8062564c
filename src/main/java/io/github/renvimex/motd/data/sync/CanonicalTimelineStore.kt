/*
 * Rewrites the stored timeline order of events that share a buffer and server time, using their
 * canonical ids. The store reaches the database's timeline DAO, and the extension maps the given
 * ids to canonical ids and groups them by buffer and server time. It merges each group with the
 * rows already stored and renumbers every row from 0, repointing history gap boundaries to match.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.CanonicalTimelineDao
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import javax.inject.Inject
import javax.inject.Singleton

/** The timeline's event identity and order across the ways an event arrives (live, history, local send). */
@Singleton
class CanonicalTimelineStore @Inject constructor(
    internal val db: MotdDatabase,
    internal val diagnostics: DiagnosticLogger,
) {
    /**
     * Fetched from the database on each access rather than held.
     */
    internal val dao: CanonicalTimelineDao get() = db.canonicalTimelineDao()
}

suspend fun CanonicalTimelineStore.reconcilePlaybackOrder(
    orderedEventIds: List<Long>,
    insertedEventIds: Set<Long>,
    prependUnanchored: Boolean,
) {
    val orderedCanonicalIds = orderedEventIds.map { dao.canonicalEventId(it) }.distinct()
    val insertedCanonicalIds = insertedEventIds.map { dao.canonicalEventId(it) }.toSet()
    orderedCanonicalIds.mapNotNull { dao.eventById(it) }.groupBy { it.bufferId to it.serverTime }.forEach { (key, batch) ->
        val existing = dao.eventsAtTime(key.first, key.second)
        // With at most one stored row at that time, the incoming order is written directly and
        // marked confirmed.
        if (existing.size <= 1) {
            batch.forEachIndexed { index, event ->
                dao.updateTimelineOrder(event.id, index.toLong(), true)
                db.historyGapDao().repointEventBoundary(event.id, event.id, event.serverTime, index.toLong())
            }
            return@forEach
        }
        val canonicalIds = batch.map { it.id }.distinct()
        val canonicalIdSet = canonicalIds.toSet()
        val existingByCanonicalId = existing.filterNot { it.id in insertedCanonicalIds }.associateBy { it.id }
        val existingCanonicalIds = canonicalIds.filter { it in existingByCanonicalId }
        val playbackCanonicalIds = existing
            .filter { it.id !in insertedCanonicalIds }
            .map { it.id }
            .filter { it in canonicalIdSet }
        // Confirmed rows that disagree with the incoming order keep their stored order.
        val authoritativeOrderConflict = existingCanonicalIds != playbackCanonicalIds &&
            existingCanonicalIds.all { existingByCanonicalId.getValue(it).timelineOrderConfirmed }
        val merged = existing
            .filter { it.id !in insertedCanonicalIds }
            .map { it.id }
            .toMutableList()
        // Each incoming id not yet placed goes right after its nearest earlier incoming id already
        // in merged, else before the nearest later one. For example, merged [A, C] and incoming
        // [A, B, C] place B after A, giving [A, B, C].
        canonicalIds.forEachIndexed { index, id ->
            if (id in merged) return@forEachIndexed
            val previous = canonicalIds.take(index).asReversed().firstOrNull { it in merged }
            val next = canonicalIds.drop(index + 1).firstOrNull { it in merged }
            val insertionPosition = when {
                previous != null -> merged.indexOf(previous) + 1
                next != null -> merged.indexOf(next)
                prependUnanchored -> 0
                else -> merged.size
            }
            merged.add(insertionPosition, id)
        }
        // On conflict the merged order stands. Otherwise incoming ids fill their own slots in
        // incoming order, so merged [X, C, Y, A] with incoming [A, C] becomes [X, A, Y, C].
        val desired = if (authoritativeOrderConflict) {
            diagnostics.record("history", "playback_order_conflict") {
                mapOf(
                    "buffer_id" to key.first,
                    "server_time" to key.second,
                    "events" to canonicalIds.size,
                )
            }
            merged
        } else {
            val desiredSlots = merged.indices.filter { merged[it] in canonicalIdSet }
            merged.toMutableList().apply {
                desiredSlots.zip(canonicalIds).forEach { (slot, id) -> this[slot] = id }
            }
        }
        // Only the incoming ids are marked confirmed; the other stored rows are renumbered but
        // stay unconfirmed.
        desired.forEachIndexed { index, id ->
            dao.updateTimelineOrder(id, index.toLong(), id in canonicalIdSet)
            dao.eventById(id)?.let { event ->
                db.historyGapDao().repointEventBoundary(id, id, event.serverTime, index.toLong())
            }
        }
    }
}
