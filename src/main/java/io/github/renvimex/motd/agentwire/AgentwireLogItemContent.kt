/*
 * Renders the log row for the entry at a given index, handing it the shared snapshot map of
 * expanded keys; an out-of-range index throws.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap

@Composable
private fun LazyItemScope.AgentwireLogItemContent(
    items: List<AgentwireLogEntry>,
    expandedKeys: SnapshotStateMap<String, Boolean>,
    index: Int,
) {
    val entry = items[index]
    AgentwireLogRow(
        entry = entry,
        expandedKeys = expandedKeys,
    )
}
