/*
 * Passes network storage straight to NetworkDao. Deleting also clears the bouncer kind and invite
 * enrollment of every network id that deleteLocalTree reports as removed.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.NetworkDao
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.prefs.BouncerKindPrefs
import io.github.renvimex.motd.data.prefs.InviteEnrollmentCleanup
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkRepositoryImpl @Inject constructor(
    private val networkDao: NetworkDao,
    private val bouncerKindPrefs: BouncerKindPrefs,
    private val inviteEnrollmentCleanup: InviteEnrollmentCleanup,
) : NetworkRepository {
    override fun observeNetworks(): Flow<List<NetworkEntity>> = networkDao.observeAll()

    override suspend fun network(id: Long): NetworkEntity? = networkDao.byId(id)

    override suspend fun addNetwork(network: NetworkEntity): Long = networkDao.insertLast(network)

    override suspend fun updateNetwork(network: NetworkEntity) = networkDao.update(network)

    override suspend fun reorder(orderedIds: List<Long>) = networkDao.applyOrder(orderedIds)

    override suspend fun deleteNetwork(id: Long) {
        // deleteLocalTree returns the ids it removed. Each id's per-network preferences are reset,
        // so none outlive their network.
        networkDao.deleteLocalTree(id).forEach {
            bouncerKindPrefs.setKind(it, null)
            inviteEnrollmentCleanup.forgetNetwork(it)
        }
    }
}
