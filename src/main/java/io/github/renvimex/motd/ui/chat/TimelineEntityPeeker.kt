/*
 * Gives an index-to-entity function over the paged items, reading with peek so lookups do not
 * request pages.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.compose.LazyPagingItems

import io.github.renvimex.motd.data.db.TimelineEventEntity

internal class TimelineEntityPeeker(private val items: LazyPagingItems<TimelineEventEntity>) :
    (Int) -> TimelineEventEntity? {
    override fun invoke(index: Int): TimelineEventEntity? = items.peek(index)
}
