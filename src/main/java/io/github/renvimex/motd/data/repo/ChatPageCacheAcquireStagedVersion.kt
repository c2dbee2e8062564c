/*
 * Reads an identity's chat page version for the context's room within one writable-database
 * transaction.
 */
package io.github.renvimex.motd.data.repo

import androidx.room.withTransaction

internal suspend fun ChatPageCache.stagedVersion(identity: String, context: MessageRepositoryImpl.PagingContext): ChatPageVersion =
    db.withTransaction { readChatPageVersion(db.openHelper.writableDatabase, identity, context.roomId) }
