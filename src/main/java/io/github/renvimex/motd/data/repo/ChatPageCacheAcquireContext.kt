/*
 * Resolves a buffer's paging context inside one Room database transaction.
 */
package io.github.renvimex.motd.data.repo

import androidx.room.withTransaction

internal suspend fun ChatPageCache.resolveContext(bufferId: Long): MessageRepositoryImpl.PagingContext =
    db.withTransaction { repository.resolvePagingContext(bufferId) }
