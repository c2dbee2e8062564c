/*
 * Holds the search screen's state. Three input flows drive a debounced local search: the raw
 * query, the scope and the chat the screen was opened from. Its results are combined with the chat
 * list, the server search state and the connection states into one SearchUiState. flatMapLatest
 * restarts the local search on every input change and drops the older flow. Server search runs
 * only on demand: runServerSearch starts one job that sets Searching and then Failed or Results,
 * and setQuery cancels that job and resets it to Idle.
 */
package io.github.renvimex.motd.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.SearchHit
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.SearchRepository
import io.github.renvimex.motd.irc.client.IrcCommandException
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.ext.SearchRequest
import io.github.renvimex.motd.irc.ext.SearchResultKind
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ConnectionManager
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The local hits of one chat, in the order the search gave them. */
data class SearchGroup(
    val bufferId: Long,
    val bufferName: String,
    val network: String,
    val bufferType: BufferType,
    val networkId: Long,
    val avatarOverrideModel: String?,
    val hits: List<SearchHit>,
)

/**
 * The capability decides both whether the SERVER chip is offered and which clients runServerSearch
 * queries.
 */
const val SERVER_SEARCH_CAP = "soju.im/search"
/**
 * At most this many chats are queried per server search; more eligible chats mark the result as
 * truncated.
 */
private const val SERVER_SEARCH_TARGETS = 10

/**
 * groupBy keeps keys in first-seen order and each list in input order: hits in chats A, B, A give
 * group A with two hits, then B with one. Name, network, type and avatar come from the group's
 * first hit.
 */
internal fun groupHits(hits: List<SearchHit>): List<SearchGroup> =
    hits.groupBy { it.message.bufferId }.map { (id, list) ->
        val h = list.first()
        SearchGroup(id, h.bufferDisplayName, h.networkName, h.bufferType, h.networkId, h.avatarOverrideModel, list)
    }

/** A SEARCH reply's messages as hits of the chat they were said in; lines of other commands are dropped. */
internal fun serverHits(messages: List<IrcMessage>, bufferId: (String) -> Long?): List<ServerHitUi> = messages.mapNotNull { m ->
    val text = m.params.getOrNull(1) ?: return@mapNotNull null
    // NOTICE lines are kept as notices, and any command other than PRIVMSG is dropped. A PRIVMSG
    // whose text starts with the CTCP ACTION marker is an action.
    val kind = when {
        m.command == "NOTICE" -> SearchResultKind.NOTICE
        m.command != "PRIVMSG" -> return@mapNotNull null
        text.startsWith("\u0001ACTION ") -> SearchResultKind.ACTION
        else -> SearchResultKind.PRIVMSG
    }
    // The target in param 0 must map to a chat, or the line is dropped.
    val id = bufferId(m.params[0]) ?: return@mapNotNull null
    ServerHitUi(id, m.prefix?.nick.orEmpty(), if (kind == SearchResultKind.ACTION) text.removePrefix("\u0001ACTION ").removeSuffix("\u0001") else text, kind, m.serverTime ?: 0L, m.tags["msgid"])
}

