/*
 * Room access to the canonical message timeline, spread over timeline_events, event_aliases,
 * event_redirects and event_observations. An alias maps a (networkId, namespace, value) triple to
 * one canonical event, and a redirect maps a losing event id to the id that absorbed it, so
 * canonicalEventId falls back to the id it was given when no redirect exists. The candidate
 * queries find rows that may describe the same message, and the repoint updates let a caller move
 * reactions, replies, aliases, redirects and observations from a loser to a winner. Notification
 * and sound delivery use conditional updates as claims, so only one caller acts per event.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CanonicalTimelineDao {
    /**
     * With IGNORE, an alias that hits a table constraint is dropped instead of raising, so
     * aliasByValue is how a caller learns which event owns it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAliasIgnore(alias: EventAliasEntity): Long

    @Query("SELECT * FROM timeline_events WHERE eventId = :eventId")
    suspend fun eventById(eventId: Long): TimelineEventEntity?

    @Query(
        "SELECT E.* FROM event_aliases A JOIN timeline_events E ON E.eventId = A.canonicalEventId " +
            "WHERE A.networkId = :networkId AND A.namespace = :namespace AND A.value = :value"
    )
    /**
     * The join means a null result covers both no matching alias and an alias whose canonical
     * event row no longer exists.
     */
    suspend fun eventByAlias(networkId: Long, namespace: EventAliasNamespace, value: ByteArray): TimelineEventEntity?

    @Query("SELECT COALESCE((SELECT canonicalEventId FROM event_redirects WHERE losingEventId = :eventId), :eventId)")
    suspend fun canonicalEventId(eventId: Long): Long

    /**
     * The next id is one above the largest rowid, e.g. rows 1 to 7 give 8 and an empty table gives
     * 1; if the top row was deleted, its id is handed out again.
     */
    @Query("SELECT COALESCE(MAX(rowid), 0) + 1 FROM timeline_events")
    suspend fun nextTimelineEventId(): Long

    @Query("SELECT * FROM event_aliases WHERE networkId = :networkId AND namespace = :namespace AND value = :value")
    suspend fun aliasByValue(networkId: Long, namespace: EventAliasNamespace, value: ByteArray): EventAliasEntity?

    @Query(
        "DELETE FROM event_aliases WHERE networkId = :networkId AND namespace = :namespace AND value = :value " +
            "AND canonicalEventId = :eventId"
    )
    /**
     * The extra canonicalEventId condition deletes the alias only while eventId still owns it,
     * leaving an alias that another event has taken over in place.
     */
    suspend fun deleteOwnedAlias(networkId: Long, namespace: EventAliasNamespace, value: ByteArray, eventId: Long)

    @Insert
    suspend fun insertEvent(event: TimelineEventEntity): Long

    @Update
    suspend fun updateEvent(event: TimelineEventEntity)

    /**
     * Changes only the order fields, leaving every other column of the row untouched.
     */
    @Query("UPDATE timeline_events SET timelineOrder = :timelineOrder, orderConfirmedAtLeastOnce = :confirmed WHERE eventId = :eventId")
    suspend fun updateTimelineOrder(eventId: Long, timelineOrder: Long, confirmed: Boolean)

    /**
     * A per-network counter built the same way: 1 when the network has no observations, otherwise
     * one above its largest receiveOrder.
     */
    @Query("SELECT COALESCE(MAX(receiveOrder), 0) + 1 FROM event_observations WHERE networkId = :networkId")
    suspend fun nextReceiveOrder(networkId: Long): Long

    /**
     * OR IGNORE drops an observation that conflicts with an existing row instead of failing, so
     * replaying the same observation adds nothing.
     */
    @Query(
        "INSERT OR IGNORE INTO event_observations(networkId,timelineEventId,origin,connectionGeneration,receiveOrder,batchId,timeProvenance,semanticFingerprint,batchExactOrdinal,observedAt)" +
            " VALUES(:networkId,:eventId,:origin,:connectionGeneration,:receiveOrder,:batchId,:timeProvenance,:semanticFingerprint,:batchExactOrdinal,:observedAt)"
    )
    suspend fun insertObservationIfNovel(
        networkId: Long,
        eventId: Long,
        origin: ObservationOrigin,
        connectionGeneration: Long?,
        receiveOrder: Long,
        batchId: String?,
        timeProvenance: TimeProvenance,
        semanticFingerprint: ByteArray,
        batchExactOrdinal: Int?,
        observedAt: Long,
    ): Long

    /**
     * Unpacks the entity field by field into insertObservationIfNovel, so entity inserts get the
     * same ignore-on-conflict handling as the raw query.
     */
    suspend fun insertObservation(observation: EventObservationEntity): Long =
        insertObservationIfNovel(
            networkId = observation.networkId,
            eventId = observation.timelineEventId,
            origin = observation.origin,
            connectionGeneration = observation.connectionGeneration,
            receiveOrder = observation.receiveOrder,
            batchId = observation.batchId,
            timeProvenance = observation.timeProvenance,
            semanticFingerprint = observation.semanticFingerprint,
            batchExactOrdinal = observation.batchExactOrdinal,
            observedAt = observation.observedAt,
        )

    /**
     * Null when no observation of the event recorded an ordinal; with no ORDER BY, nothing fixes
     * which one is read if several differ.
     */
    @Query("SELECT batchExactOrdinal FROM event_observations WHERE timelineEventId = :eventId AND batchExactOrdinal IS NOT NULL LIMIT 1")
    suspend fun batchExactOrdinal(eventId: Long): Int?

    @Query("SELECT * FROM event_aliases WHERE canonicalEventId = :eventId ORDER BY namespace, value")
    suspend fun aliasesFor(eventId: Long): List<EventAliasEntity>

    /**
     * Events without a timelineOrder are placed by observedAt within the same sequence, and
     * eventId settles ties.
     */
    @Query("SELECT * FROM timeline_events WHERE roomId = :roomId ORDER BY coalesce(timelineOrder, observedAt), eventId")
    suspend fun eventsForRoom(roomId: Long): List<TimelineEventEntity>

    @Query(
        "SELECT * FROM timeline_events WHERE roomId = :roomId AND serverTime = :serverTime " +
            "AND timeProvenance != 'receive_time_only' ORDER BY eventId"
    )
    /**
     * Only events at exactly this serverTime match, and receive_time_only provenance is excluded,
     * so a local receive stamp never counts as a match.
     */
    suspend fun eventsAtTime(roomId: Long, serverTime: Long): List<TimelineEventEntity>

    /**
     * Provisional matches are current_join deliveries with identical kind, sender and text that
     * have no timelineOrder yet, earliest received first.
     */
    @Query("SELECT * FROM timeline_events WHERE roomId = :roomId AND kind = :kind AND sender = :sender AND text = :text AND durableDeliveryType = 'current_join' AND timelineOrder IS NULL ORDER BY receiveOrder, eventId")
    suspend fun provisionalCandidates(roomId: Long, kind: MessageKind, sender: String, text: String): List<TimelineEventEntity>

    @Query(
        "SELECT * FROM timeline_events WHERE roomId = :roomId AND kind = :kind AND sender = :sender " +
            "AND orderConfirmedAtLeastOnce = 0 AND text = :text ORDER BY receiveOrder, eventId"
    )
    /**
     * Unlike provisionalCandidates, this keeps ordered events and filters only on whether their
     * order was never confirmed.
     */
    suspend fun orderedSelfCandidates(roomId: Long, kind: MessageKind, sender: String, text: String): List<TimelineEventEntity>

    /**
     * Matches on sender and text alone, ignoring kind and ordering state.
     */
    @Query("SELECT * FROM timeline_events WHERE roomId = :roomId AND sender = :sender AND text = :text ORDER BY receiveOrder, eventId")
    suspend fun selfJoinCycleCandidates(roomId: Long, sender: String, text: String): List<TimelineEventEntity>

    @Query(
        "SELECT * FROM timeline_events WHERE roomId = :roomId AND sender = :sender AND text = :text" +
            " AND kind = :kind AND serverTime BETWEEN :lo AND :hi AND timelineOrder IS NULL ORDER BY receiveOrder, eventId"
    )
    /**
     * BETWEEN is inclusive, e.g. lo 1000 and hi 2000 match serverTime 1000 and 2000; only events
     * without a timelineOrder qualify.
     */
    suspend fun selfIdentityFreeCandidates(roomId: Long, kind: MessageKind, sender: String, text: String, lo: Long, hi: Long): List<TimelineEventEntity>

    @Query(
        "SELECT * FROM timeline_events WHERE roomId = :roomId AND sender = :sender AND text = :text" +
            " AND kind = :kind AND serverTime BETWEEN :lowerTime AND :upperTime" +
            " AND durableOrigin = 'local_immediate' AND serverTimeProvenance != 'receive_time_only' AND storedHistoryPage IS NULL AND selfJoinCycle IS NULL ORDER BY receiveOrder, eventId"
    )
    /**
     * Narrowed to local_immediate events whose server time is not receive_time_only and which
     * carry neither a storedHistoryPage nor a selfJoinCycle.
     */
    suspend fun durableDeliveryCandidates(roomId: Long, kind: MessageKind, sender: String, text: String, lowerTime: Long, upperTime: Long): List<TimelineEventEntity>

    @Query(
        "SELECT coalesce(max(serverTime), 0) FROM timeline_events WHERE roomId = :roomId AND timelineOrder IS NOT NULL AND serverTime IS NOT NULL AND serverTimeProvenance != 'receive_time_only'" +
            " AND timelineOrder < (SELECT timelineOrder FROM timeline_events WHERE eventId = :beforeEventId)"
    )
    /**
     * Gives 0 when nothing earlier qualifies, including when beforeEventId is missing or
     * unordered, because a comparison with a NULL subquery is never true.
     */
    suspend fun newestAuthoritativeServerTimeBefore(roomId: Long, beforeEventId: Long): Long

    /**
     * Reactions that targeted the loser now target the winner, as repointReplies does for reply
     * parents.
     */
    @Query("UPDATE timeline_events SET resolvedTargetEventId = :winnerId WHERE resolvedTargetEventId = :loserId")
    suspend fun repointReactions(loserId: Long, winnerId: Long)

    @Query("UPDATE timeline_events SET resolvedParentEventId = :winnerId WHERE resolvedParentEventId = :loserId")
    suspend fun repointReplies(loserId: Long, winnerId: Long)

    /**
     * Aliases and existing redirects that pointed at the loser move to the winner, so a redirect
     * never ends at an id that has been merged away.
     */
    @Query("UPDATE event_aliases SET canonicalEventId = :winnerId WHERE canonicalEventId = :loserId")
    suspend fun repointAliases(loserId: Long, winnerId: Long)

    @Query("UPDATE event_redirects SET canonicalEventId = :winnerId WHERE canonicalEventId = :loserId")
    suspend fun repointEventRedirects(loserId: Long, winnerId: Long)

    /**
     * Fills in only replies still unresolved, e.g. when the parent arrives after its reply,
     * without overwriting a parent already linked.
     */
    @Query("UPDATE timeline_events SET resolvedParentEventId = :parentId WHERE bufferId = :bufferId AND replyToMsgid = :msgid AND resolvedParentEventId IS NULL")
    suspend fun resolveReplies(bufferId: Long, msgid: String, parentId: Long)

    /**
     * Same late linking for reactions, keyed on reactionParentMsgid within the buffer.
     */
    @Query("UPDATE timeline_events SET resolvedTargetEventId = :parentId WHERE bufferId = :bufferId AND reactionParentMsgid = :msgid AND resolvedTargetEventId IS NULL")
    suspend fun resolveReactions(bufferId: Long, msgid: String, parentId: Long)

    /**
     * Observations move with their event so receive history survives the loser's deletion.
     */
    @Query("UPDATE event_observations SET timelineEventId = :winnerId WHERE timelineEventId = :loserId")
    suspend fun repointObservations(loserId: Long, winnerId: Long)

    @Query("DELETE FROM timeline_events WHERE eventId = :eventId")
    suspend fun deleteEvent(eventId: Long)

    /**
     * Selects unnotified mentions with receiveOrder at or above limit in ascending order, skips
     * the first maxRows of them and returns at most window rows.
     */
    @Query("SELECT * FROM timeline_events WHERE mentionsMe = 1 AND notifiedAt IS NULL AND receiveOrder >= :limit ORDER BY receiveOrder LIMIT :window OFFSET :maxRows")
    suspend fun pendingNotifications(limit: Int, window: Long, maxRows: Int): List<TimelineEventEntity>

    /**
     * Among unnotified mentions sorted newest first, skips maxRows and takes window rows, then
     * clears claims by other owners; the != test is never true on NULL, so unclaimed rows are
     * skipped.
     */
    @Query("UPDATE timeline_events SET notifiedAt = NULL, notificationClaimedBy = NULL WHERE notifiedAt IS NULL AND notificationClaimedBy != :currentOwner AND receiveOrder IN (SELECT receiveOrder FROM timeline_events WHERE mentionsMe = 1 AND notifiedAt IS NULL ORDER BY receiveOrder DESC LIMIT :window OFFSET :maxRows)")
    suspend fun releaseInterruptedNotificationClaims(currentOwner: String, window: Long, maxRows: Int)

    /**
     * Returns the number of rows changed; 0 means the event was already notified, is claimed by
     * another owner, or does not exist.
     */
    @Query("UPDATE timeline_events SET notifiedAt = NULL, notificationClaimedBy = :owner WHERE eventId = :eventId AND notifiedAt IS NULL AND (notificationClaimedBy IS NULL OR notificationClaimedBy = :owner)")
    suspend fun claimNotification(eventId: Long, owner: String): Int

    /**
     * notifiedAt is set to the flag value 1 and the claim is dropped; an event already notified is
     * left unchanged.
     */
    @Query("UPDATE timeline_events SET notifiedAt = 1, notificationClaimedBy = NULL WHERE eventId = :eventId AND notifiedAt IS NULL")
    suspend fun completeNotification(eventId: Long)

    /**
     * Gives up a claim without notifying, so the event can be claimed again.
     */
    @Query("UPDATE timeline_events SET notifiedAt = NULL, notificationClaimedBy = NULL WHERE eventId = :eventId AND notifiedAt IS NULL")
    suspend fun releaseNotification(eventId: Long)

    /**
     * Returns 1 only for the first caller and 0 afterwards, so each event's sound is claimed at
     * most once.
     */
    @Query("UPDATE timeline_events SET soundPlayedAt = 1 WHERE eventId = :eventId AND soundPlayedAt IS NULL")
    suspend fun claimSound(eventId: Long): Int

    /**
     * Lists every id already redirected to this event, ascending.
     */
    @Query("SELECT losingEventId FROM event_redirects WHERE canonicalEventId = :eventId ORDER BY losingEventId")
    suspend fun losingEventIds(eventId: Long): List<Long>

    /**
     * Dropping the fingerprint and setting receiveOrder to -1 leaves nextReceiveOrder unchanged
     * while any other row is higher; if every row of the network is compacted it returns 0.
     */
    @Query(
        "UPDATE event_observations SET semanticFingerprint = NULL, receiveOrder = -1 WHERE timelineEventId = :eventId AND origin IN ('local_immediate', 'request_observation')"
    )
    suspend fun compactObservations(eventId: Long)

    /**
     * REPLACE lets a later merge overwrite a conflicting redirect row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertEventRedirect(redirect: EventRedirectEntity)
}
