package io.github.renvimex.motd.service

import io.github.renvimex.motd.data.db.NetworkEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Projects the network row list into the set of network IDs. */
internal fun Flow<List<NetworkEntity>>.asNetworkIdSet(): Flow<Set<Long>> = map { networks ->
    networks.mapTo(linkedSetOf()) { it.id }
}
