package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.NetworkIdentityEntity
import io.github.renvimex.motd.data.db.RoomEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each network identity emitted by [flow] to the paging context of [room].
 */
internal class PagingContextMapFlow(
    private val flow: Flow<NetworkIdentityEntity?>,
    private val room: RoomEntity,
) : Flow<MessageRepositoryImpl.PagingContext> {

    /**
     * Collection is cold: each collector subscribes to the upstream flow anew and gets one paging
     * context per identity it emits, including null.
     */
    override suspend fun collect(collector: FlowCollector<MessageRepositoryImpl.PagingContext>) {
        flow.collect(PagingContextMapCollector(collector, room))
    }
}
