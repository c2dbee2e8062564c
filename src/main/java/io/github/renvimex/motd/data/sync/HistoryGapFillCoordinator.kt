/*
 * Closes one stored history gap of a room, one page per call. fillGap marks the room in a shared
 * in-flight set, runs fill over the room's own connection, and clears the mark even when fill
 * throws. fill reads the gap and the room again, asks the source whether history is ready,
 * requests one CHATHISTORY BEFORE page at the gap's boundary, and hands the reply to
 * HistoryPageLoader to store against that gap. The result tells the caller whether the gap moved,
 * stayed unchanged, was dropped or failed.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.HistoryGapDao
import io.github.renvimex.motd.data.history.Pageability
import io.github.renvimex.motd.data.history.olderPageability
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.HistoryReferenceType
import io.github.renvimex.motd.irc.client.IrcCommandException
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Fills a room's history gap from its newer edge down, one CHATHISTORY BEFORE page a step, over
 * the room's network connection ([RoomHistorySource]).
 */
@Singleton
class HistoryGapFillCoordinator @Inject constructor(
    internal val bufferDao: BufferDao,
    internal val connectionManager: ConnectionManager,
    private val gapDao: HistoryGapDao,
    private val loader: HistoryPageLoader,
) : HistoryGapFiller {
    /**
     * The source fill reads from; fillGap always passes a RoomHistorySource bound to the room
     * being filled.
     */
    interface HistorySource : HistoryPageLoader.HistorySource

    /**
     * Room ids with a fill running. Because this is a set, two concurrent fills of one room share
     * one entry, and the first to finish removes it.
     */
    private val inFlight = MutableStateFlow<Set<Long>>(emptySet())
    override val fillsInFlight: StateFlow<Set<Long>> = inFlight.asStateFlow()

    override suspend fun fillGap(roomId: Long, gapId: Long): GapFillProgress {
        inFlight.update { it + roomId }
        try {
            return fill(roomId, gapId, RoomHistorySource(this, roomId))
        } finally {
            inFlight.update { it - roomId }
        }
    }

    internal suspend fun fill(roomId: Long, gapId: Long, source: HistorySource): GapFillProgress {
        // The gap is looked up fresh, so if it was closed or removed since the caller saw it,
        // nothing is fetched.
        val gap = gapDao.forRoom(roomId).firstOrNull { it.id == gapId } ?: return GapFillProgress.DROPPED
        val room = bufferDao.observeById(roomId) ?: return GapFillProgress.DROPPED
        // Only a gap that olderPageability can page yields a boundary to ask before; any other
        // answer drops the fill.
        val page = olderPageability(gap, false, null, null, null) as? Pageability.Page ?: return GapFillProgress.DROPPED
        return try {
            // Anything but Ready counts as FAILED, not DROPPED, and leaves the gap row untouched.
            val ready = source.availability() as? HistoryAvailability.Ready ?: return GapFillProgress.FAILED
            // Tells historySelector and the loader whether the server accepts msgid references.
            val msgid = HistoryReferenceType.MSGID in ready.referenceTypes
            val request = ChatHistoryRequest(ChatHistoryRequest.Subcommand.BEFORE, room.displayName, ready.pageLimit(), historySelector(page.boundary, msgid))
            val response = loader.fetchMessages(room.networkId, source, request, ready.referenceTypes, msgid, HISTORY_TIMEOUT_MS, false, true)
            loader.persistPage(room.networkId, roomId, HistoryPageWrite(request, response, gapId))
            // Compares the re-read gap with the one read before the fetch: an equal row means the
            // page did not shift its edge (STALLED); a changed or vanished row means MOVED.
            if (gapDao.forRoom(roomId).firstOrNull { it.id == gapId } == gap) GapFillProgress.STALLED else GapFillProgress.MOVED
        } catch (refused: IrcCommandException) {
            // A command error from the server marks the gap as not recoverable and drops the fill.
            gapDao.update(gap.copy(recoverable = false))
            GapFillProgress.DROPPED
        } catch (timeout: TimeoutCancellationException) {
            GapFillProgress.FAILED
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (failure: Exception) {
            GapFillProgress.FAILED
        }
    }
}
