/*
 * Gives items::peek as a function, reading by index without triggering page loads.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineEventEntity

internal fun peekAtBottomEvent(items: LazyPagingItems<TimelineEventEntity>): (Int) -> TimelineEventEntity? =
    items::peek