/**
 * The opt-ins cover debounce and flatMapLatest.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel() {
    /**
     * The text exactly as typed; consumers trim it themselves.
     */
    private val query = MutableStateFlow("")
    private val scope = MutableStateFlow(SearchScope.ALL)
    /**
     * Null until load is called with a chat.
     */
    private val bufferId = MutableStateFlow<Long?>(null)
    private val server = MutableStateFlow<ServerSearchState>(ServerSearchState.Idle)
    /**
     * The running server search, kept so a new query or a new run can cancel it.
     */
    private var serverJob: Job? = null
    /**
     * Shared eagerly, so chats.value is current when runServerSearch reads it without collecting.
     */
    private val chats = bufferRepository.observeChatList().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The defaults mean no search is running. searching = true is emitted alone before the first
     * result.
     */
    private data class Local(val groups: List<SearchGroup> = emptyList(), val truncated: Boolean = false, val coverage: io.github.renvimex.motd.data.repo.SearchCoverage? = null, val searching: Boolean = false)

    /**
     * Typing waits 250 ms of quiet before searching, while scope and chat changes go through at
     * once.
     */
    private val local = combine(query.debounce(250), scope, bufferId) { q, s, id -> Triple(q.trim(), s, id) }
        .flatMapLatest { (q, s, id) ->
            val within = if (s == SearchScope.CURRENT) id else null
            // An empty query or the SERVER scope gives an empty Local. Otherwise each repository
            // emission becomes a Local with coverage for the same scope, started by a searching
            // one.
            if (q.isEmpty() || s == SearchScope.SERVER) flowOf(Local()) else searchRepository.search(q, within).map { r ->
                Local(groupHits(r.hits), r.truncated, searchRepository.coverage(within))
            }.onStart { emit(Local(searching = true)) }
        }

    /**
     * Uses the raw, undebounced query, so the field and the chat-name matches follow every
     * keystroke while local hits lag behind by the debounce.
     */
    val state: StateFlow<SearchUiState> =
        combine(combine(query, scope, bufferId, ::Triple), local, chats, server, connectionManager.connectionStates) { (q, s, id), l, rows, srv, states ->
            val needle = q.trim()
            SearchUiState(
                rawQuery = q,
                scope = s,
                hasBufferScope = id != null,
                bufferMatches = if (needle.isEmpty() || s != SearchScope.ALL) emptyList() else rows.filter { it.type != BufferType.SERVER && it.displayName.contains(needle, ignoreCase = true) },
                groups = if (needle.isEmpty()) emptyList() else l.groups,
                searching = l.searching,
                coverage = l.coverage,
                truncated = l.truncated,
                serverSearchAvailable = states.any { (net, st) -> st is IrcClientState.Ready && SERVER_SEARCH_CAP in st.caps && (id == null || rows.any { it.bufferId == id && it.networkId == net }) },
                server = if (needle.isEmpty()) ServerSearchState.Idle else srv,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SearchUiState())

    /** Scopes the search to the chat it was opened from, when there is one. */
    fun load(currentBufferId: Long?) {
        // The same id does nothing, so an unchanged chat keeps whatever scope the user picked.
        if (bufferId.value == currentBufferId) return
        bufferId.value = currentBufferId
        // Opening from a chat switches to CURRENT; opening without one keeps the current scope.
        if (currentBufferId != null) scope.value = SearchScope.CURRENT
    }

    fun setQuery(q: String) {
        query.value = q
        // Every edit cancels a running server search and returns to Idle, so results for an old
        // query never show. The search is not rerun until asked.
        serverJob?.cancel()
        server.value = ServerSearchState.Idle
    }

    fun setScope(s: SearchScope) {
        scope.value = s
        // Choosing SERVER with a non-blank query starts a search at once.
        if (s == SearchScope.SERVER && query.value.isNotBlank()) runServerSearch()
    }

    /** SEARCH on the servers that offer it: in the current chat, or in each chat of those networks (the first few). */
    fun runServerSearch() {
        // A blank query returns before any state changes.
        val text = query.value.trim().ifEmpty { return }
        serverJob?.cancel()
        // Searching is set before the coroutine starts, so progress shows at once.
        server.value = ServerSearchState.Searching
        serverJob = viewModelScope.launch {
            // Candidates are the non-server chats, limited to the opened chat when there is one.
            val rows = chats.value.filter { it.type != BufferType.SERVER && (bufferId.value == null || it.bufferId == bufferId.value) }
            // A chat is kept only if its network has a client offering the capability.
            val ready = rows.mapNotNull { row -> connectionManager.clientFor(row.networkId)?.takeIf { it.hasCap(SERVER_SEARCH_CAP) }?.let { row to it } }
            if (ready.isEmpty()) return@launch run { server.value = ServerSearchState.Failed(ServerSearchError.UNAVAILABLE) }
            val hits = mutableListOf<ServerHitUi>()
            var failure: ServerSearchError? = null
            var truncated = false
            // Only the first ten candidates are queried, one after another.
            for ((row, client) in ready.take(SERVER_SEARCH_TARGETS)) {
                val reply = try {
                    client.search(SearchRequest(row.displayName, text))
                } catch (e: IrcCommandException) {
                    // A rejected command records REJECTED, replacing any earlier error, and moves
                    // on to the next chat.
                    failure = ServerSearchError.REJECTED
                    continue
                } catch (e: Exception) {
                    // Cancellation is rethrown, so setQuery's cancel stops the loop; a timeout
                    // instead counts as that chat failing.
                    if (e is kotlinx.coroutines.CancellationException && e !is kotlinx.coroutines.TimeoutCancellationException) throw e
                    // Other errors record UNAVAILABLE only if no error was recorded yet.
                    failure = failure ?: ServerSearchError.UNAVAILABLE
                    continue
                }
                // A reply target maps to the queried chat when the names match, ignoring case.
                // Otherwise it maps to a chat of the same network with that name, and unknown
                // targets are dropped.
                val found = serverHits(reply.messages) { target -> row.bufferId.takeIf { _ -> target.equals(row.displayName, true) } ?: rows.firstOrNull { it.networkId == row.networkId && it.displayName.equals(target, true) }?.bufferId }
                // A chat that returned at least the request's default limit of hits marks the
                // whole result as truncated.
                truncated = truncated || found.size >= SearchRequest(row.displayName).limit
                hits += found
            }
            // An error is shown only when nothing was found; with any hits, failures are ignored.
            // Hits from all chats are merged newest first. Twelve eligible chats means only ten
            // are queried, which also sets truncated.
            server.value = if (hits.isEmpty() && failure != null) ServerSearchState.Failed(failure!!) else ServerSearchState.Results(hits.sortedByDescending { it.serverTime }, truncated || ready.size > SERVER_SEARCH_TARGETS)
        }
    }
}
