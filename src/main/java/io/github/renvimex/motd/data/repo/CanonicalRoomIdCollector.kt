/*
 * Forwards each emitted room's id downstream, substituting bufferId when the room is null, so
 * collectors always receive a Long.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.RoomEntity

import kotlinx.coroutines.flow.FlowCollector

internal class CanonicalRoomIdCollector(
    private val unsafeFlow: FlowCollector<Long>,
    private val bufferId: Long,
) : FlowCollector<RoomEntity?> {
    override suspend fun emit(value: RoomEntity?) {
        (unsafeFlow).emit((value)?.id ?: bufferId)
    }
}
