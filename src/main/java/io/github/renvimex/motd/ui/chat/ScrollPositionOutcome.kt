/*
 * One of three results for a chat scroll position, where only Save carries data: an anchor index
 * and its timeline row.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.db.TimelineEventEntity

internal sealed interface ScrollPositionOutcome {
    data object ParkAtBottom : ScrollPositionOutcome

    data class Save(
        val anchorIndex: Int,
        val row: TimelineEventEntity,
    ) : ScrollPositionOutcome

    data object Forget : ScrollPositionOutcome
}
