/*
 * Builds the chat list screen's single state flow and forwards the list's actions to the
 * repositories and the connection manager. Buffer rows first get the local archive overrides laid
 * over them. They are then joined with invitations, folders, networks, connection states,
 * settings, the saved network scope, MONITOR presence and the connection "chrome" parts into one
 * ChatListState. The scope lives in the SavedStateHandle. The presence map is filled only by
 * watchPresence, and archive overrides last until their database writes finish. Most actions
 * launch on viewModelScope and return at once.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.prefs.GlobalFeedPrefs
import io.github.renvimex.motd.data.prefs.OnboardingPrefs
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.ChatFolderRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.dickord.DickordLabsPrefs
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.event.IrcEvent
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.service.AppVisibility
import io.github.renvimex.motd.service.ChannelCloseCoordinator
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.HistoryResyncController
import io.github.renvimex.motd.service.PresenceState
import io.github.renvimex.motd.service.ReadMarkerSnapshotter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@HiltViewModel
class ChatListViewModel @Inject constructor(
    internal val bufferRepository: BufferRepository,
    private val chatFolders: ChatFolderRepository,
    private val networkRepository: NetworkRepository,
    internal val connectionManager: ConnectionManager,
    private val historyResync: HistoryResyncController,
    internal val channelCloseCoordinator: ChannelCloseCoordinator,
    internal val readMarkerRepository: ReadMarkerSnapshotter,
    private val settingsRepository: SettingsRepository,
    private val onboardingPrefs: OnboardingPrefs,
    private val globalFeedPrefs: GlobalFeedPrefs,
    private val dickordLabsPrefs: DickordLabsPrefs,
    private val savedStateHandle: SavedStateHandle,
    private val appVisibility: AppVisibility,
) : ViewModel() {
    /**
     * Buffer id to archive flag, laid over the database rows so an archive toggle shows before its
     * write lands; setArchived adds entries and removes them after the writes.
     */
    private val archiveOverrides = MutableStateFlow<Map<Long, Boolean>>(emptyMap())
    /**
     * Keyed by network id and nick normalised with that network's case mapping, so "Bob" and "bob"
     * share one entry; entries are only added or replaced, never removed here.
     */
    private val presence = MutableStateFlow<Map<Pair<Long, String>, PresenceState>>(emptyMap())
    /**
     * The network the list is narrowed to, or null for all networks; kept in the SavedStateHandle
     * so it survives recreation, and written only by setScope.
     */
    private val scope = savedStateHandle.getStateFlow<Long?>(SCOPE_KEY, null)

    /**
     * Rows carry the archive overrides before chatListData joins them with invitations and
     * folders; the state block destructures the result as rows, invitations and folders.
     */
    private val data = combine(
        combine(bufferRepository.observeChatList(), archiveOverrides) { rows, overrides -> ChatListViewModelChatListRows(rows, overrides) },
        bufferRepository.observeInvitations(),
        chatFolders.observeFolders(),
        ::chatListData,
    )

    /**
     * When narrowed, only the one scoped network id is passed as a set; otherwise null is passed.
     * distinctUntilChanged feeds presentTitleConnecting only real changes, and it gets a wall
     * clock for its timing.
     */
    private val titleConnecting: Flow<Boolean> =
        combine(connectionManager.connectionStates, scope) { states, id -> titleConnectingSnapshot(states, id?.let(::setOf)) }
            .distinctUntilChanged()
            .presentTitleConnecting(System::currentTimeMillis)

    /**
     * The presenter is created inside the flow builder, so each collector keeps its own timing
     * state.
     */
    private val syncChrome: Flow<ChatListSyncChrome> = flow {
        val presenter = SyncChromePresenter()
        // transformLatest cancels the timer loop below as soon as new activity arrives.
        emitAll(connectionManager.connectionActivity.transformLatest { activity ->
            val pending = activity.historyCatchUpPending
            // With 3 networks and 1 pending, some progressing gives Syncing(2, 3); the same with
            // nothing progressing gives Waiting(1); no pending networks gives Hidden.
            val snapshot = when {
                pending.isEmpty() -> ChatListSyncChrome.Hidden
                activity.progressing.none { it.value } -> ChatListSyncChrome.Waiting(pending.size)
                else -> ChatListSyncChrome.Syncing(activity.states.size - pending.size, activity.states.size)
            }
            // The same snapshot is resolved again at each deadline, so the presenter can change
            // what it shows over time without new activity.
            emit(presenter.resolve(snapshot, System.currentTimeMillis()))
            // The loop ends when the presenter reports no further deadline; a deadline already
            // past gives a zero delay and an immediate re-resolve.
            while (true) {
                val deadline = presenter.nextDeadlineMs(System.currentTimeMillis()) ?: break
                // The delay is measured from a fresh clock read, so time spent resolving does not
                // push the deadline later.
                delay((deadline - System.currentTimeMillis()).coerceAtLeast(0L))
                emit(presenter.resolve(snapshot, System.currentTimeMillis()))
            }
        })
    }.onStart { emit(ChatListSyncChrome.Hidden) }.distinctUntilChanged()

    /**
     * Five sources are bundled into ChromeParts so the state combine stays at five inputs.
     * titleConnecting starts as false so it cannot hold back the first state, and certificate
     * prompts are reduced to their network ids.
     */
    private val chrome = combine(
        connectionManager.connectionActivity,
        connectionManager.certPrompts,
        syncChrome,
        titleConnecting.onStart { emit(false) },
        combine(globalFeedPrefs.enabled, dickordLabsPrefs.enabled, ::Pair),
    ) { activity, prompts, sync, connecting, labs -> ChromeParts(activity.historyCatchUpPending, prompts.mapTo(HashSet()) { it.networkId }, sync, connecting, labs) }

    /**
     * WhileSubscribed(5_000) keeps the upstream running 5 s after the last collector leaves, so a
     * brief screen change does not restart every source; ChatListState() is the value until the
     * first combination.
     */
    val state: StateFlow<ChatListState> = combine(
        data,
        networkRepository.observeNetworks(),
        connectionManager.connectionStates,
        combine(settingsRepository.settings, scope, presence, ::Triple),
        chrome,
    ) { (rows, invitations, folders), networks, states, (settings, scopeId), parts ->
        val indicators = rows.associate { row ->
            row.bufferId to when {
                // A network in catch-up shows SYNCING once it is Ready and QUEUED before that; a
                // Failed network shows ERROR. NONE entries are filtered out, so the map holds only
                // rows with a visible indicator.
                row.networkId in parts.catchUp -> if (states[row.networkId] is IrcClientState.Ready) ChatListSyncIndicator.SYNCING else ChatListSyncIndicator.QUEUED
                states[row.networkId] is IrcClientState.Failed -> ChatListSyncIndicator.ERROR
                else -> ChatListSyncIndicator.NONE
            }
        }.filterValues { it != ChatListSyncIndicator.NONE }
        // Presence is part of the combined Triple, so its changes re-run this block; its current
        // value is read directly here.
        val known = presence.value
        // The scope is dropped when its network is no longer listed, so the list falls back to all
        // networks. Presence covers only query rows, using the row's own case mapping so the keys
        // match those written by watchPresence.
        ChatListState(
            rows = rows,
            stateByNetworkId = states,
            networks = networks,
            isLoading = false,
            invitations = invitations.map { chatListInvitation(it) },
            folders = folders,
            folderDisplayMode = settings.folderDisplayMode,
            showFolderChatsInAll = settings.showFolderChatsInAll,
            scopeNetworkId = scopeId?.takeIf { id -> networks.any { it.id == id } },
            presence = rows.filter { it.type == BufferType.QUERY }.associate { row ->
                row.bufferId to (known[row.networkId to IrcIdentityRules(row.caseMapping).normalize(row.displayName)] ?: PresenceState.UNKNOWN)
            },
            syncIndicators = indicators,
            syncChrome = parts.sync,
            titleConnecting = parts.connecting,
            feedEnabled = parts.labs.first,
            dickordEnabled = parts.labs.second,
            activity = networkActivity(networks, states, parts.certificates, rows, indicators),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ChatListState())

    /**
     * The combined chrome inputs, kept as one value for the state combine.
     */
    private class ChromeParts(
        val catchUp: Set<Long>,
        val certificates: Set<Long>,
        val sync: ChatListSyncChrome,
        val connecting: Boolean,
        val labs: Pair<Boolean, Boolean>,
    )

    /**
     * Starts the close coordinator, a visibility-driven job and the presence watcher; all three
     * are tied to this view model's lifetime.
     */
    init {
        channelCloseCoordinator.start()
        // collectLatest cancels the previous on-screen run whenever visibility changes, so only
        // one ChatListStateWhileOnScreen run is active at a time.
        viewModelScope.launch { appVisibility.onScreen.collectLatest { ChatListStateWhileOnScreen(this@ChatListViewModel)(it) } }
        viewModelScope.launch { watchPresence() }
    }

    /** Query peers are MONITORed on each ready network; their online state feeds the rows' presence. */
    private suspend fun watchPresence() {
        // Restarts happen only when the set of Ready networks changes. Each restart re-subscribes
        // every ready client and sends MONITOR again.
        connectionManager.connectionStates.map { states -> states.filterValues { it is IrcClientState.Ready }.keys }.distinctUntilChanged()
            .flatMapLatest { ready ->
                merge(*ready.mapNotNull { id -> connectionManager.clientFor(id)?.let { id to it } }.map { (id, client) ->
                    flow {
                        // The query nicks are read once per restart from the current chat list.
                        val nicks = bufferRepository.observeChatList().first().filter { it.networkId == id && it.type == BufferType.QUERY }.map { it.displayName }
                        // A failing monitor call is ignored; events are still collected.
                        if (nicks.isNotEmpty()) runCatching { client.monitor(nicks) }
                        // Each event is tagged with its network so one merged stream can serve all
                        // clients.
                        client.broadcastEvents.collect { emit(id to it) }
                    }
                }.toTypedArray())
            }.collect { (id, event) ->
                if (event !is IrcEvent.MonitorOnline && event !is IrcEvent.MonitorOffline) return@collect
                // Uses the case mapping of the network's first row, or the default rules when the
                // network has no rows, so the keys match those read in state.
                val rules = bufferRepository.observeChatList().first().firstOrNull { it.networkId == id }?.let { IrcIdentityRules(it.caseMapping) } ?: IrcIdentityRules()
                when (event) {
                    is IrcEvent.MonitorOnline -> presence.update { it + event.targets.associate { p -> (id to rules.normalize(p.nick)) to PresenceState.ONLINE } }
                    is IrcEvent.MonitorOffline -> presence.update { it + event.nicks.associate { n -> (id to rules.normalize(n)) to PresenceState.OFFLINE } }
                    else -> Unit
                }
            }
    }

    fun setScope(networkId: Long?) {
        // Writing the handle updates the scope flow, which re-runs the state combine.
        savedStateHandle[SCOPE_KEY] = networkId
    }

    fun setPinned(bufferId: Long, pinned: Boolean) {
        viewModelScope.launch { bufferRepository.setPinned(bufferId, pinned) }
    }

    fun setMuted(bufferId: Long, muted: Boolean) {
        viewModelScope.launch { bufferRepository.setMuted(bufferId, muted) }
    }

    /** The list shows the new archive flags at once; they hold until the database has them. */
    fun setArchived(bufferIds: Collection<Long>, archived: Boolean) {
        // The overrides go in before any write, so the list shows the change immediately.
        archiveOverrides.update { it + bufferIds.associateWith { archived } }
        viewModelScope.launch {
            // Writes run one after another; the overrides for these ids are removed only after all
            // of them return.
            bufferIds.forEach { bufferRepository.setArchived(it, archived) }
            archiveOverrides.update { it - bufferIds.toSet() }
        }
    }

    fun markSelectedRead(ids: List<Long>) {
        viewModelScope.launch { ChatListViewModelMarkSelectedRead(ids, this@ChatListViewModel)() }
    }

    /** Marks read every chat the list shows now: all of them, or those of the network it is narrowed to. */
    fun markCurrentScopeRead() {
        // Takes the ids from the current state snapshot, limited to rows with unread messages or
        // mentions.
        val ids = state.value.scopedRows.filter { it.unreadCount > 0 || it.mentionCount > 0 }.map { it.bufferId }
        viewModelScope.launch { ChatListViewModelMarkCurrentScopeRead(ids, this@ChatListViewModel)() }
    }

    fun deleteBuffers(targets: List<ChatListRow>) {
        viewModelScope.launch { ChatListViewModelDeleteBuffers(targets, this@ChatListViewModel)() }
    }

    fun addToFolder(folderId: Long?, bufferIds: Collection<Long>) {
        // A failing assignment is swallowed; the folder list simply does not change.
        viewModelScope.launch { runCatching { chatFolders.assign(folderId, bufferIds) } }
    }

    fun setFolderExpanded(folderId: Long, expanded: Boolean) {
        viewModelScope.launch { chatFolders.setExpanded(folderId, expanded) }
    }

    fun disconnect(networkId: Long) {
        viewModelScope.launch { connectionManager.disconnect(networkId) }
    }

    fun reconnect(networkId: Long) {
        viewModelScope.launch { connectionManager.connect(networkId) }
    }

    fun commitNetworkOrder(orderedIds: List<Long>) {
        viewModelScope.launch { networkRepository.reorder(orderedIds) }
    }

    fun openServerMessages(networkId: Long, onOpen: (Long) -> Unit) {
        // ensureServerBuffer yields a buffer id, which is passed to onOpen when the launch
        // resumes.
        viewModelScope.launch { onOpen(connectionManager.ensureServerBuffer(networkId)) }
    }

    /** Joins [channel] (a missing channel prefix is added) and hands over its chat once the list has it. */
    fun joinChannel(networkId: Long, channel: String, key: String?, onOpen: (Long) -> Unit = {}) {
        val name = channel.trim()
        // A blank or all-space name does nothing.
        if (name.isEmpty()) return
        viewModelScope.launch {
            // "chat" becomes "#chat"; names already starting with #, &, + or ! are kept as given.
            val target = if (name[0] in "#&+!") name else "#$name"
            // If the join throws, onOpen is never called.
            if (runCatching { connectionManager.joinChannel(networkId, target, key) }.isFailure) return@launch
            val rules = IrcIdentityRules()
            // Waits up to 10 s for a matching row, comparing names under the default identity
            // rules. On timeout the result is null and onOpen is skipped.
            withTimeoutOrNull(10_000) {
                // first returns the whole row list, so the matching row is picked from that list
                // on the next line.
                bufferRepository.observeChatList().first { rows -> rows.any { it.networkId == networkId && rules.normalize(it.displayName) == rules.normalize(target) } }
            }?.first { it.networkId == networkId && rules.normalize(it.displayName) == rules.normalize(target) }?.let { onOpen(it.bufferId) }
        }
    }

    fun openQuery(networkId: Long, nick: String, onOpen: (Long) -> Unit = {}) {
        // Blank nicks are ignored, and the nick is trimmed before the query buffer is ensured.
        if (nick.isBlank()) return
        viewModelScope.launch { onOpen(connectionManager.ensureQueryBuffer(networkId, nick.trim())) }
    }

    fun nickSuggestions(request: NickSuggestionRequest): Flow<NickSuggestions> {
        // The own nick is taken only from a Ready network and is otherwise empty; it is passed to
        // the repository as self.
        val self = (connectionManager.connectionStates.value[request.networkId] as? IrcClientState.Ready)?.nick.orEmpty()
        val source = bufferRepository.observeNickSuggestions(request.networkId, request.prefix, self)
            .map { nicks -> nicks.map { ScopedNickCandidate(request.networkId, it) } }
        // Candidates carry their network id before ChatListViewModelNickSuggestions shapes them
        // for the request.
        return ChatListViewModelNickSuggestions(source, request)
    }

    /** Joins the invited channel, connecting first when the network is down. */
    fun acceptInvitation(messageId: Long) {
        // The invitation is looked up in the current state; an unknown message id does nothing.
        val invitation = state.value.invitations.firstOrNull { it.messageId == messageId } ?: return
        viewModelScope.launch {
            // JOINING is written before connecting, so the list shows progress while the network
            // comes up.
            bufferRepository.setInvitationState(messageId, InviteState.JOINING)
            if (connectionManager.connectionStates.value[invitation.networkId] !is IrcClientState.Ready) connectionManager.connect(invitation.networkId)
            // One 30 s budget covers both waiting for Ready and the join. A timeout gives null and
            // a failed join gives false; both mark the invitation FAILED. Success leaves the state
            // as it is here.
            val joined = withTimeoutOrNull(30_000) {
                connectionManager.connectionStates.first { it[invitation.networkId] is IrcClientState.Ready }
                runCatching { connectionManager.joinChannel(invitation.networkId, invitation.channel) }.isSuccess
            }
            if (joined != true) bufferRepository.setInvitationState(messageId, InviteState.FAILED)
        }
    }

    fun ignoreInvitation(messageId: Long) {
        // Marks the invitation DISMISSED.
        viewModelScope.launch { bufferRepository.setInvitationState(messageId, InviteState.DISMISSED) }
    }

    private companion object {
        /**
         * The SavedStateHandle key under which the scope network id is stored.
         */
        const val SCOPE_KEY = "chatlist_scope_network"
    }
}
