/*
 * Keeps each network's push health, keyed by network id, in a MutableStateFlow held in memory for
 * the life of this singleton. Every event method rewrites one network's `NetworkPushHealth`
 * through `edit` and sets only the fields that event concerns. `health` streams each new map to
 * its observers.
 */
package io.github.renvimex.motd.push

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class DataStorePushHealthStore @Inject constructor(@ApplicationContext private val context: Context) : PushHealthStore {
    private val state = MutableStateFlow<Map<Long, NetworkPushHealth>>(emptyMap())
    override val health: Flow<Map<Long, NetworkPushHealth>> = state

    /**
     * A network without an entry starts from the defaults (stage IDLE, support unknown). `update`
     * retries its compare-and-set, so concurrent events do not overwrite each other.
     */
    private fun edit(networkId: Long, change: (NetworkPushHealth) -> NetworkPushHealth) =
        state.update { it + (networkId to change(it[networkId] ?: NetworkPushHealth())) }

    /**
     * Drops entries for networks no longer in the given set.
     */
    override suspend fun retain(networkIds: Set<Long>) = state.update { it.filterKeys(networkIds::contains) }
    override suspend fun capability(networkId: Long, supported: Boolean) = edit(networkId) { it.copy(supported = supported) }
    /**
     * A fresh endpoint request clears an earlier failure code, as `registered` does below.
     */
    override suspend fun requestingEndpoint(networkId: Long) = edit(networkId) { it.copy(stage = PushStage.REQUESTING_ENDPOINT, failure = null) }
    override suspend fun endpointReceived(networkId: Long, endpoint: String) = edit(networkId) { it.copy(stage = PushStage.ENDPOINT_RECEIVED, endpoint = endpoint) }
    override suspend fun waitingForServer(networkId: Long) = edit(networkId) { it.copy(stage = PushStage.WAITING_FOR_SERVER) }
    override suspend fun registered(networkId: Long) = edit(networkId) { it.copy(stage = PushStage.REGISTERED, failure = null) }
    override suspend fun verifying(networkId: Long) = edit(networkId) { it.copy(stage = PushStage.VERIFYING) }
    /**
     * A delivered probe moves the network to DELIVERING and clears any pending warning.
     */
    override suspend fun probeDelivered(networkId: Long) = edit(networkId) { it.copy(stage = PushStage.DELIVERING, warning = null) }
    override suspend fun warning(networkId: Long, code: String) = edit(networkId) { it.copy(warning = code) }
    /**
     * Records the wall-clock time of each real delivery. The settings read the latest one as the
     * last success.
     */
    override suspend fun messageDelivered(networkId: Long) = edit(networkId) { it.copy(stage = PushStage.DELIVERING, lastDeliveryAt = System.currentTimeMillis()) }
    override suspend fun failed(networkId: Long, code: String) = edit(networkId) { it.copy(stage = PushStage.FAILED, failure = code) }
    override suspend fun clear(networkId: Long) = state.update { it - networkId }
    override suspend fun snapshot(): Map<Long, NetworkPushHealth> = state.value
}
