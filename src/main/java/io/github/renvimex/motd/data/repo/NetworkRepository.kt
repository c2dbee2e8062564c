package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.NetworkEntity
import kotlinx.coroutines.flow.Flow

interface NetworkRepository {
    fun observeNetworks(): Flow<List<NetworkEntity>>

    suspend fun network(id: Long): NetworkEntity?

    /** Adds [network] after the others; returns its id. */
    suspend fun addNetwork(network: NetworkEntity): Long

    suspend fun updateNetwork(network: NetworkEntity)

    /** Stores the order of the networks as the list of their ids. */
    suspend fun reorder(orderedIds: List<Long>)

    /** Deletes the network with the networks under it (a bouncer's) and their chats. */
    suspend fun deleteNetwork(id: Long)
}

/** A host as the user may type it, in the one form two spellings of it share: "[::1]." and "::1", "Irc.Example." and "irc.example". */
fun normalizeHost(host: String): String = host.trim().trimEnd('.').removeSurrounding("[", "]").lowercase()
