/*
 * Declares per-network ignore pattern management and buffer muting; addIgnore reports failure
 * through Result rather than throwing.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.MuteBacklogSuppression
import io.github.renvimex.motd.data.db.NetworkBufferToolRow
import io.github.renvimex.motd.data.db.NetworkIgnoreEntity
import kotlinx.coroutines.flow.Flow

interface NetworkIgnoreRepository {
    fun observeIgnores(networkId: Long): Flow<List<NetworkIgnoreEntity>>
    fun observeBuffers(networkId: Long): Flow<List<NetworkBufferToolRow>>
    suspend fun addIgnore(networkId: Long, pattern: String): Result<Unit>
    suspend fun deleteIgnore(id: Long)
    suspend fun setIgnoreEnabled(id: Long, enabled: Boolean)
    /**
     * The returned suppression can be passed back to restoreMuteBacklog, which by default does
     * nothing.
     */
    suspend fun setMuted(bufferId: Long, muted: Boolean): MuteBacklogSuppression?
    suspend fun restoreMuteBacklog(suppression: MuteBacklogSuppression?) {}
}
