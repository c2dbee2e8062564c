/*
 * Draws the list entry at an index as a BufferMatchChip, and a tap passes the row's bufferId to
 * onOpenBufferMatch.
 */
package io.github.renvimex.motd.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.github.renvimex.motd.data.db.ChatListRow

class SearchResultsBufferMatchItem(
    private val items: List<Any?>,
    private val onOpenBufferMatch: (Long) -> Unit,
)
{
  @Composable
  public fun LazyItemScope.invoke(it: Int) {
    // Every element must be a ChatListRow, or the cast throws ClassCastException.
    val row = items[it] as ChatListRow
    BufferMatchChip(row, { onOpenBufferMatch(row.bufferId) })
  }
}
