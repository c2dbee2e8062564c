/*
 * Cold flow that turns a stream of nullable rooms into room ids; each collect subscribes to source
 * anew through a fresh CanonicalRoomIdCollector.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.RoomEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CanonicalRoomIdFlow(
    private val source: Flow<RoomEntity?>,
    private val bufferId: Long,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(
            CanonicalRoomIdCollector(
                unsafeFlow = collector,
                bufferId = bufferId,
            ),
        )
    }
}
