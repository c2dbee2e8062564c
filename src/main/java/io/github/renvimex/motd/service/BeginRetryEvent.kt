/*
 * Starts a retry of an existing timeline event by passing only its id and the label to
 * eventProcessor.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.TimelineEventEntity

internal suspend fun ConnectionManagerImpl.beginRetryEvent(
        current: TimelineEventEntity,
        label: String,
    ): TimelineEventEntity = eventProcessor.beginRetry(current.id, label)
