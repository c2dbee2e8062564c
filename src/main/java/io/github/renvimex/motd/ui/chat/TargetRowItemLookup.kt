/*
 * Finds the laid-out list item that shows a given timeline row.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import io.github.renvimex.motd.data.db.TimelineEventEntity
import kotlinx.coroutines.flow.first

// Suspends until the row is laid out among the visible items.
internal suspend fun LazyListState.targetRowItem(
    row: TimelineEventEntity,
): LazyListItemInfo? =
    snapshotFlow { layoutInfo.visibleItemsInfo.visibleItemForRow(row) }
        .first { it != null }

private fun List<LazyListItemInfo>.visibleItemForRow(
    row: TimelineEventEntity,
): LazyListItemInfo? {
    // Maps the visible items to key and index pairs and asks which visible index matches row.id.
    val visibleIndex = materializedTargetVisibleIndex(map { it.key to it.index }, row.id)
    // If no visible item has that index, the null result keeps the snapshotFlow waiting for the
    // next layout.
    return firstOrNull { it.index == visibleIndex }
}
