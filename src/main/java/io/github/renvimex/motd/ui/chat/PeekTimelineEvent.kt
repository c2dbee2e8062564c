/*
 * Exposes items::peek as an index lookup that reads without triggering page loads.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.TimelineEventEntity

internal fun peekTimelineEvent(items: LazyPagingItems<TimelineEventEntity>): (Int) -> TimelineEventEntity? =
    items::peek
