/*
 * Runs the history catch-up session for a ready connection, wiring in retry and incremental-drain
 * handlers plus an entry-gate release that depends on the initial read-marker settlement.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.irc.client.IrcClient
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ReadySessionCatchUp(
    private val client: IrcClient,
    private val isCurrent: () -> Boolean,
    private val initialReadMarkers: Deferred<Boolean>,
    private val manager: ConnectionManagerImpl,
    private val row: NetworkEntity,
    private val generation: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A fresh gate is created on each invocation, so gate state is never shared between
        // sessions.
        val entryGate = AtomicBoolean(false)
        // Settlement starts concurrently in the caller's scope, so the session begins without
        // waiting for read markers.
        val settlement = scope.async { awaitMarkerSettlement(initialReadMarkers) }
        val release: suspend () -> Unit = { releaseEntryGate(entryGate, settlement, manager, row, generation) }
        runHistoryCatchUpSession(
            client = client,
            isCurrent = isCurrent,
            currentClient = { manager.clientFor(row.id) },
            onDuplicateEntry = release,
            onRetryableFailure = catchUpRetry(manager, row, client, release),
            incrementalRunner = catchUpDrain(manager, row, client),
        )
    }
}
