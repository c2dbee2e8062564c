/*
 * Turns a room id into a stream of (id, room) pairs and sends it to the given collector: a null id
 * gives a single (null, null) pair, any other id gives the database observation of that room.
 */
package io.github.renvimex.motd.audio

import io.github.renvimex.motd.data.db.RoomEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class ReadAloudFlatMapLatest(
    private val controller: ReadAloudController,
) : suspend (
    FlowCollector<Pair<Long?, RoomEntity?>>,
    Long?,
) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Pair<Long?, RoomEntity?>>,
        roomId: Long?,
    ) {
        val flow: Flow<Pair<Long?, RoomEntity?>> = if (roomId == null) {
            flowOf(null to null)
        } else {
            // Each row is tagged with the id it was requested for, so the room collector can drop
            // rows for a room that is no longer current.
            val observedRoomId = roomId
            controller.db.bufferDao().observe(observedRoomId).map { room ->
                observedRoomId to room
            }
        }
        collector.emitAll(flow)
    }
}
