/*
 * Fetches the newest CHATHISTORY page for a target and stores it in a room. The LATEST request
 * goes out through fetchMessages, the page is saved by persistHistoryPageResult, and the result
 * comes back as a LatestPage carrying the inserted count.
 */
package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.irc.client.ChatHistoryRequest
import io.github.renvimex.motd.irc.client.HistoryReferenceType
import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun HistoryPageLoader.fetchLatestPage(
    referenceTypes: Set<HistoryReferenceType>,
    target: String,
    requestLimit: Int,
    networkId: Long,
    source: HistoryPageLoader.HistorySource,
    timeoutMs: Long,
    allowConcurrent: Boolean,
    roomId: Long,
): HistoryPageLoader.LatestPage {
    // If this page is shorter than requestLimit and from gives no stored time, applyCoverage
    // treats it as reaching the beginning of history.
    val request = ChatHistoryRequest(
        subcommand = ChatHistoryRequest.Subcommand.LATEST,
        target = target,
        limit = requestLimit,
    )
    val msgidSupported = HistoryReferenceType.MSGID in referenceTypes
    val response = try {
        // The false marks the fetch as not background in diagnostics, and allowConcurrent true
        // skips the network's WireGate.
        fetchMessages(
            networkId,
            source,
            request,
            referenceTypes,
            msgidSupported,
            timeoutMs,
            false,
            allowConcurrent,
        )
    } catch (timeout: TimeoutCancellationException) {
        // Only a timeout is rewrapped here; any other failure from fetchMessages passes through
        // unchanged.
        throw HistoryPageLoader.LatestFlightTimeoutException()
    }
    val persisted = persistHistoryPageResult(
        networkId,
        request,
        response,
        roomId,
    )
    return HistoryPageLoader.LatestPage(
        request = request,
        response = response,
        inserted = persisted.inserted,
        referenceTypes = referenceTypes,
    )
}
