/*
 * Room access to chat folders and to folder membership stored on buffers rows as folderId plus
 * folderAssignmentEnabled. System folders sort ahead of user folders and the delete queries here
 * never remove them. Pending assignments, keyed by network, chat type and an identity kind and
 * value, hold folder choices that are not yet tied to a buffer, and ignored patterns record
 * normalized prefixes per network. The observe methods return Flows, so folder and pattern lists
 * update as their tables change.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatFolderDao {
    /**
     * System folders come first, then displayOrder, then name, so equal orderings still sort in a
     * fixed sequence.
     */
    @Query("SELECT * FROM chat_folders ORDER BY isSystem DESC, displayOrder ASC, normalizedName ASC")
    fun observeFolders(): Flow<List<ChatFolderEntity>>

    @Query("SELECT * FROM chat_folders ORDER BY isSystem DESC, displayOrder ASC, normalizedName ASC")
    suspend fun allFolders(): List<ChatFolderEntity>

    /**
     * Matches the stored normalizedName exactly, so callers pass an already normalized name.
     */
    @Query("SELECT * FROM chat_folders WHERE normalizedName = :normalizedName")
    suspend fun folderByName(normalizedName: String): ChatFolderEntity?

    @Query("SELECT * FROM chat_folders WHERE folderId = :id")
    suspend fun folder(id: Long): ChatFolderEntity?

    @Insert
    suspend fun insertFolder(folder: ChatFolderEntity): Long

    @Update
    suspend fun updateFolder(folder: ChatFolderEntity)

    /**
     * Returns 0 for a system folder or an unknown id, which tells the caller nothing was removed.
     */
    @Query("DELETE FROM chat_folders WHERE folderId = :id AND isSystem = 0")
    suspend fun deleteFolder(id: Long): Int

    /**
     * A buffer whose assignment is disabled is not counted even if it still holds this folderId.
     */
    @Query("SELECT COUNT(*) FROM buffers WHERE folderAssignmentEnabled = 1 AND folderId = :folderId")
    suspend fun assignedCount(folderId: Long): Int

    @Query("UPDATE chat_folders SET isExpanded = :expanded WHERE folderId = :id")
    suspend fun setExpanded(id: Long, expanded: Boolean): Int

    @Query("UPDATE chat_folders SET displayOrder = :ordering WHERE folderId = :id")
    suspend fun setOrdering(id: Long, ordering: Int)

    @Query(
        "UPDATE buffers SET folderId = :folderId, folderAssignmentEnabled = " +
            "CASE WHEN :folderId IS NULL THEN 0 ELSE 1 END WHERE bufferId = :bufferId",
    )
    /**
     * A null folder turns assignment off, e.g. assign(5, null) stores folderId NULL and flag 0,
     * while assign(5, 3) stores 3 and flag 1; 0 returned means no such buffer.
     */
    suspend fun assign(bufferId: Long, folderId: Long?): Int

    /**
     * Points every buffer at folderId 1 and turns assignment off for all of them.
     */
    @Query("UPDATE buffers SET folderId = 1, folderAssignmentEnabled = 0")
    suspend fun clearAssignments()

    @Query("DELETE FROM chat_folders WHERE isSystem = 0")
    suspend fun clearFolders()

    /**
     * Null when no pending assignment exists for this exact key.
     */
    @Query("SELECT * FROM system_chat_folder_pending WHERE networkId = :networkId AND chatType = :chatType AND identityKind = :identityKind AND identityValue = :identityValue")
    suspend fun pending(networkId: Long, chatType: BufferType, identityKind: FolderIdentityKind, identityValue: String): PendingFolderAssignmentEntity?

    @Query("SELECT * FROM system_chat_folder_pending")
    suspend fun allPending(): List<PendingFolderAssignmentEntity>

    /**
     * A second pending assignment that conflicts with an existing row replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPending(assignment: PendingFolderAssignmentEntity)

    @Query("DELETE FROM system_chat_folder_pending")
    suspend fun clearPending()

    @Query("DELETE FROM system_chat_folder_pending WHERE networkId = :networkId AND chatType = :chatType AND identityKind = :identityKind AND identityValue = :identityValue")
    suspend fun deletePending(networkId: Long, chatType: BufferType, identityKind: FolderIdentityKind, identityValue: String): Int

    @Query("SELECT * FROM system_chat_folder_ignored_patterns ORDER BY normalizedPrefix")
    suspend fun allIgnored(): List<IgnoredAutoGroupPatternEntity>

    @Query("SELECT * FROM system_chat_folder_ignored_patterns ORDER BY normalizedPrefix")
    fun observeIgnored(): Flow<List<IgnoredAutoGroupPatternEntity>>

    /**
     * With IGNORE an existing pattern is kept unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun upsertIgnored(pattern: IgnoredAutoGroupPatternEntity)

    @Query("DELETE FROM system_chat_folder_ignored_patterns WHERE networkId = :networkId AND normalizedPrefix = :normalizedPrefix")
    suspend fun deleteIgnored(networkId: Long, normalizedPrefix: String): Int

    @Query("DELETE FROM system_chat_folder_ignored_patterns")
    suspend fun clearIgnored()

    /**
     * Reads a buffers row by id as a RoomEntity.
     */
    @Query("SELECT * FROM buffers WHERE bufferId = :bufferId")
    suspend fun canonicalRoom(bufferId: Long): RoomEntity?

    @Query("SELECT * FROM buffers WHERE folderAssignmentEnabled = 1")
    suspend fun assignedRooms(): List<RoomEntity>
}
