/*
 * Sends a CHATHISTORY TARGETS request through the given source and returns the target list. A
 * message page in reply fails with IllegalStateException.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.ChatHistoryResponse

internal suspend fun HistoryPageLoader.fetchTargets(
    source: HistoryPageLoader.HistorySource,
    request: ChatHistoryRequest,
): ChatHistoryResponse.Targets =
    source.chathistory(request) as? ChatHistoryResponse.Targets
        ?: error("CHATHISTORY TARGETS returned a message response")
