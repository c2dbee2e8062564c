/*
 * Draws the list entry at an index as a SearchHitRow with the given query, and a tap hands that
 * same hit to onOpenHit.
 */
package io.github.renvimex.motd.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import io.github.renvimex.motd.data.db.SearchHit

class SearchResultsHitItem(
    private val items: List<Any?>,
    private val query: String,
    private val onOpenHit: (SearchHit) -> Unit,
)
{
  @Composable
  public fun LazyItemScope.invoke(it: Int) {
    // Every element must be a SearchHit, or the cast throws ClassCastException.
    val hit = items[it] as SearchHit
    val query = query
    SearchHitRow(hit, query, { onOpenHit(hit) })
  }
}
