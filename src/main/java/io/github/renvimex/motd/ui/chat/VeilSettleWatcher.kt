/*
 * Waits for the entry veil to become liftable by reading the latest entry position and the settled
 * flag through snapshotFlow and testing each pair with LiftVeilDecision.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

private class VeilSettleWatcher(
    private val latestEntryState: State<EntryPositionState>,
    private val initialPositionSettled: MutableState<Boolean>,
) {
    // Emits (settled, unresolved) and waits until the entry veil may be lifted.
    suspend fun await() = snapshotFlow {
        // Either the flag or a Settled entry state counts as settled.
        val entryState = latestEntryState.value
        (initialPositionSettled.value || entryState is EntryPositionState.Settled) to
            (entryState is EntryPositionState.Unresolved)
    }.first(LiftVeilDecision()::invoke)
}
