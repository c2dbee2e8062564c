/*
 * Holds the folder management state and writes folder changes. The state combines the folder list
 * and the chat list. The screens read it, and save also reads it to find which chats leave a
 * folder. move, save and delete each launch their repository calls on viewModelScope. Only save
 * catches failures, which it reports through error.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.ChatFolderRepository
import io.github.renvimex.motd.data.repo.FolderIconRef
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * A snapshot of all folders and all chat rows, both empty until the sources emit.
 */
data class FolderManagementUiState(
    val folders: List<ChatFolderEntity> = emptyList(),
    val chats: List<ChatListRow> = emptyList(),
)

@HiltViewModel
class FolderManagementViewModel @Inject constructor(
    private val folders: ChatFolderRepository,
    private val buffers: BufferRepository,
) : ViewModel() {
    /**
     * Stays active for 5 s after the last collector leaves, and starts empty.
     */
    val state: StateFlow<FolderManagementUiState> = combine(folders.observeFolders(), buffers.observeChatList(), ::FolderManagementUiState)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), FolderManagementUiState())

    private val _error = MutableStateFlow<String?>(null)
    /** Why the last save failed (a taken or empty name), until the next save. */
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Example: with ids [5, 7, 9], move(9, -1) takes from index 2 to index 1, giving [5, 9, 7]. An
     * unknown id or a target outside the list does nothing.
     */
    fun move(folderId: Long, delta: Int) {
        val ids = state.value.folders.map { it.id }.toMutableList()
        val from = ids.indexOf(folderId)
        val to = from + delta
        if (from < 0 || to !in ids.indices) return
        ids.add(to, ids.removeAt(from))
        viewModelScope.launch { folders.reorder(ids) }
    }

    /**
     * Returns the launched Job so a caller can wait for the reset.
     */
    fun resetIgnored(): Job = viewModelScope.launch { folders.resetIgnoredAutoGroupPatterns() }

    /** Creates the folder ([folderId] 0) or renames it, then makes [chatIds] exactly its chats. */
    fun save(folderId: Long, name: String, icon: FolderIconRef, chatIds: Set<Long>, onDone: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                // create supplies the new folder's id; an edit keeps the given id.
                val id = if (folderId == 0L) folders.create(name, icon) else folderId.also { folders.edit(it, name, icon) }
                // Chats that are in the folder now but left out of chatIds are found from the last
                // state snapshot and given no folder.
                val removed = state.value.chats.filter { it.folderId == id && it.bufferId !in chatIds }.map { it.bufferId }
                if (removed.isNotEmpty()) folders.assign(null, removed)
                // The chosen chats are then assigned, which makes the folder's contents exactly
                // chatIds.
                if (chatIds.isNotEmpty()) folders.assign(id, chatIds)
            }.onSuccess {
                _error.value = null
                onDone()
            }.onFailure { _error.value = it.message }
        }
    }

    /**
     * Deletes the folder, then calls onDone; no failure is caught here.
     */
    fun delete(folderId: Long, onDone: () -> Unit) {
        viewModelScope.launch {
            folders.delete(folderId)
            onDone()
        }
    }
}
