package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Query

/**
 * Queries backing the history prune pass: trimming old rows out of rooms and
 * updating the history bookkeeping that the deleted rows covered.
 */
@Dao
interface HistoryPruneDao {

    /**
     * Buffers the prune pass may trim, with their buffer type, optionally limited to one
     * network. Only channels and queries on networks whose history cursors are
     * server-derived are included.
     */
    @Query(
        """
        SELECT b.id AS roomId, b.type AS type FROM buffers b
           JOIN network_history_cursors c ON c.networkId = b.networkId AND c.serverDerived = 1
           WHERE b.type IN ('CHANNEL', 'QUERY') AND b.dismissed = 0 AND b.redirectToRoomId IS NULL
             AND (:networkId IS NULL OR b.networkId = :networkId)
           ORDER BY b.id
        """,
    )
    /**
     * Buffers are ordered by id, so repeated passes visit rooms in a stable order. A null
     * networkId matches every network.
     */
    suspend fun targets(networkId: Long?): List<PruneTarget>

    /** Buffer type and message count per trimmable buffer, filtered like [targets] across all networks. */
    @Query(
        """
        SELECT b.type AS type, (SELECT COUNT(*) FROM messages m WHERE m.bufferId = b.id) AS rowCount
           FROM buffers b
           JOIN network_history_cursors c ON c.networkId = b.networkId AND c.serverDerived = 1
           WHERE b.type IN ('CHANNEL', 'QUERY') AND b.dismissed = 0 AND b.redirectToRoomId IS NULL
           ORDER BY b.id
        """,
    )
    suspend fun prunableRooms(): List<PrunableRoom>

    /** Global total message row count. */
    @Query("SELECT COUNT(*) FROM messages")
    suspend fun totalRows(): Long

    /** Message rows under one network's buffers. */
    @Query("SELECT COUNT(*) FROM messages m JOIN buffers b ON b.id = m.bufferId WHERE b.networkId = :networkId")
    suspend fun networkRows(networkId: Long): Long

    /**
     * Per-room row count and oldest/newest server time for a network's non-server
     * buffers that are not dismissed, closing or redirected. Empty rooms report null times.
     */
    @Query(
        """
        SELECT b.id AS roomId, COUNT(m.id) AS rowCount, MIN(m.serverTime) AS oldest, MAX(m.serverTime) AS newest
           FROM buffers b LEFT JOIN messages m ON m.bufferId = b.id
           WHERE b.networkId = :networkId AND b.type != 'SERVER' AND b.dismissed = 0
             AND b.pendingCloseAt IS NULL AND b.redirectToRoomId IS NULL
           GROUP BY b.id ORDER BY b.id
        """,
    )
    /**
     * The LEFT JOIN keeps rooms with no messages. They report a rowCount of 0.
     */
    suspend fun roomSpans(networkId: Long): List<RoomSpan>

    /**
     * The server time of the first row after the `keepOffset` newest ones; rows older
     * than it are this room's trim candidates. Null when the room has no such row.
     */
    @Query(
        """
        SELECT serverTime FROM messages WHERE bufferId = :roomId
           ORDER BY serverTime DESC, timelineOrder DESC, id DESC LIMIT 1 OFFSET :keepOffset
        """,
    )
    /**
     * Rows are ranked newest first, with ties broken by timeline order and id. With keepOffset 100
     * the result is the time of the 101st newest row, so the 100 newest always survive. Rows
     * sharing that time are kept too, because the delete uses a strict less-than.
     */
    suspend fun pruneFloor(roomId: Long, keepOffset: Int): Long?

    /**
     * Deletes up to `chunk` of the room's oldest rows older than `floor` and returns the
     * number of deleted rows. Pending, failed and notification-claimed rows, open invites
     * and rows referenced by an unfinished DCC transfer are kept.
     */
    @Query(
        """
        DELETE FROM messages WHERE id IN (
               SELECT m.id FROM messages m
               WHERE m.bufferId = :roomId AND m.serverTime < :floor
                 AND m.pendingLabel IS NULL AND m.failed = 0 AND m.notificationClaimed = 0
                 AND (m.kind != 'INVITE' OR m.inviteState IS NULL OR m.inviteState NOT IN ('PENDING', 'JOINING'))
                 AND NOT EXISTS (
                     SELECT 1 FROM dcc_transfers t WHERE t.timelineEventId = m.id
                       AND t.state IN ('OFFERED', 'ACCEPTING', 'ACTIVE', 'PARTIAL')
                 )
               ORDER BY m.serverTime, m.timelineOrder, m.id
               LIMIT :chunk)
        """,
    )
    /**
     * The return value can be below the chunk even when older rows remain, since protected rows
     * are skipped. It is zero once nothing below the floor is deletable, so a loop can stop there.
     */
    suspend fun deleteOldest(roomId: Long, floor: Long, chunk: Int): Int

    /**
     * Marks the room's history as incomplete again and moves its oldest fetched time
     * to the oldest remaining message.
     */
    @Query(
        """
        UPDATE buffers SET historyComplete = 0,
               oldestFetchedTime = (SELECT MIN(serverTime) FROM messages WHERE bufferId = :roomId)
           WHERE id = :roomId
        """,
    )
    /**
     * When every row has been deleted, MIN yields null, so oldestFetchedTime becomes null.
     */
    suspend fun reopenHistory(roomId: Long)

    /** Clears the completion flag and the oldest anchor of the room's history cursor. */
    @Query(
        """
        UPDATE history_cursors SET historyComplete = 0, oldestMsgid = NULL, oldestServerTime = NULL
           WHERE roomId = :roomId
        """,
    )
    suspend fun forgetOldestCursor(roomId: Long)

    /** Deletes the room's gaps whose older anchor lies below `floor`. */
    @Query("DELETE FROM history_gaps WHERE roomId = :roomId AND olderServerTime < :floor")
    suspend fun dropGapsBelow(roomId: Long, floor: Long)
}
