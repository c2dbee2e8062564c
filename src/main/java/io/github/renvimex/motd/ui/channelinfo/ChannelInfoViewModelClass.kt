/*
 * Backs the channel info screen: load sets a buffer id, and flows switched on it through
 * flatMapLatest follow the room, its members, the network's identity rules and the notify level.
 * These are merged with settings, the member filter, connection states and the leave state into
 * one ChannelInfoUiState. Room actions read the eagerly shared channel value. Those that talk to
 * the server get a client only while its network is Ready, and most report outcomes as one-shot
 * events on buffered channels rather than in the state.
 */
package io.github.renvimex.motd.ui.channelinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.avatar.ConversationAvatarOutcome
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.UserDao
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.prefs.matchesConfiguredNick
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository
import io.github.renvimex.motd.di.AppClock
import io.github.renvimex.motd.irc.client.IrcClient
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.irc.proto.IrcMessage
import io.github.renvimex.motd.service.ChannelWatch
import io.github.renvimex.motd.service.ChannelWatchState
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.RosterLoadState
import io.github.renvimex.motd.ui.chat.ComposerDraftStore
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/** Members grouped under one prefix symbol (null for members with no prefix). */
data class MemberSection(val prefix: Char?, val members: List<MemberEntity>)

data class RosterPresentation(val countText: Int?, val isLoadingMore: Boolean)

/**
 * Defaults describe the screen before a room loads; the outer combine fills notifyLevel, connected
 * and leave.
 */
data class ChannelInfoUiState(
    val channel: RoomEntity? = null,
    val members: List<MemberSection> = emptyList(),
    val memberTotalCount: Int = 0,
    val rosterLoadState: RosterLoadState = RosterLoadState.LOADING,
    val identityRules: IrcIdentityRules? = null,
    val friends: Set<String> = emptySet(),
    val fools: List<MemberEntity> = emptyList(),
    val memberQuery: String = "",
    val notifyLevel: ChannelNotifyLevel = ChannelNotifyLevel.MentionsOnly,
    val connected: Boolean = false,
    val leave: LeaveMutationState = LeaveMutationState.Idle,
)

/**
 * Ranked highest first; a symbol's index is its section's sort key, and the string's length ranks
 * unprefixed members last. For prefixes "+@", firstOrNull scans this string, so '@' wins; symbols
 * not listed here are ignored.
 */
private const val PREFIX_ORDER = "~&@%+"

/** Groups members by their highest prefix in ~ & @ % + order, then the regular ones; nicks sorted within a group. */
fun sectionMembers(members: List<MemberEntity>): List<MemberSection> =
    members.groupBy { m -> PREFIX_ORDER.firstOrNull { it in m.prefixes } }
        .map { (prefix, list) -> MemberSection(prefix, list.sortedBy { it.nick.lowercase() }) }
        .sortedBy { s -> s.prefix?.let(PREFIX_ORDER::indexOf) ?: PREFIX_ORDER.length }

/** NICK bans `nick!*@*`, HOST bans `*!*@host` (the nick's mask while the host is unknown), CUSTOM takes the mask as typed. */
fun composeBanMask(scope: BanScope, nick: String?, resolvedHost: String?, customMask: String): String = when {
    scope == BanScope.CUSTOM -> customMask.trim()
    // HOST with host h gives *!*@h. A blank host falls through to the nick form, e.g. " bob "
    // gives bob!*@*, and a blank nick gives the empty string.
    scope == BanScope.HOST && !resolvedHost.isNullOrBlank() -> "*!*@$resolvedHost"
    else -> nick?.trim()?.takeIf { it.isNotEmpty() }?.let { "$it!*@*" }.orEmpty()
}

