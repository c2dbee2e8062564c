/*
 * Turns the shared chat list into the Dickord portal's groups and exposes them, with selection,
 * archive visibility and connection status, as one state flow. dickordGroups is a pure function
 * from chat rows to a "dms" group plus one group per network and guild. The view model combines it
 * with the labs flag, connection states and two saved-state values, so that selection and archive
 * visibility survive process recreation. Actions either write through the buffer repository, ask
 * connected clients to re-list channels or send read markers, each in viewModelScope. Refresh
 * results go out through a channel that the screen collects.
 */
package io.github.renvimex.motd.dickord

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Groups the chats of Dickord networks by guild (their stored channel JSON), with the networks' direct messages as "dms". */
internal fun dickordGroups(rows: List<ChatListRow>, showArchived: Boolean): List<DickordPortalGroup> {
    // A network counts as Dickord when at least one of its rows carries channel JSON. All of that
    // network's rows then qualify, including queries, and other networks are left out entirely.
    val networks = rows.filter { it.dickordChannelJson != null }.map { it.networkId }.toSet()
    // Archived rows are kept only when showArchived is true.
    val visible = rows.filter { it.networkId in networks && (showArchived || !it.archived) }
    // Direct messages are query buffers; they get no descriptor.
    val dms = visible.filter { it.type == BufferType.QUERY }.map { DickordPortalConversation(it, null) }
    // Channels whose JSON is missing or unreadable are dropped. The rest are grouped by network
    // and guild id, so each network has its own group even for the same guild id, and channels
    // without a guild id form one group per network.
    val guilds = visible.filter { it.type == BufferType.CHANNEL }
        .mapNotNull { row -> DickordChannelDescriptor.parse(row.dickordChannelJson)?.let { DickordPortalConversation(row, it) } }
        .groupBy { it.row.networkId to it.descriptor?.guildId }
        .map { (key, list) ->
            val d = list.first().descriptor
            // The group key is "network:guild"; for example, network 3 and guild "77" give "3:77",
            // and a missing guild gives "3:null". The name and icon come from the first
            // conversation in input order, not the sorted order. Inside a group, pinned chats come
            // first, then ascending descriptor position, then name.
            DickordPortalGroup("${key.first}:${key.second}", key.first, key.second, d?.guildName, d?.guildIcon,
                list.sortedWith(compareByDescending<DickordPortalConversation> { it.row.pinned }.thenBy { it.descriptor?.position ?: 0 }.thenBy { it.row.displayName }))
        }
    // The "dms" group is always first, even when empty. Its chats are newest first, and a missing
    // time counts as 0, so those chats sort last. Guild groups sort by lowercase name, and
    // nameless groups sort first.
    return listOf(DickordPortalGroup("dms", null, null, null, null, dms.sortedByDescending { it.row.lastMessageTime ?: 0 })) + guilds.sortedBy { it.displayName.orEmpty().lowercase() }
}

@HiltViewModel
class DickordPortalViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val prefs: DickordLabsPrefs,
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel() {
    /**
     * The selected group key and archive visibility live in SavedStateHandle, with defaults "dms"
     * and false.
     */
    private val selected = savedStateHandle.getStateFlow("group", "dms")
    private val archived = savedStateHandle.getStateFlow("archived", false)
    var showArchived: Boolean
        get() = archived.value
        set(value) { savedStateHandle["archived"] = value }

    /**
     * The state is recomputed whenever any of the five sources emits.
     */
    val state: StateFlow<DickordPortalState> = combine(prefs.enabled, bufferRepository.observeChatList(), connectionManager.connectionStates, selected, archived) { enabled, rows, states, key, showArchived ->
        val groups = dickordGroups(rows, showArchived)
        // The portal counts as online when any listed conversation's network is Ready; networks
        // with no listed chat are not consulted.
        val online = groups.any { g -> g.conversations.any { states[it.row.networkId] is IrcClientState.Ready } }
        // A selected key that no longer matches a group is shown as "dms", but the saved key stays
        // the same, so that group is selected again if it reappears. loading is always false here.
        DickordPortalState(false, enabled, groups, key.takeIf { k -> groups.any { it.key == k } } ?: "dms", showArchived, !online)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DickordPortalState())

    /**
     * Buffered, so send rarely suspends. receiveAsFlow hands each result to a single collector,
     * and each value is delivered once.
     */
    private val refreshes = Channel<Boolean>(Channel.BUFFERED)
    val refreshResults: Flow<Boolean> = refreshes.receiveAsFlow()

    fun selectGroup(key: String) { savedStateHandle["group"] = key }

    /** Asks each connected Dickord network for its channels again; false when none is connected. */
    fun refresh() = viewModelScope.launch {
        // The networks come from the conversations in the current state, kept only if Ready and
        // only if the connection manager has a client for them.
        val clients = state.value.groups.flatMap { g -> g.conversations.map { it.row.networkId } }.toSet()
            .filter { connectionManager.connectionStates.value[it] is IrcClientState.Ready }.mapNotNull(connectionManager::clientFor)
        // The result is sent before any request goes out, so the snackbar does not wait for the
        // listings.
        refreshes.send(clients.isNotEmpty())
        // Clients are asked one after another; a failure from one is swallowed and does not stop
        // the rest.
        clients.forEach { runCatching { it.listChannels() } }
    }

    fun markRead(conversation: DickordPortalConversation) = markAllRead(listOf(conversation))

    /**
     * The default argument is evaluated at call time, so a call with no argument uses the
     * conversations of the group selected at that moment.
     */
    fun markAllRead(conversations: List<DickordPortalConversation> = state.value.groups.firstOrNull { it.key == state.value.selectedGroupKey }?.conversations.orEmpty()) =
        viewModelScope.launch {
            // Only conversations with unread messages and a known last message time are sent.
            conversations.filter { it.row.unreadCount > 0 }.forEach { c ->
                val time = c.row.lastMessageTime ?: return@forEach
                // A marker goes out only when a client exists and reports the read-marker
                // capability, with the buffer name as target and the last message time. Other
                // chats are skipped, and failures are ignored.
                connectionManager.clientFor(c.row.networkId)?.takeIf { it.hasReadMarkerCap() }?.let { runCatching { it.markRead(c.row.displayName, time) } }
            }
        }

    /**
     * Mute, pin and archive write by buffer id in viewModelScope and return the launched Job.
     */
    fun setMuted(conversation: DickordPortalConversation, muted: Boolean) = viewModelScope.launch { bufferRepository.setMuted(conversation.row.bufferId, muted) }
    fun setPinned(conversation: DickordPortalConversation, pinned: Boolean) = viewModelScope.launch { bufferRepository.setPinned(conversation.row.bufferId, pinned) }
    fun setArchived(conversation: DickordPortalConversation, archived: Boolean) = viewModelScope.launch { bufferRepository.setArchived(conversation.row.bufferId, archived) }
}
