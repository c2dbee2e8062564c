/*
 * Builds one Paging RemoteMediator per room that fetches older history from the server when the
 * list scrolls past its oldest stored row. Each page is fetched over the network's IRC client,
 * stored through HistoryPageLoader, and counted as progress only if it inserts a row the timeline
 * would show. The mediator's own progress field carries the last page's reference and insert count
 * between loads, and REFRESH clears it. One APPEND may fetch up to LADDER_RUNGS pages in a row; if
 * every one brings only hidden rows, it ends as an error instead of looping.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.history.HistoryLadderStalled
import io.github.renvimex.motd.data.history.PageProgress
import io.github.renvimex.motd.data.history.Pageability
import io.github.renvimex.motd.data.history.olderPageability
import io.github.renvimex.motd.data.history.openGapFloor
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.matchesConfiguredNick
import io.github.renvimex.motd.data.sync.HISTORY_TIMEOUT_MS
import io.github.renvimex.motd.data.sync.HistoryPageLoader
import io.github.renvimex.motd.data.sync.historySelector
import io.github.renvimex.motd.data.sync.historySource
import io.github.renvimex.motd.data.sync.pageLimit
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.irc.client.ChatHistoryReference
import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.HistoryReferenceType
import io.github.renvimex.motd.irc.client.IrcDisconnectedException
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

/** Pages of one load that may bring only hidden rows before the load gives up. */
private const val LADDER_RUNGS = 5

/** Makes the mediator that pages a room's older history from the server (CHATHISTORY) as the user scrolls. */
@Singleton
class ChatHistoryMediatorFactory @Inject constructor(
    internal val db: MotdDatabase,
    private val loader: HistoryPageLoader,
    private val connectionManager: ConnectionManager,
) {
    /**
     * Past the oldest stored row (APPEND, the list runs newest first) it asks for the page before the
     * oldest point the room knows, or the latest page when it knows none, until a page brings a row
     * the timeline shows under [visibility]; newer rows arrive live.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun create(roomId: Long, visibility: MessageVisibilitySpec, identityRules: IrcIdentityRules): RemoteMediator<Int, TimelineEventEntity> =
        object : RemoteMediator<Int, TimelineEventEntity>() {
            // Holds the reference of the last page requested and how many rows it inserted, and is
            // fed back to olderPageability. It is null before the first page and after a REFRESH.
            private var progress: PageProgress? = null

            // Paging never calls load(REFRESH) on start, so stored rows show at once and the
            // server is asked only on APPEND.
            override suspend fun initialize() = InitializeAction.SKIP_INITIAL_REFRESH

            override suspend fun load(loadType: LoadType, state: PagingState<Int, TimelineEventEntity>): MediatorResult {
                if (loadType == LoadType.REFRESH) progress = null
                // REFRESH answers "not at the end", so APPEND stays possible. PREPEND answers
                // "end", because the newest side is filled live and never paged.
                if (loadType != LoadType.APPEND) return MediatorResult.Success(endOfPaginationReached = loadType == LoadType.PREPEND)
                return try {
                    MediatorResult.Success(endOfPaginationReached = loadOlder())
                } catch (cancel: CancellationException) {
                    // Cancellation is rethrown so the coroutine really stops. Every other
                    // exception, disconnection and HistoryLadderStalled included, becomes
                    // MediatorResult.Error rather than an end of history.
                    throw cancel
                } catch (failure: Exception) {
                    MediatorResult.Error(failure)
                }
            }

            // A row is hidden if it is a redaction while redacted messages are off, or if its
            // sender matches a configured fools nick under the room's identity rules while fools
            // are set to HIDE and not revealed.
            private fun TimelineEventEntity.shown() = !(kind == MessageKind.REDACTED && !visibility.showRedactedMessages) &&
                !(visibility.foolsMode == FoolsMode.HIDE && !visibility.revealHiddenFools && identityRules.matchesConfiguredNick(sender, visibility.fools))

            /** Returns whether the room's history has no older page. */
            private suspend fun loadOlder(): Boolean {
                repeat(LADDER_RUNGS) {
                    // Room, cursor and oldest row are read again on every rung, because the
                    // previous rung's stored page moved them. A room that no longer exists counts
                    // as the end.
                    val room = db.bufferDao().observeById(roomId) ?: return true
                    if (room.type == BufferType.SERVER) return true
                    val cursor = db.historyCursorDao().byRoom(roomId)
                    val oldestRow = db.messageDao().oldestBoundary(roomId)?.let { ChatHistoryReference(it.msgid, it.serverTime) }
                    // Weighs the room's completion flag, the cursor's oldest point, the oldest
                    // stored row, the last progress and the floor of open gaps. From these it
                    // decides to stop, to seed with LATEST, or to page BEFORE a boundary.
                    val pageability = olderPageability(
                        null, room.historyComplete, cursor?.let { ChatHistoryReference(it.oldestMsgid, it.oldestServerTime) },
                        oldestRow, progress, openGapFloor(db.historyGapDao().forRoom(roomId)),
                    )
                    if (pageability is Pageability.End) return true
                    // Having no client is an error, not the end, so paging can be retried once
                    // connected; a server without CHATHISTORY support is the end.
                    val client = connectionManager.clientFor(room.networkId) ?: throw IrcDisconnectedException("CHATHISTORY", null)
                    val ready = when (val availability = client.historyAvailability) {
                        is HistoryAvailability.Ready -> availability
                        HistoryAvailability.Unsupported -> return true
                        HistoryAvailability.NegotiatingOrOffline -> throw IrcDisconnectedException("CHATHISTORY", null)
                    }
                    val msgid = HistoryReferenceType.MSGID in ready.referenceTypes
                    val (reference, request) = when (pageability) {
                        is Pageability.End -> return true
                        Pageability.SeedLatest -> null to ChatHistoryRequest(ChatHistoryRequest.Subcommand.LATEST, room.displayName, ready.pageLimit())
                        is Pageability.Page -> pageability.boundary to ChatHistoryRequest(
                            ChatHistoryRequest.Subcommand.BEFORE, room.displayName, ready.pageLimit(), historySelector(pageability.boundary, msgid),
                        )
                    }
                    val response = loader.fetchMessages(room.networkId, client.historySource(), request, ready.referenceTypes, msgid, HISTORY_TIMEOUT_MS, false, true)
                    val page = loader.persistHistoryPageResult(room.networkId, request, response, roomId)
                    progress = PageProgress(reference, page.inserted)
                    if (db.messageDao().byIds(page.insertedIds).any { it.shown() }) return false
                }
                throw HistoryLadderStalled()
            }
        }
}
