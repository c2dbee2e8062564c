package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.NetworkEntity
import kotlinx.coroutines.flow.Flow

interface NetworkRepository {
    fun observeNetworks(): Flow<List<NetworkEntity>>

    suspend fun addNetwork(network: NetworkEntity): Long

    suspend fun deleteNetwork(id: Long)
}
