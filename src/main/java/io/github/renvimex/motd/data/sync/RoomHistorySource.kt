/*
 * Adapts a single room to the coordinator's history source: each call looks up the room row, finds
 * its network's client, then reports availability or forwards the request.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.client.IrcDisconnectedException

/**
 * Resolves a room row and routes CHATHISTORY to the owning network's live [IrcClient].
 */
class RoomHistorySource(
    private val coordinator: HistoryGapFillCoordinator,
    private val roomId: Long,
) : HistoryGapFillCoordinator.HistorySource {

    /**
     * Looked up again on every call rather than cached; null when the room row or its network's
     * client is absent.
     */
    private suspend fun client(): IrcClient? =
        coordinator.bufferDao.observeById(roomId)?.let { coordinator.connectionManager.clientFor(it.networkId) }

    override suspend fun availability(): HistoryAvailability =
        client()?.historyAvailability ?: HistoryAvailability.NegotiatingOrOffline

    override suspend fun chathistory(req: ChatHistoryRequest): ChatHistoryResponse {
        // A missing client and a null response both surface as the same disconnect exception.
        val client = client() ?: throw IrcDisconnectedException("CHATHISTORY", null)
        return client.chathistory(req) ?: throw IrcDisconnectedException("CHATHISTORY", null)
    }
}
