/*
 * Draws the list entry at an index as a ServerHitRow with the query, and a tap passes that hit to
 * onOpenHit.
 */
package io.github.renvimex.motd.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ServerSearchItem(
    private val items: List<Any?>,
    private val query: String,
    private val onOpenHit: (ServerHitUi) -> Unit,
)
{
  @Composable
  public fun LazyItemScope.invoke(it: Int) {
    // Every element must be a ServerHitUi, or the cast throws ClassCastException.
    val hit = items[it] as ServerHitUi
    val query = query
    ServerHitRow(hit, query, { onOpenHit(hit) })
  }
}
