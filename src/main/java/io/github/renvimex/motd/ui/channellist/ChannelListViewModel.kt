/*
 * Loads and filters the LIST of one network's channels and tracks joins in progress. Local state
 * from refresh, setQuery and join is merged with the network's connection state and its joined
 * channel names into uiState. Unless the network is a bouncer root, the first time the network
 * becomes Ready while nothing is loaded triggers a refresh. Each refresh cancels any earlier
 * request, so only the latest result is written.
 */
package io.github.renvimex.motd.ui.channellist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkRepository
import io.github.renvimex.motd.irc.client.ChannelListing
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.ui.nav.ChannelListRoute
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * uiState overwrites clientState and joined from their live sources, so only the other fields come
 * from local.
 */
data class ChannelListUiState(
    val clientState: IrcClientState,
    val loaded: Boolean,
    val listings: List<ChannelListing> = emptyList(),
    val isRefreshing: Boolean = false,
    val query: String = "",
    val joined: Set<String> = emptySet(),
    val joining: Set<String> = emptySet(),
    val failed: Boolean = false,
    val rootCantBrowse: Boolean = false,
)

internal val PREVIEW_LISTINGS = listOf(
    ChannelListing("#kotlin", 1200, "Kotlin discussion"),
    ChannelListing("#android", 640, "Android development"),
)

/** A typed filter becomes a LIST mask: `*text*` unless it holds its own wildcard. */
internal fun listArgsFor(query: String): ListArgs =
    ListArgs(query.trim().takeIf { it.isNotEmpty() }?.let { if ('*' in it || '?' in it) it else "*$it*" }, null)

@HiltViewModel
class ChannelListViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val networkRepository: NetworkRepository,
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
) : ViewModel() {
    private val networkId = savedStateHandle.toRoute<ChannelListRoute>().networkId
    private val local = MutableStateFlow(ChannelListUiState(IrcClientState.Disconnected, loaded = false))
    private var listJob: Job? = null

    // A network missing from the map counts as Disconnected.
    val uiState: StateFlow<ChannelListUiState> =
        combine(local, connectionManager.connectionStates.map { it[networkId] ?: IrcClientState.Disconnected }, bufferRepository.observeJoinedChannelNames(networkId)) { s, client, joined ->
            s.copy(clientState = client, joined = joined)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, local.value)

    init {
        viewModelScope.launch {
            val root = networkRepository.network(networkId)?.role == NetworkRole.BOUNCER_ROOT
            local.update { it.copy(rootCantBrowse = root) }
            // distinctUntilChanged fires only on a change of readiness, e.g. Connecting to Ready;
            // once a list has loaded, a later reconnect does not list again.
            if (!root) connectionManager.connectionStates.map { it[networkId] is IrcClientState.Ready }.distinctUntilChanged().collect { if (it && !local.value.loaded) refresh() }
        }
    }

    // Changes only the filter text; nothing is fetched until refresh.
    fun setQuery(query: String) = local.update { it.copy(query = query) }

    /** Runs LIST again with the typed filter as its mask. */
    fun refresh() {
        // With no client for the network, nothing happens and the state is unchanged.
        val client = connectionManager.clientFor(networkId) ?: return
        listJob?.cancel()
        local.update { it.copy(isRefreshing = true, failed = false) }
        listJob = viewModelScope.launch {
            val args = listArgsFor(local.value.query)
            val rows = runCatching { client.listChannels(args.mask, args.minUsers) }
            // runCatching also catches cancellation, so this check keeps a superseded job from
            // writing its result.
            ensureActive()
            // A failure keeps the previous listings and sets failed; a success replaces them, most
            // users first.
            local.update { s ->
                s.copy(
                    loaded = true,
                    isRefreshing = false,
                    failed = rows.isFailure,
                    listings = rows.getOrNull()?.sortedByDescending(ChannelListing::users) ?: s.listings,
                )
            }
        }
    }

    fun join(channel: String) {
        local.update { it.copy(joining = it.joining + channel) }
        viewModelScope.launch {
            // Failures are swallowed; whether the row then shows as joined depends only on the
            // repository's joined names.
            runCatching { connectionManager.joinChannel(networkId, channel) }
            // Removed whether the join succeeded or threw.
            local.update { it.copy(joining = it.joining - channel) }
        }
    }
}
