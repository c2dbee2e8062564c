/*
 * Resolves a lease's paging context and reads its entry's version for that room in one
 * transaction, so both reads see one consistent state.
 */
package io.github.renvimex.motd.data.repo

import androidx.room.withTransaction

internal suspend fun ChatPageCache.admitLease(lease: ChatPageCache.Lease): Pair<MessageRepositoryImpl.PagingContext, ChatPageVersion> =
    db.withTransaction {
        val context = repository.resolvePagingContext(lease.routeBufferId)
        context to readChatPageVersion(db.openHelper.writableDatabase, lease.entry.identity, context.roomId)
    }
