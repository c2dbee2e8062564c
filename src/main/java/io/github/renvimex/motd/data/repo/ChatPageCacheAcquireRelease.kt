/*
 * Releases the chat page version held under a staged identity, inside one transaction.
 */
package io.github.renvimex.motd.data.repo

import androidx.room.withTransaction

internal suspend fun ChatPageCache.releaseStagedIdentity(stagedIdentity: String) {
    db.withTransaction { releaseChatPageVersion(db.openHelper.writableDatabase, stagedIdentity) }
}
