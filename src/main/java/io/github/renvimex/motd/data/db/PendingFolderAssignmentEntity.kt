/*
 * Maps a chat, named by network, chat type and identity kind and value, to a folder id. The
 * composite key allows one row per such chat.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity

@Entity(
    tableName = "pending_folder_assignment",
    primaryKeys = ["networkId", "chatType", "identityKind", "identityValue"],
)
data class PendingFolderAssignmentEntity(
    val networkId: Long,
    val chatType: BufferType,
    val identityKind: FolderIdentityKind,
    val identityValue: String,
    val folderId: Long,
)