/**
 * Room actions launch through withRoom and return at once; setTopic and resolveHost suspend and
 * return their result instead.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ChannelInfoViewModel @Inject constructor(
    private val bufferRepository: BufferRepository,
    private val connectionManager: ConnectionManager,
    private val draftStore: ComposerDraftStore,
    private val settingsRepository: SettingsRepository,
    private val userDao: UserDao,
    private val networkIdentityDao: NetworkIdentityDao,
    private val networkIgnoreRepository: NetworkIgnoreRepository,
    private val avatarController: AvatarController,
    private val channelWatch: ChannelWatch,
    private val clock: AppClock,
) : ViewModel() {
    /**
     * Null until load; roster waits for an id and channel stays null.
     */
    private val bufferId = MutableStateFlow<Long?>(null)
    private val query = MutableStateFlow("")
    private val leaveState = MutableStateFlow<LeaveMutationState>(LeaveMutationState.Idle)
    /**
     * BUFFERED keeps events sent while nobody collects; receiveAsFlow gives each event to one
     * collector.
     */
    private val operations = Channel<ChannelInfoOperationEvent>(Channel.BUFFERED)
    private val tools = Channel<ChannelToolEvent>(Channel.BUFFERED)
    val operationEvents: Flow<ChannelInfoOperationEvent> = operations.receiveAsFlow()
    val toolEvents: Flow<ChannelToolEvent> = tools.receiveAsFlow()

    /**
     * Shared eagerly so channel.value stays current without UI subscribers, which withRoom,
     * setTopic and resolveHost rely on.
     */
    private val channel = bufferId.flatMapLatest { id -> id?.let(bufferRepository::observeBuffer) ?: flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * transformLatest cancels the previous emitNotifyLevel run whenever the id, the muted flag or
     * the watch state changes.
     */
    private val notifyLevel = combine(bufferId, channel, channelWatch.state) { id, room, watch -> Triple(id, room?.muted == true, watch) }
        .transformLatest { emitNotifyLevel(it, this@ChannelInfoViewModel) }

    private val roster = bufferId.filterNotNull().flatMapLatest(bufferRepository::observeMembers)

    /**
     * Null when there is no room or no stored identity; matchesConfiguredNick gets that null as
     * is.
     */
    private val rules = channel.flatMapLatest { room -> room?.let { networkIdentityDao.observe(it.networkId) } ?: flowOf(null) }
        .map { it?.let { e -> IrcIdentityRules(e.caseMapping, e.chanTypes) } }

    /**
     * Upstream stays alive five seconds after the last collector leaves.
     */
    val state: StateFlow<ChannelInfoUiState> =
        combine(
            combine(channel, roster, rules, settingsRepository.settings, query) { room, members, r, settings, q ->
                val regular = members.filterNot { matchesConfiguredNick(r, it.nick, settings.fools) }
                // Fools are removed first. The query is trimmed and matched case-insensitively
                // anywhere in the nick, and a blank query keeps everyone.
                val shown = regular.filter { q.isBlank() || it.nick.contains(q.trim(), ignoreCase = true) }
                // The total counts fools too. LOADED needs a joined room with at least one member,
                // so an empty joined channel stays LOADING.
                ChannelInfoUiState(
                    channel = room,
                    members = sectionMembers(shown),
                    memberTotalCount = members.size,
                    rosterLoadState = if (room?.joined == true && members.isNotEmpty()) RosterLoadState.LOADED else RosterLoadState.LOADING,
                    identityRules = r,
                    friends = settings.friends,
                    fools = (members - regular.toSet()).sortedBy { it.nick.lowercase() },
                    memberQuery = q,
                )
            },
            notifyLevel,
            connectionManager.connectionStates,
            leaveState,
        ) { s, level, states, leave -> s.copy(notifyLevel = level, connected = states[s.channel?.networkId] is IrcClientState.Ready, leave = leave) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ChannelInfoUiState())

    fun load(id: Long) {
        bufferId.value = id
    }

    /** Re-derives the level every [NOTIFY_LEVEL_TICK_MS] so a watch's countdown stays current. */
    fun channelNotifyLevelBlock(muted: Boolean, activeWatch: ChannelWatchState?, bufferId: Long): Flow<ChannelNotifyLevel> = flow {
        // Emits at once, then once per tick, until the collector is cancelled.
        while (true) {
            emit(deriveNotifyLevel(muted, activeWatch, bufferId, clock.nowMillis()))
            delay(NOTIFY_LEVEL_TICK_MS)
        }
    }

    fun setMemberQuery(q: String) {
        query.value = q
    }

    fun setMuted(muted: Boolean) = withRoom { bufferRepository.setMuted(it.id, muted) }

    fun setPinned(pinned: Boolean) = withRoom { bufferRepository.setPinned(it.id, pinned) }

    /** MentionsOnly and Muted end a watch of this chat; All starts one for [watchMs] (null: until stopped). */
    fun setNotifyLevel(level: ChannelNotifyLevel, watchMs: Long? = null) = withRoom { room ->
        when (level) {
            is ChannelNotifyLevel.All -> channelWatch.start(room.id, watchMs)
            else -> {
                // stop() takes no id, so it runs only when this room owns the active watch;
                // MentionsOnly then unmutes the room and Muted mutes it.
                if (channelWatch.isActive(room.id)) channelWatch.stop()
                bufferRepository.setMuted(room.id, level == ChannelNotifyLevel.Muted)
            }
        }
    }

    /**
     * The buffer is deleted and LeaveAccepted sent only after PART is sent. No Ready client, or a
     * throwing send, keeps the buffer and sets Failed.
     */
    fun leave() = withRoom { room ->
        leaveState.value = LeaveMutationState.Submitting
        val client = readyClient(room)
        if (client == null) {
            leaveState.value = LeaveMutationState.Failed
            return@withRoom
        }
        runCatching { client.send(IrcMessage("PART", listOf(room.name))) }
            .onSuccess {
                bufferRepository.deleteBuffer(room.id)
                leaveState.value = LeaveMutationState.Idle
                operations.send(ChannelInfoOperationEvent.LeaveAccepted)
            }
            .onFailure { leaveState.value = LeaveMutationState.Failed }
    }

    /** Sends TOPIC; false when there is no connection to send it on. */
    suspend fun setTopic(topic: String): Boolean {
        // True means the command went out, not that the server accepted it.
        val room = channel.value ?: return false
        val client = readyClient(room) ?: return false
        return runCatching { client.send(IrcMessage("TOPIC", listOf(room.name, topic))) }.isSuccess
    }

    /** `+x` / `-x` with an optional argument; [summary] names it in the feedback. */
    fun setMode(change: String, arg: String? = null, summary: ChannelToolSummary = ChannelToolSummary.MODE) = tool { room, client ->
        client.send(IrcMessage("MODE", listOfNotNull(room.name, change, arg)))
        // A throwing send skips this event and tool() reports NotConnected instead. listOfNotNull
        // drops a null arg, so setMode("+m") sends just the channel and +m.
        tools.send(ChannelToolEvent.Sent(summary, arg))
    }

    /**
     * remove picks -b with UNBAN, otherwise +b with BAN.
     */
    fun ban(mask: String, remove: Boolean) =
        setMode(if (remove) "-b" else "+b", mask, if (remove) ChannelToolSummary.UNBAN else ChannelToolSummary.BAN)

    /** A raw mode string such as `+lk 10 key`, its arguments split on spaces. */
    fun customMode(modes: String, args: String) = tool { room, client ->
        client.send(IrcMessage("MODE", listOf(room.name, modes.trim()) + args.split(' ').filter(String::isNotBlank)))
        // Args are split on single spaces with blanks dropped: "+lk" with "10  key" sends the
        // channel, +lk, 10 and key. The feedback carries only the modes.
        tools.send(ChannelToolEvent.Sent(ChannelToolSummary.MODE, modes.trim()))
    }

    /**
     * No Ready client, or a throwing send, gives InviteSendFailed; the nick is trimmed in both the
     * command and the event.
     */
    fun invite(nick: String) = withRoom { room ->
        val client = readyClient(room)
        val sent = client != null && runCatching { client.send(IrcMessage("INVITE", listOf(nick.trim(), room.name))) }.isSuccess
        tools.send(if (sent) ChannelToolEvent.InviteRequestSent(nick.trim(), room.name) else ChannelToolEvent.InviteSendFailed)
    }

    /** The host of [nick] from WHOIS (311), or null when it cannot be had. */
    suspend fun resolveHost(nick: String): String? {
        val client = channel.value?.let(::readyClient) ?: return null
        // In a 311 reply the parameters are client, nick, user, host, so index 3 is the host. No
        // 311, too few parameters or a throwing whois all give null.
        return runCatching { client.whois(nick).firstOrNull { it.command == "311" }?.params?.getOrNull(3) }.getOrNull()
    }

    /** Opens (or makes) the direct chat with [nick]. */
    private val avatarOutcomes = Channel<ConversationAvatarOutcome>(Channel.BUFFERED)
    /**
     * Each avatar call made with a room loaded sends one outcome here.
     */
    val avatarEvents: Flow<ConversationAvatarOutcome> = avatarOutcomes.receiveAsFlow()

    fun setAvatarUrl(url: String) = withRoom { avatarOutcomes.send(avatarController.setConversationAvatarUrl(it.id, url)) }

    fun setAvatarFile(uri: android.net.Uri) = withRoom { avatarOutcomes.send(avatarController.setConversationAvatarFile(it.id, uri)) }

    fun uploadAvatar(uri: android.net.Uri) = withRoom { avatarOutcomes.send(avatarController.uploadConversationAvatar(it.id, uri)) }

    fun shareAvatar() = withRoom { avatarOutcomes.send(avatarController.shareConversationAvatar(it.id)) }

    fun resetAvatar() = withRoom { avatarOutcomes.send(avatarController.resetConversationAvatar(it.id)) }

    /**
     * onOpen runs inside the launched coroutine with the id that ensureQueryBuffer returns.
     */
    fun openQuery(nick: String, onOpen: (Long) -> Unit) = withRoom { onOpen(connectionManager.ensureQueryBuffer(it.networkId, nick)) }

    /**
     * Any state but Ready, or no client, gives null, which callers treat as not connected.
     */
    private fun readyClient(room: RoomEntity): IrcClient? =
        connectionManager.clientFor(room.networkId)?.takeIf { connectionManager.connectionStates.value[room.networkId] is IrcClientState.Ready }

    private fun tool(block: suspend (RoomEntity, IrcClient) -> Unit) = withRoom { room ->
        val client = readyClient(room)
        // NotConnected covers both a missing client and a throwing block, so a failed send looks
        // the same as being offline.
        if (client == null || runCatching { block(room, client) }.isFailure) tools.send(ChannelToolEvent.NotConnected)
    }

    private fun withRoom(block: suspend (RoomEntity) -> Unit) {
        // channel.value is read when the coroutine runs; with no room loaded the block is skipped
        // and no event is sent.
        viewModelScope.launch { channel.value?.let { block(it) } }
    }
}
