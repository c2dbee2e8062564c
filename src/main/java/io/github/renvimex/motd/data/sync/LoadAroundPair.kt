/*
 * Runs an AROUND request by delegating to runAround, which tries the msgid selector first and
 * falls back to the timestamp selector when the server refuses it.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse

internal suspend fun HistoryPageLoader.loadAroundPair(
    source: HistoryPageLoader.HistorySource,
    request: ChatHistoryRequest,
    msgidSelector: String?,
    timestampSelector: String?,
): Pair<ChatHistoryRequest, ChatHistoryResponse> =
    runAround(source, request, msgidSelector, timestampSelector)
