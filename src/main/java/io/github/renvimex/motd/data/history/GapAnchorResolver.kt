/*
 * Resolves both edges of each stored history gap into timeline anchors using the local message
 * table. resolve maps gaps in order and calls resolveEdge twice per gap, older edge then newer.
 * resolveEdge tries the room's msgid lookup, then the canonical event id lookup, then the stored
 * gap fields, and ends in a time-only anchor.
 */
package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.data.db.HistoryGapEntity
import io.github.renvimex.motd.data.db.MessageDao
import io.github.renvimex.motd.data.db.TimelineAnchor
import javax.inject.Inject

/**
 * Resolves gap edges against the local timeline.
 */
class GapAnchorResolver @Inject constructor(private val messageDao: MessageDao) {
    suspend fun resolve(roomId: Long, gaps: List<HistoryGapEntity>): List<ResolvedGap> = gaps.map { gap ->
        ResolvedGap(
            gap = gap,
            older =
                resolveEdge(
                    roomId = roomId,
                    msgid = gap.olderMsgid,
                    serverTime = gap.olderServerTime,
                    eventId = gap.olderEventId,
                    timelineOrder = gap.olderTimelineOrder,
                ),
            newer =
                resolveEdge(
                    roomId = roomId,
                    msgid = gap.newerMsgid,
                    serverTime = gap.newerServerTime,
                    eventId = gap.newerEventId,
                    timelineOrder = gap.newerTimelineOrder,
                ),
        )
    }

    private suspend fun resolveEdge(roomId: Long, msgid: String?, serverTime: Long, eventId: Long?, timelineOrder: Long?): GapEdgeAnchor {
        if (msgid != null) {
            messageDao.byMsgid(roomId, msgid)?.let {
                return GapEdgeAnchor.Exact(TimelineAnchor(it.serverTime, it.id, it.timelineOrder))
            }
        }
        // The canonical id lookup takes no room, so a row from another buffer is ignored and the
        // next fallback runs.
        eventId?.let { messageDao.byCanonicalId(it)?.takeIf { row -> row.bufferId == roomId } }?.let {
            return GapEdgeAnchor.Exact(TimelineAnchor(it.serverTime, it.id, it.timelineOrder))
        }
        if (eventId != null) {
            // With no local row, the stored event id still gives an exact position; a null
            // timelineOrder reuses the id, so eventId 42 gives (serverTime, 42, 42).
            return GapEdgeAnchor.Exact(TimelineAnchor(serverTime, eventId, timelineOrder ?: eventId))
        }
        return GapEdgeAnchor.TimeOnly(serverTime)
    }
}
