/*
 * Declares an interface for a store of push health keyed by network id. Its suspend calls each
 * report one event for one network, `health` exposes the whole map as a Flow, and `snapshot`
 * returns that map once.
 */
package io.github.renvimex.motd.push

import kotlinx.coroutines.flow.Flow

interface PushHealthStore {
    val health: Flow<Map<Long, NetworkPushHealth>>

    /**
     * Takes a whole set of network ids at once, unlike the per-network calls below.
     */
    suspend fun retain(networkIds: Set<Long>)

    suspend fun capability(
        networkId: Long,
        supported: Boolean,
    )

    suspend fun requestingEndpoint(networkId: Long)

    suspend fun endpointReceived(
        networkId: Long,
        endpoint: String,
    )

    suspend fun waitingForServer(networkId: Long)

    suspend fun registered(networkId: Long)

    suspend fun verifying(networkId: Long)

    suspend fun probeDelivered(networkId: Long)

    /**
     * The interface places no format on `code`.
     */
    suspend fun warning(
        networkId: Long,
        code: String,
    )

    suspend fun messageDelivered(networkId: Long)

    suspend fun failed(
        networkId: Long,
        code: String,
    )

    suspend fun clear(networkId: Long)

    suspend fun snapshot(): Map<Long, NetworkPushHealth>
}
