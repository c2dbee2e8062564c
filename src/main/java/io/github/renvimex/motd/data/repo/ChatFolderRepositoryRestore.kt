/*
 * Imports portable chat folder definitions, chat assignments and ignored auto-group patterns into
 * the database through the folder DAO. All input is validated first. With replace set, existing
 * rows of those kinds are deleted before anything is written. Folders are matched by normalized
 * name or inserted, and each export id is mapped to a database id. Assignments then resolve
 * through that map, and ordering is rewritten last so restored folders lead.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.IgnoredAutoGroupPatternEntity
import io.github.renvimex.motd.data.db.PendingFolderAssignmentEntity

internal suspend fun ChatFolderRepository.restoreFolders(
    folders: List<FolderPortableDefinition>,
    assignments: List<FolderPortableAssignment>,
    ignored: List<IgnoredAutoGroupPatternEntity>,
    replace: Boolean,
) {
    validatePortable(folders, assignments, ignored)
    val dao = db.chatFolderDao()
    // Assignments and pending rows hold folder ids, so they are cleared before the folders
    // themselves.
    if (replace) {
        dao.clearAssignments()
        dao.clearPending()
        dao.clearIgnored()
        dao.clearFolders()
    }
    val idsByExport = mutableMapOf<String, Long>()
    // Sorting by name makes the restored ordering alphabetical: folders Work and Alpha get 0 for
    // Alpha and 1 for Work.
    folders.sortedBy { it.name }.forEachIndexed { index, folder ->
        val name = validateFolderName(folder.name)
        validateIcon(folder.icon)
        val normalized = normalizeFolderName(name)
        var id: Long
        // Reuse an existing folder with the same normalized name instead of creating a duplicate
        val existing = dao.folderByName(normalized)
        if (existing == null) {
            id = dao.insertFolder(
                ChatFolderEntity(displayName = name, normalizedName = normalized, iconKind = folder.icon.kind, iconKey = folder.icon.key, ordering = index, expanded = folder.expanded)
            )
        } else {
            id = existing.id
            dao.updateFolder(existing.copy(displayName = name, iconKind = folder.icon.kind, iconKey = folder.icon.key, ordering = index, expanded = folder.expanded))
        }
        idsByExport[folder.exportId] = id
    }
    assignments.forEach { assignment ->
        val folderId = idsByExport[assignment.folderExportId] ?: return@forEach
        val room = resolveAssignment(assignment)
        if (room != null) {
            dao.assign(room.id, folderId)
        } else {
            // Room not known yet: keep the assignment until the chat shows up
            dao.upsertPending(
                PendingFolderAssignmentEntity(assignment.networkId, assignment.chatType, assignment.identityKind, assignment.identityValue, folderId)
            )
        }
    }
    ignored.forEach { dao.upsertIgnored(it) }
    // Restored folders come first, any other existing folders keep their place after them
    val restoredOrder = idsByExport.values.distinct()
    val allIds = dao.allFolders().map { it.id }
    // Example: restored ids [5, 2] and stored ids [1, 2, 5] give the order 5, 2, 1 with orderings
    // 0, 1, 2.
    val finalOrder = restoredOrder + allIds.filterNot(restoredOrder::contains)
    finalOrder.forEachIndexed { index, id -> dao.setOrdering(id, index) }
}
