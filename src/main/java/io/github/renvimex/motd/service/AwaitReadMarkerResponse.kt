package io.github.renvimex.motd.service

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import io.github.renvimex.motd.irc.event.IrcEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** Awaits a read-marker whose normalized target equals [expected], or gives up after [timeoutMs]
 * and returns null. */
private suspend fun awaitReadMarkerResponse(
    timeoutMs: Long,
    events: Flow<IrcEvent>,
    normalize: (String) -> String,
    expected: String,
): IrcEvent.ReadMarker? =
    withTimeoutOrNull(timeoutMs) {
        // first() cancels collection after one match; markers for other targets are skipped, and a
        // flow that completes without a match throws rather than returning null.
        events.filterIsInstance<IrcEvent.ReadMarker>().first { normalize(it.target) == expected }
    }

/** Subscribes to [events] first, then runs [send], then waits up to [timeoutMillis] for the marker of [requestedTarget]. */
internal suspend fun awaitReadMarkerResponse(
    events: Flow<IrcEvent>,
    requestedTarget: String,
    normalizeTarget: (String) -> String,
    timeoutMillis: Long,
    send: suspend () -> Unit,
): IrcEvent.ReadMarker? = coroutineScope {
    val expected = normalizeTarget(requestedTarget)
    val reply = async(start = CoroutineStart.UNDISPATCHED) { awaitReadMarkerResponse(timeoutMillis, events, normalizeTarget, expected) }
    send()
    reply.await()
}
