/*
 * Creates a folder once its name and icon pass validation and its normalized name is unused, and
 * returns the value from insertFolder.
 */
package io.github.renvimex.motd.data.repo

import io.github.renvimex.motd.data.db.ChatFolderEntity

internal suspend fun ChatFolderRepository.createFolder(
    name: String,
    icon: FolderIconRef,
): Long {
    val cleanName = validateFolderName(name)
    validateIcon(icon)
    return db.chatFolderDao().let { dao ->
        val normalized = normalizeFolderName(cleanName)
        // Uniqueness is checked on the normalized form, so names that normalize alike are
        // rejected.
        require(dao.folderByName(normalized) == null) { "Folder name already exists." }
        // Ordering is the current folder count: with three folders stored, the new one gets 3.
        dao.insertFolder(
            ChatFolderEntity(
                displayName = cleanName,
                normalizedName = normalized,
                iconKind = icon.kind,
                iconKey = icon.key,
                ordering = dao.allFolders().size,
            ),
        )
    }
}
