/*
 * Describes a chat folder row. The id is generated when left at 0, and the unique index allows
 * each normalizedName only once.
 */
package io.github.renvimex.motd.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "chat_folders", indices = [Index(value = ["normalizedName"], unique = true)])
data class ChatFolderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val displayName: String,
    val normalizedName: String,
    val iconKind: FolderIconKind = FolderIconKind.GENERIC,
    val iconKey: String = "",
    val ordering: Int = 0,
    val expanded: Boolean = true,
)
