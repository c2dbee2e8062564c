/*
 * Caches each network's enabled ignore entries in memory, reading the DAO on a miss. invalidate
 * drops a network's list and bumps a shared generation, so a read still in flight at that moment
 * is returned but not kept.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.NetworkIgnoreDao
import io.github.renvimex.motd.data.db.NetworkIgnoreEntity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkIgnoreCache @Inject constructor(
    private val dao: NetworkIgnoreDao,
) {
    private val byNetwork = ConcurrentHashMap<Long, List<NetworkIgnoreEntity>>()
    private val generation = AtomicLong()

    suspend fun enabledForNetwork(networkId: Long): List<NetworkIgnoreEntity> {
        byNetwork[networkId]?.let { return it }
        val gen = generation.get()
        val loaded = dao.enabledForNetwork(networkId)
        val result = byNetwork.putIfAbsent(networkId, loaded) ?: loaded
        // A list loaded before an invalidate must not stay cached.
        if (generation.get() != gen) byNetwork.remove(networkId, loaded)
        return result
    }

    /**
     * Bumping before removing matters: a read that saw generation 4 and finishes after this sees 5
     * and drops its own insert.
     */
    fun invalidate(networkId: Long) {
        generation.incrementAndGet()
        byNetwork.remove(networkId)
    }
}
