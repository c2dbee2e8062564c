/*
 * Reads an entry's chat page version in one transaction. When a loaded source is given, the entry
 * first checks query permission for it. If the entry was retired meanwhile, the version is
 * released again before returning.
 */
package io.github.renvimex.motd.data.repo

import androidx.paging.PagingSource
import androidx.room.withTransaction

import io.github.renvimex.motd.data.db.TimelineEventEntity

internal suspend fun ChatPageCache.readEntryVersion(
    entry: ChatPageCache.Entry,
    loadedSource: PagingSource<Int, TimelineEventEntity>?,
): ChatPageVersion {
    val version =
        db.withTransaction {
            loadedSource?.let { entry.requireQueryPermission(it) }
            val version =
                readChatPageVersion(db.openHelper.writableDatabase, entry.identity, entry.key.context.roomId)
            // An entry retired while reading no longer holds its version row.
            if (synchronized(lock) { entry.retired }) {
                releaseChatPageVersion(db.openHelper.writableDatabase, entry.identity)
            }
            version
        }
    // Recorded under the lock after the transaction commits, even when the entry was retired.
    synchronized(lock) { entry.lastVersion = version }
    return version
}
