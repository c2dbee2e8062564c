/*
 * Draws one timeline row by index and picks the card from the row's variant. Card rows read their
 * action status and expanded flag from shared state and get a toggle from rowExpandToggle. Tool
 * and tool-run rows receive the shared expandedKeys map directly.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap

private class AgentwireScreenRowItemContent(
    private val items: List<AgentwireDisplayRow>,
    private val state: AgentwireUiState,
    private val expandedKeys: SnapshotStateMap<String, Boolean>,
    private val turnActivity: Map<Pair<String, String>, AgentwireActivity>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row = items[index]
        when (row) {
            is AgentwireDisplayRow.Card -> {
                val item = row.item
                val status = state.actionStatus[row.item.id]
                // This is null when the row's key has no entry in the map.
                val expanded = expandedKeys[row.key]
                val onToggle =
                    remember(expandedKeys, row) {
                        rowExpandToggle(expandedKeys, row)
                    }
                // Turn lifecycle cards show the activity recorded for their session and turn.
                val activity =
                    if (row.item.kind in setOf("turn.started", "turn.completed", "turn.failed")) {
                        val sid = row.item.sid
                        val tid = row.item.tid
                        // Activity is looked up by the session and turn pair, so a card missing
                        // either id gets none.
                        if (sid != null && tid != null) turnActivity[sid to tid] else null
                    } else {
                        null
                    }
                AgentwireTimelineCard(item, status, expanded, onToggle, activity)
            }

            is AgentwireDisplayRow.Tool ->
                AgentwireToolCard(row.item, row.key, expandedKeys)

            is AgentwireDisplayRow.ToolRun ->
                AgentwireToolRunCard(row, expandedKeys)
        }
    }
}
