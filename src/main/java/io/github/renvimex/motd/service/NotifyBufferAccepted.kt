/*
 * Forwards an accepted outgoing send for a buffer to notifyOutgoingAccepted, using only the
 * buffer's id.
 */
package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.RoomEntity

internal suspend fun ConnectionManagerImpl.notifyBufferAccepted(buffer: RoomEntity) {
    notifyOutgoingAccepted(buffer.id)
}
