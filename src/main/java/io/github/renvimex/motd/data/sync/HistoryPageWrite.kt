/*
 * Carries a fetched page and its request, plus an optional gap id whose newer edge bounds a BEFORE
 * page's coverage.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse

data class HistoryPageWrite(
    val request: ChatHistoryRequest,
    val response: ChatHistoryResponse.Messages,
    val historyGapId: Long? = null,
)
