package io.github.renvimex.motd.data.sync

import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineEventEntity

/** Shows what arrives: the connection service hands it each incoming row that [shouldNotifyIncoming] lets through. */
interface MessageNotifier {
    /** A message, a mention or an invitation ([TimelineEventEntity.kind] INVITE) in [buffer]. */
    suspend fun notifyIncoming(buffer: RoomEntity, message: TimelineEventEntity)

    /** The chat was read or closed: its notification goes away. */
    suspend fun cancel(bufferId: Long)
}
