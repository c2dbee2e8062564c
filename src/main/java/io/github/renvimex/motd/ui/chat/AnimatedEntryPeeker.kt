/*
 * Wraps the paged timeline items as an index lookup that reads each entry through peek, so a
 * lookup does not trigger page loads.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.compose.LazyPagingItems

import io.github.renvimex.motd.data.db.TimelineEventEntity

internal class AnimatedEntryPeeker(
    private val items: LazyPagingItems<TimelineEventEntity>,
) : (Int) -> TimelineEventEntity? {
    override fun invoke(index: Int): TimelineEventEntity? = items.peek(index)
}
