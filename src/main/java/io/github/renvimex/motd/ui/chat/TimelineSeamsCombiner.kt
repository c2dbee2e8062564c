/*
 * Packs the seams, the in-flight fill ids, the armable flag and the failed gap ids into one
 * TimelineSeamState.
 */
package io.github.renvimex.motd.ui.chat

import io.github.renvimex.motd.data.history.TimelineSeam

internal fun combineTimelineSeams(
    seams: List<TimelineSeam>,
    primaryIds: Set<Long>,
    enabled: Boolean,
    secondaryIds: Set<Long>,
): TimelineSeamState = TimelineSeamState(seams, primaryIds, enabled, secondaryIds)
