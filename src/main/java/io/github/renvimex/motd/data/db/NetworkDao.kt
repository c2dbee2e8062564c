/*
 * DAO for network rows. Beyond the basic queries, it keeps the ordering column in step with
 * inserts and reorders, and it deletes a network together with its bouncer children. Member,
 * reaction and user rows are removed explicitly, in one transaction.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface NetworkDao {
    suspend fun insert(n: NetworkEntity): Long
    suspend fun update(n: NetworkEntity)
    fun observeAll(): Flow<List<NetworkEntity>>
    suspend fun connectable(): List<NetworkEntity>
    suspend fun byId(id: Long): NetworkEntity?
    suspend fun maxOrdering(): Int
    suspend fun idsInOrder(): List<Long>
    suspend fun childrenOf(rootId: Long): List<NetworkEntity>
    suspend fun localTreeIds(id: Long): List<Long>
    suspend fun allNow(): List<NetworkEntity>
    suspend fun setServerIconUrl(id: Long, url: String?)
    suspend fun setOrdering(id: Long, ordering: Int)
    suspend fun updateBouncerConnection(id: Long, host: String, port: Int, nick: String)
    suspend fun deleteMembersForNetworks(networkIds: List<Long>)
    suspend fun deleteReactionsForNetworks(networkIds: List<Long>)
    suspend fun deleteUsersForNetworks(networkIds: List<Long>)
    suspend fun deleteNetworkRows(networkIds: List<Long>)

    @Transaction
    suspend fun insertLast(n: NetworkEntity): Long = insert(n.copy(ordering = maxOrdering() + 1))

    @Transaction
    suspend fun applyOrder(orderedIds: List<Long>) {
        // Stores each id's list index as its ordering: [7, 2] gives network 7 ordering 0 and
        // network 2 ordering 1.
        orderedIds.forEachIndexed { index, id -> setOrdering(id, index) }
    }

    /** Deletes a network with its bouncer children; returns the deleted ids. Members, reactions and users have no foreign key. */
    @Transaction
    suspend fun deleteLocalTree(id: Long): List<Long> {
        val ids = localTreeIds(id)
        // An empty tree means no network matched, so no deletes are run.
        if (ids.isEmpty()) return ids
        deleteMembersForNetworks(ids)
        deleteReactionsForNetworks(ids)
        deleteUsersForNetworks(ids)
        deleteNetworkRows(ids)
        return ids
    }
}
