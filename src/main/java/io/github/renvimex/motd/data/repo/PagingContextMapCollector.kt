/*
 * Used by PagingContextMapFlow to turn each network identity emission into a paging context for
 * one fixed room.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.NetworkIdentityEntity
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.getIdentityRules
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import kotlinx.coroutines.flow.FlowCollector

/** Falls back to default identity rules when there is no network identity. */
internal class PagingContextMapCollector(
    private val downstream: FlowCollector<MessageRepositoryImpl.PagingContext>,
    private val room: RoomEntity,
) : FlowCollector<NetworkIdentityEntity?> {

    /**
     * Every emission, a repeated identity included, yields exactly one context with the room's id;
     * pagingContexts drops the repeats later.
     */
    override suspend fun emit(value: NetworkIdentityEntity?) {
        val rules = value?.getIdentityRules() ?: IrcIdentityRules()
        downstream.emit(MessageRepositoryImpl.PagingContext(room.id, rules))
    }
}
