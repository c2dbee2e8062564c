/*
 * Stores the chat-list folders in the Room database: which folders exist, their order, and which
 * chats each holds. It also keeps the auto-group prefixes the user chose to ignore. Writes that
 * touch more than one row run inside db.withTransaction, so a reader never sees a half-done delete
 * or renumbering. For backups, a folder is written with an export id of "f" plus its local id. A
 * chat is written by network, type and name. A restored assignment whose chat does not exist yet
 * stays pending until applyPendingAssignment meets that chat.
 */
package io.github.renvimex.motd.data.repo

import androidx.room.withTransaction
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.FolderIconKind
import io.github.renvimex.motd.data.db.FolderIdentityKind
import io.github.renvimex.motd.data.db.IgnoredAutoGroupPatternEntity
import io.github.renvimex.motd.data.db.MotdDatabase
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

/**
 * validateIcon accepts a GENERIC icon only with an empty key, and any other kind only with a key
 * of 1 to 64 chars from [a-z0-9_.-].
 */
@Serializable
data class FolderIconRef(val kind: FolderIconKind, val key: String)

/** A folder as a backup carries it; assignments point at it by [exportId]. */
@Serializable
data class FolderPortableDefinition(val exportId: String, val name: String, val icon: FolderIconRef, val expanded: Boolean, val ordering: Int)

/** A chat's place in a folder, by what names the chat rather than by its local id. */
@Serializable
data class FolderPortableAssignment(
    val folderExportId: String,
    val networkId: Long,
    val chatType: BufferType,
    val identityKind: FolderIdentityKind,
    val identityValue: String,
)

/**
 * Counted in UTF-16 chars of the trimmed name, so a 40-char name passes and a 41-char one throws.
 */
const val MAX_FOLDER_NAME_LENGTH = 40
private val ICON_KEY = Regex("[a-z0-9_.-]{1,64}")

