package io.github.renvimex.motd.data.sync

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withPermit

/**
 * Runs [block] while holding a permit of [gate]'s semaphore. Any failure, including one while
 * acquiring the permit, is recorded in `raised` before it is rethrown.
 */
internal suspend fun <T : Any> onWire(gate: HistoryPageLoader.WireGate, block: suspend () -> T): T {
    // Holds the failure seen inside the scope, including cancellation while waiting for a permit.
    var raised: Throwable? = null
    return coroutineScope {
        try {
            // withPermit returns the permit even when block throws.
            gate.semaphore.withPermit { block() }
        } catch (cause: Throwable) {
            raised = cause
            throw cause
        }
    }
}
