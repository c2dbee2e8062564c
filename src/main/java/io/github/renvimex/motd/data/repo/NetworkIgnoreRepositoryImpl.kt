package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.BufferDao
import io.github.renvimex.motd.data.db.NetworkIgnoreDao
import io.github.renvimex.motd.data.db.NetworkIgnoreEntity
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkIgnoreRepositoryImpl @Inject constructor(
    private val ignoreDao: NetworkIgnoreDao,
    private val bufferDao: BufferDao,
    private val cache: NetworkIgnoreCache,
) : NetworkIgnoreRepository {
    override fun observeIgnores(networkId: Long) = ignoreDao.observeForNetwork(networkId)

    override fun observeBuffers(networkId: Long) = bufferDao.observeNetworkBufferTools(networkId)

    override suspend fun addIgnore(networkId: Long, pattern: String): Result<Unit> = runCatching {
        val trimmed = pattern.trim()
        require(trimmed.isNotEmpty()) { "empty pattern" }
        ignoreDao.upsert(NetworkIgnoreEntity(networkId = networkId, pattern = trimmed, createdAt = System.currentTimeMillis()))
        cache.invalidate(networkId)
    }

    override suspend fun deleteIgnore(id: Long) {
        val networkId = ignoreDao.networkIdFor(id)
        ignoreDao.delete(id)
        networkId?.let(cache::invalidate)
    }

    override suspend fun setIgnoreEnabled(id: Long, enabled: Boolean) {
        ignoreDao.setEnabled(id, enabled)
        ignoreDao.networkIdFor(id)?.let(cache::invalidate)
    }

    override suspend fun setMuted(bufferId: Long, muted: Boolean) = bufferDao.setMuted(bufferId, muted)
}
