package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

// Waits for at least one new settle generation, then until the IME reports a positive height.
private suspend fun restoredHeightPx(
    startGeneration: Int,
    imeInsetTracker: ImeInsetTracker,
): Int {
    var generation = startGeneration
    var current = 0
    // A settle with zero height does not end the wait; only a positive height is returned.
    while (current <= 0) {
        // Each pass waits for the generation to change from the last value seen.
        generation =
            snapshotFlow { imeInsetTracker.settleGeneration }.first { it != generation }
        current = imeInsetTracker.currentImeHeightPx
    }
    return current
}
