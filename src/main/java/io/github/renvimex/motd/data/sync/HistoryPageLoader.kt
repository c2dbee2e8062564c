package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.client.IrcClient

/** Adapts an [IrcClient] to [HistoryPageLoader.HistorySource]. */
fun IrcClient.historySource(): HistoryPageLoader.HistorySource = object : HistoryPageLoader.HistorySource {
    // Reads the client's current availability on each call, not a snapshot from adapter creation.
    override suspend fun availability(): HistoryAvailability = this@historySource.historyAvailability
    // Requests go straight to the client with no added locking or retries.
    override suspend fun chathistory(req: ChatHistoryRequest): ChatHistoryResponse = this@historySource.chathistory(req)
}