/** Folders of the chat list: which exist, in what order, and which chats they hold. */
@Singleton
class ChatFolderRepository @Inject constructor(
    internal val db: MotdDatabase,
) {
    private val dao get() = db.chatFolderDao()

    fun observeFolders(): Flow<List<ChatFolderEntity>> = dao.observeFolders()

    fun observeIgnoredPatterns(): Flow<List<IgnoredAutoGroupPatternEntity>> = dao.observeIgnored()

    suspend fun create(name: String, icon: FolderIconRef): Long = db.withTransaction { createFolder(name, icon) }

    suspend fun edit(id: Long, name: String, icon: FolderIconRef) = db.withTransaction {
        val folder = requireNotNull(dao.folder(id)) { "Folder no longer exists." }
        val cleanName = validateFolderName(name)
        validateIcon(icon)
        val normalized = normalizeFolderName(cleanName)
        // The clash check skips this folder itself. Changing only case or spacing, as "Work" to
        // "work", passes; taking another folder's normalized name throws.
        require(dao.folderByName(normalized)?.takeIf { it.id != id } == null) { "Folder name already exists." }
        dao.updateFolder(folder.copy(displayName = cleanName, normalizedName = normalized, iconKind = icon.kind, iconKey = icon.key))
    }

    /** Deletes the folder; its chats stay, outside any folder. */
    suspend fun delete(id: Long) = db.withTransaction {
        // Chats leave the folder first, then the folder goes. The remaining folders are then
        // renumbered 0, 1, 2… in the order allFolders gives them, so orderings 0, 1, 2 become 0, 1
        // after the middle one is deleted.
        assignInternal(dao.assignedRooms().filter { it.folderId == id }.map { it.id }, null)
        dao.deleteFolder(id)
        dao.allFolders().forEachIndexed { index, folder -> dao.setOrdering(folder.id, index) }
    }

    suspend fun reorder(orderedIds: List<Long>) = db.withTransaction {
        // Each listed id gets its index as its ordering; a folder left out of orderedIds keeps its
        // old value.
        orderedIds.forEachIndexed { index, id -> dao.setOrdering(id, index) }
    }

    suspend fun setExpanded(id: Long, expanded: Boolean) {
        dao.setExpanded(id, expanded)
    }

    suspend fun assign(folderId: Long?, bufferIds: Collection<Long>) = db.withTransaction { assignBuffersToFolder(folderId, bufferIds) }

    // The prefix is trimmed and normalized with default IrcIdentityRules, not with the network's
    // own rules.
    suspend fun ignoreAutoGroupPrefix(networkId: Long, prefix: String) =
        dao.upsertIgnored(IgnoredAutoGroupPatternEntity(networkId, IrcIdentityRules().normalize(prefix.trim())))

    suspend fun resetIgnoredAutoGroupPatterns() = dao.clearIgnored()

    /** Puts a chat that has just appeared into the folder a restored backup kept for it. */
    suspend fun applyPendingAssignment(room: RoomEntity) = db.withTransaction {
        val (kind, value) = identityOf(room)
        val pending = dao.pending(room.networkId, room.type, kind, value) ?: return@withTransaction
        // Past this point the pending entry is deleted in every case. It is applied only when its
        // folder still exists and the chat is in no folder yet; otherwise it is dropped.
        if (dao.folder(pending.folderId) != null && room.folderId == null) dao.assign(room.id, pending.folderId)
        dao.deletePending(room.networkId, room.type, kind, value)
    }

    internal suspend fun assignInternal(bufferIds: Collection<Long>, folderId: Long?) {
        // Each id is resolved through canonicalRoom, and that room's id is the one assigned; an id
        // with no canonical room is skipped. A null folderId takes the chat out of any folder.
        bufferIds.forEach { id -> dao.canonicalRoom(id)?.let { dao.assign(it.id, folderId) } }
    }

    internal fun validateFolderName(name: String): String {
        val clean = name.trim()
        require(clean.isNotEmpty()) { "Folder name is empty." }
        require(clean.length <= MAX_FOLDER_NAME_LENGTH && clean.none { it.isISOControl() }) { "Folder name is not allowed." }
        return clean
    }

    internal fun validateIcon(icon: FolderIconRef) {
        if (icon.kind == FolderIconKind.GENERIC) require(icon.key.isEmpty()) { "Generic icons take no key." }
        else require(ICON_KEY.matches(icon.key)) { "Unknown icon." }
    }

    // Trims, lowercases and folds runs of whitespace into one space: "  My   Chats " becomes "my
    // chats".
    internal fun normalizeFolderName(name: String): String = name.trim().lowercase().replace(Regex("\\s+"), " ")

    internal fun validatePortable(
        folders: List<FolderPortableDefinition>,
        assignments: List<FolderPortableAssignment>,
        ignored: List<IgnoredAutoGroupPatternEntity>,
    ) {
        folders.forEach { validateFolderName(it.name); validateIcon(it.icon) }
        val names = folders.map { normalizeFolderName(it.name) }
        // Duplicates are judged after normalizing, so "Work" and " work " in one import throw.
        require(names.size == names.toSet().size) { "Two folders share a name." }
        val ids = folders.map { it.exportId }.toSet()
        require(assignments.all { it.folderExportId in ids && it.identityValue.isNotBlank() }) { "An assignment names no folder." }
        require(ignored.all { it.normalizedPrefix.isNotBlank() }) { "An ignored pattern is empty." }
    }

    // Finds the chat by network and name, then keeps it only if its type and identity kind also
    // match. An assignment for the channel "#motd" finds nothing when that name belongs to a
    // query.
    internal suspend fun resolveAssignment(assignment: FolderPortableAssignment): RoomEntity? =
        db.bufferDao().byName(assignment.networkId, assignment.identityValue)
            ?.takeIf { it.type == assignment.chatType && identityOf(it) == assignment.identityKind to assignment.identityValue }

    /** What names a chat across reinstalls: a channel by its name, a query by the peer's nick. */
    internal fun identityOf(room: RoomEntity): Pair<FolderIdentityKind, String> =
        (if (room.type == BufferType.CHANNEL) FolderIdentityKind.CHANNEL else FolderIdentityKind.NICK) to room.name

    /** The folders, their assignments and the ignored patterns, as a backup carries them. */
    internal suspend fun exportPortable(): Triple<List<FolderPortableDefinition>, List<FolderPortableAssignment>, List<IgnoredAutoGroupPatternEntity>> =
        db.withTransaction {
            val definitions = dao.allFolders().map { FolderPortableDefinition("f${it.id}", it.displayName, FolderIconRef(it.iconKind, it.iconKey), it.expanded, it.ordering) }
                .sortedWith(FolderOrderingComparator())
            // Both assigned chats and pending restored assignments are exported, so an assignment
            // not yet applied survives the next backup.
            val assignments = dao.assignedRooms().mapNotNull { room ->
                val folderId = room.folderId ?: return@mapNotNull null
                val (kind, value) = identityOf(room)
                FolderPortableAssignment("f$folderId", room.networkId, room.type, kind, value)
            } + dao.allPending().map { FolderPortableAssignment("f${it.folderId}", it.networkId, it.chatType, it.identityKind, it.identityValue) }
            // Drops any assignment whose folder is not among the exported definitions, such as a
            // pending one whose folder was deleted.
            Triple(definitions, assignments.filter { a -> definitions.any { it.exportId == a.folderExportId } }, dao.allIgnored())
        }
}
