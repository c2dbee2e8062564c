package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.TimelineEventEntity

/**
 * Receives incoming timeline messages. [Noop] ignores them.
 */
internal fun interface IncomingMessageReader {
    /**
     * Called once per incoming timeline message; implementations should return quickly.
     */
    fun onIncoming(message: TimelineEventEntity)

    /**
     * Shared do-nothing reader for callers that have no incoming handling.
     */
    object Noop : IncomingMessageReader {
        override fun onIncoming(message: TimelineEventEntity) = Unit
    }
}
