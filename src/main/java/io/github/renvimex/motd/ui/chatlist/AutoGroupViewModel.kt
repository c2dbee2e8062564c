/*
 * Builds folder proposals for unfiled channels and carries out the user's decision on each. state
 * combines the folders, the chat list, the rejected prefixes and the network scope, and recomputes
 * the proposals on every emission of any of them. approve creates a folder when needed and assigns
 * the chats, and reject records the prefix as ignored. Both write through the repositories only,
 * so the screen changes only when those flows emit again.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.FolderIconKind
import io.github.renvimex.motd.data.db.IgnoredAutoGroupPatternEntity
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.ChatFolderRepository
import io.github.renvimex.motd.data.repo.FolderIconRef
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Folders feed the destination chips; proposals are already filtered by scope and by ignored
 * prefixes.
 */
data class AutoGroupUiState(
    val folders: List<ChatFolderEntity> = emptyList(),
    val proposals: List<AutoGroupProposal> = emptyList(),
)

/**
 * Channels of one network outside any folder whose names share a first word (`#kotlin`, `#kotlin-android`)
 * make a proposal, unless the prefix was rejected before; [networkId] narrows them to one network.
 */
internal fun autoGroupProposals(rows: List<ChatListRow>, ignored: List<IgnoredAutoGroupPatternEntity>, networkId: Long? = null): List<AutoGroupProposal> =
    rows.filter { it.type == BufferType.CHANNEL && it.folderId == null && (networkId == null || it.networkId == networkId) }
        .groupBy { row -> row.networkId to IrcIdentityRules().normalize(autoGroupPrefix(row.displayName)) }
        .filter { (key, chats) -> chats.size >= 2 && key.second.trimStart('#', '&').length >= 2 && ignored.none { it.networkId == key.first && it.normalizedPrefix == key.second } }
        .map { (key, chats) ->
            val matched = autoGroupPrefix(chats.first().displayName)
            // A group needs at least two chats and a normalized prefix of two or more characters
            // once leading '#' and '&' are removed. The shown prefix and name come from the
            // group's first chat: "#kotlin" and "#kotlin-android" share "#kotlin", giving the name
            // "Kotlin". The name also strips '+' and '!', and every proposal starts with the
            // generic icon.
            AutoGroupProposal(key.first, key.second, matched, matched.trimStart('#', '&', '+', '!').replaceFirstChar { it.uppercase() }, FolderIconRef(FolderIconKind.GENERIC, ""), chats)
        }

/**
 * The prefix is everything before the first '-', '_', '.' or ':', so "#kotlin.dev" gives
 * "#kotlin", and a name with none of these is its own prefix.
 */
private fun autoGroupPrefix(name: String): String = name.takeWhile { it !in "-_.:" }

@HiltViewModel
class AutoGroupViewModel @Inject constructor(
    private val folderRepository: ChatFolderRepository,
    private val buffers: BufferRepository,
) : ViewModel() {
    /**
     * Null, the starting value, means proposals from every network.
     */
    private val networkId = MutableStateFlow<Long?>(null)

    /**
     * WhileSubscribed(5_000) keeps the upstream flows for five seconds after the last collector
     * leaves; until the first emission the state has no folders and no proposals.
     */
    val state: StateFlow<AutoGroupUiState> = combine(folderRepository.observeFolders(), buffers.observeChatList(), folderRepository.observeIgnoredPatterns(), networkId) { folders, rows, ignored, scope ->
        AutoGroupUiState(folders, autoGroupProposals(rows, ignored, scope))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AutoGroupUiState())

    fun scopeTo(networkId: Long?) {
        this.networkId.value = networkId
    }

    /** Puts the proposal's chats into [destinationId], or into a new folder [name] with [icon] when it is null. */
    fun approve(proposal: AutoGroupProposal, destinationId: Long?, name: String, icon: FolderIconRef) {
        viewModelScope.launch {
            runCatching {
                // With no destination a folder is created first, and its id receives the chats. A
                // failure in either step is caught and dropped, and no error reaches the state.
                val id = destinationId ?: folderRepository.create(name, icon)
                // Once the chat list shows the new folder ids, these chats fail the folderId ==
                // null filter and the proposal drops out.
                folderRepository.assign(id, proposal.chats.map { it.bufferId })
            }
        }
    }

    fun reject(proposal: AutoGroupProposal) {
        // Rejecting only stores the prefix; the proposal disappears when observeIgnoredPatterns
        // emits it.
        viewModelScope.launch { folderRepository.ignoreAutoGroupPrefix(proposal.networkId, proposal.matchedPrefix) }
    }
}
