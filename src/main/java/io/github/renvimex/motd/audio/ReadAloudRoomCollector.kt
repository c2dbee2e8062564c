/*
 * Stores each observed room on the controller under its lock, and stops an enabled session whose
 * room fails the eligibility check.
 */
package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.db.RoomEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ReadAloudRoomCollector(
    private val controller: ReadAloudController,
) : FlowCollector<Pair<Long?, RoomEntity?>> {
    override suspend fun emit(value: Pair<Long?, RoomEntity?>) {
        val (roomId, room) = value
        synchronized(controller.lock) {
            // A pair from an earlier room id is discarded and does not overwrite the stored room.
            if (roomId != controller._state.value.roomId) return@synchronized
            controller.room = room
            if (
                controller._state.value.enabled &&
                !controller.eligibleRoom(room, roomId)
            ) {
                controller.clear("Reading stopped because this conversation is unavailable or muted.")
            }
        }
    }
}
