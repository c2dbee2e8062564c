/*
 * Checks that a non-null target folder still exists, then hands the buffer ids and folder id to
 * assignInternal.
 */
package io.github.renvimex.motd.data.repo

internal suspend fun ChatFolderRepository.assignBuffersToFolder(
    folderId: Long?,
    bufferIds: Collection<Long>,
) {
    // A null folderId skips the existence check and is passed on unchanged.
    folderId?.let { id ->
        requireNotNull(db.chatFolderDao().folder(id)) { "Folder no longer exists." }
    }
    assignInternal(bufferIds, folderId)
}
