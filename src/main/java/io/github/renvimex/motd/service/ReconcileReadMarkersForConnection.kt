/*
 * For each read-marker request, concurrently either pushes a marker or asks the server for one,
 * waits up to 5000 ms for the matching reply, then suspends until the stored buffer reflects that
 * marker. Each request runs as a sibling async job in the caller's scope, and reconcile returns
 * only after all of them finish.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.irc.client.IrcClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first

/** Syncs the read marker of each request concurrently and waits for the server's answer to each. */
internal class ReconcileReadMarkersForConnection(
    private val requests: List<ReadMarkerSyncRequest>,
    private val isCurrent: () -> Boolean,
    private val client: IrcClient,
    private val impl: ConnectionManagerImpl,
) {

    suspend fun reconcile(scope: CoroutineScope) = with(scope) {
        requests.map { request ->
            async {
                // The connection is checked once, at the start of each job only.
                if (!isCurrent()) return@async
                // A null reply or any exception other than cancellation ends only this request,
                // while the others keep running.
                val marker = try {
                    val normalizeTarget = client.isupport::normalize
                    awaitReadMarkerResponse(
                        events = client.broadcastEvents,
                        requestedTarget = request.target,
                        normalizeTarget = normalizeTarget,
                        timeoutMillis = 5000L,
                    ) {
                        // A timestamp pushes our marker with markRead; a null timestamp fetches
                        // the server's current marker instead.
                        val requestedTimestamp = request.timestamp
                        if (requestedTimestamp != null) {
                            client.markRead(request.target, requestedTimestamp)
                        } else {
                            client.fetchReadMarker(request.target)
                        }
                    }
                } catch (cancellation: CancellationException) {
                    // Rethrown so that cancelling the scope still stops the job, instead of being
                    // swallowed by the handler below.
                    throw cancellation
                } catch (exception: Exception) {
                    null
                } ?: return@async
                // With no timestamp there is nothing to wait for. The wait below also ends once
                // the buffer row is gone, and a missing local marker counts as 0, so a server
                // marker of 1700 keeps it waiting.
                val timestamp = marker.timestamp ?: return@async
                // Wait until the stored buffer has caught up with the server's marker.
                impl.bufferDao.observe(request.bufferId).first { buffer ->
                    buffer == null || (buffer.readMarkerTime ?: 0) >= timestamp
                }
            }
        }.awaitAll()
    }
}
