/*
 * Backs one chat screen. It reads the buffer id and any jump request from the navigation route,
 * and works out where the timeline should open before message paging starts. It then drives
 * paging, history gap filling, reactions, read markers and the composer draft. Most state is a
 * StateFlow that starts eagerly in viewModelScope, so values are live before any UI subscribes.
 * resolveEntry has to finish before the messages pager is built, because entryResolved gates
 * paging and entryKey is read when paging starts. User actions such as sending, reacting,
 * forwarding and inviting launch coroutines against ConnectionManager and the repositories, and
 * report failures through a UI event queue.
 */
package io.github.renvimex.motd.ui.chat

import androidx.paging.PagingData
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.renvimex.motd.agentwire.AgentwirePrefs
import io.github.renvimex.motd.audio.AudioMetadataRepository
import io.github.renvimex.motd.audio.AudioPlaybackController
import io.github.renvimex.motd.avatar.AvatarController
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.DccTransferDao
import io.github.renvimex.motd.data.db.MemberEntity
import io.github.renvimex.motd.data.db.NetworkIdentityDao
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.UserDao
import io.github.renvimex.motd.data.db.UserEntity
import io.github.renvimex.motd.data.db.ircTarget
import io.github.renvimex.motd.data.prefs.AccountReminderStore
import io.github.renvimex.motd.data.prefs.ContentPreviewPrefs
import io.github.renvimex.motd.data.prefs.ReplyPrefs
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.data.prefs.SettingsRepository
import io.github.renvimex.motd.data.repo.BufferRepository
import io.github.renvimex.motd.data.repo.LinkPreviewRepository
import io.github.renvimex.motd.data.repo.MessageRepository
import io.github.renvimex.motd.data.repo.NetworkIgnoreRepository
import io.github.renvimex.motd.data.repo.entryAnchorPagingKey
import io.github.renvimex.motd.data.sync.HistoryGapFiller
import io.github.renvimex.motd.data.sync.HistoryPageLoader
import io.github.renvimex.motd.data.visibility.MessageVisibilityReader
import io.github.renvimex.motd.dcc.DccTransferController
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.service.ChannelWatch
import io.github.renvimex.motd.service.ConnectionManager
import io.github.renvimex.motd.service.ForegroundBufferTracker
import io.github.renvimex.motd.service.HistoryResyncController
import io.github.renvimex.motd.service.ReactionMutationKind
import io.github.renvimex.motd.service.RosterLoadState
import io.github.renvimex.motd.service.SendAcceptance
import io.github.renvimex.motd.service.ImmediateWireAcceptance
import io.github.renvimex.motd.service.SendReactAction
import io.github.renvimex.motd.service.TypingTracker
import io.github.renvimex.motd.service.prepareReplyDelivery
import io.github.renvimex.motd.ui.components.ReactionChip
import io.github.renvimex.motd.ui.nav.ChatRoute
import io.github.renvimex.motd.ui.share.PendingShare
import io.github.renvimex.motd.ui.share.PendingShareStore
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionActivitySnapshot
import io.github.renvimex.motd.ui.components.ReplyPreviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

const val ENTRY_HISTORY_READY_TIMEOUT_MS = 8_000L

private const val MAX_REPLY_PREVIEW_CACHE = 128
internal const val MAX_REACTION_WINDOW_MSGIDS = 500
private const val CTCP_DELIMITER = "\u0001"

/**
 * Copies only the sender and both text forms of a timeline row into the preview shown above a
 * reply; replyPreview maps each emitted target row through it.
 */
internal fun TimelineEventEntity.toReplyPreviewData(): ReplyPreviewData =
    ReplyPreviewData(
        sender = sender,
        text = text,
        ircFormattedText = ircFormattedText,
    )

/**
 * Rebuilds what the composer would send: an ACTION row goes back through the /me command, so
 * "waves" becomes "/me waves", while every other kind is returned unchanged.
 */
internal fun resendText(kind: MessageKind, text: String): String =
    if (kind == MessageKind.ACTION) "/me $text" else text

/**
 * Short state names that setEntryPosition writes into the chat_entry diagnostics; Unresolved is
 * split by whether the message itself was missing.
 */
internal val EntryPositionState.journalName: String
    get() =
        when (this) {
            EntryPositionState.Pending -> "pending"
            EntryPositionState.Settled -> "settled"
            is EntryPositionState.Unresolved ->
                if (messageUnavailable) {
                    "unresolved_message_unavailable"
                } else {
                    "unresolved"
                }
        }

/**
 * Inverse of entryPositionSavedFlags, used to rebuild the state from the three saved-state
 * booleans; settled is checked first, so (true, true, x) still gives Settled, and (false, true,
 * true) gives Unresolved(messageUnavailable = true).
 */
internal fun restoredEntryPositionState(
    settled: Boolean,
    unresolved: Boolean,
    messageUnavailable: Boolean,
): EntryPositionState =
    when {
        settled -> EntryPositionState.Settled
        unresolved -> EntryPositionState.Unresolved(messageUnavailable)
        else -> EntryPositionState.Pending
    }

/**
 * Order is settled, unresolved, missing, matching the entry_settled, entry_unresolved and
 * entry_missing keys; only Unresolved feeds its messageUnavailable into the third flag, so a round
 * trip through restoredEntryPositionState gives back an equal state.
 */
internal fun entryPositionSavedFlags(
    state: EntryPositionState,
): Triple<Boolean, Boolean, Boolean> =
    when (state) {
        EntryPositionState.Pending -> Triple(false, false, false)
        EntryPositionState.Settled -> Triple(true, false, false)
        is EntryPositionState.Unresolved -> Triple(false, true, state.messageUnavailable)
    }

/**
 * A deep jump is resolved when it has not been consumed yet, or when it was consumed but the entry
 * never left Pending, as when the process is recreated mid-positioning; consumed with Settled or
 * Unresolved gives false.
 */
internal fun needsDeepJumpResolution(
    hasDeepJump: Boolean,
    jumpConsumed: Boolean,
    entryState: EntryPositionState,
): Boolean =
    hasDeepJump && (!jumpConsumed || entryState is EntryPositionState.Pending)

// History is ready once the network is connected and caught up, or once it has settled into a non-progressing state.
internal fun entryHistoryReady(
    activity: ConnectionActivitySnapshot,
    networkId: Long,
): Boolean =
    when (activity.states[networkId]) {
        is IrcClientState.Ready ->
            networkId !in activity.historyCatchUpPending
        // A connection attempt in progress is never ready, whatever initialization has done.
        IrcClientState.Connecting,
        IrcClientState.Registering,
        -> false
        // A missing progressing entry counts as not progressing, because only an explicit true
        // blocks; readiness also waits for the manager's initialization to complete.
        IrcClientState.Disconnected -> activity.initializationComplete && activity.progressing[networkId] != true
        is IrcClientState.Failed -> activity.progressing[networkId] != true
        // A network with no state yet is treated like Disconnected.
        null -> activity.initializationComplete && activity.progressing[networkId] != true
    }

/**
 * flatMapLatest cancels the pager flow for the previous spec as soon as a new spec arrives, so
 * only one paging source is collected at a time.
 */
internal fun repositoryMessagePages(
    source: (MessageVisibilitySpec) -> Flow<PagingData<TimelineEventEntity>>,
    specs: Flow<MessageVisibilitySpec>,
): Flow<PagingData<TimelineEventEntity>> =
    specs.flatMapLatest(source)

/**
 * Hilt supplies every collaborator through the constructor; the FlowPreview opt-in covers the
 * debounce calls in the init block.
 */
@OptIn(FlowPreview::class)
@HiltViewModel
class ChatViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    internal val messageRepository: MessageRepository,
    internal val bufferRepository: BufferRepository,
    private val networkIdentityDao: NetworkIdentityDao,
    private val dccTransferDao: DccTransferDao,
    private val dccTransferController: DccTransferController,
    internal val connectionManager: ConnectionManager,
    private val typingTracker: TypingTracker,
    private val foregroundBufferTracker: ForegroundBufferTracker,
    private val linkPreviewRepository: LinkPreviewRepository,
    private val audioMetadataRepository: AudioMetadataRepository,
    private val audioPlaybackController: AudioPlaybackController,
    private val draftStore: ComposerDraftStore,
    private val pendingShareStore: PendingShareStore,
    private val attachmentRequestStore: AttachmentRequestStore,
    private val scrollPositionStore: ChatScrollPositionStore,
    private val historyPageLoader: HistoryPageLoader,
    private val settingsRepository: SettingsRepository,
    private val replyPrefs: ReplyPrefs,
    private val agentwirePrefs: AgentwirePrefs,
    internal val visibilityReader: MessageVisibilityReader,
    internal val historyResyncCoordinator: HistoryResyncController,
    private val userDao: UserDao,
    internal val gapFiller: HistoryGapFiller,
    private val networkIgnoreRepository: NetworkIgnoreRepository,
    private val avatarController: AvatarController,
    private val accountReminderStore: AccountReminderStore,
    internal val diagnostics: DiagnosticLogger,
    private val channelWatch: ChannelWatch,
    private val contentPreviewPrefs: ContentPreviewPrefs,
) : ViewModel() {
    // Decoded once from the SavedStateHandle, so the buffer id and jump parameters stay fixed for
    // the view model's lifetime.
    private val route = savedStateHandle.toRoute<ChatRoute>()
    internal val bufferId: Long = route.bufferId
    // Eagerly starts collecting at once and keeps going until viewModelScope is cancelled, so
    // .value is current even with no UI collector; readers see the given initial value until the
    // first upstream emission.
    private fun <T> kotlinx.coroutines.flow.Flow<T>.state(initial: T) = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    // Null until the repository's first emission; many actions below return early while it is
    // null.
    val buffer: StateFlow<RoomEntity?> = bufferRepository.observeBuffer(bufferId).state(null)
    val settings: StateFlow<Settings> = settingsRepository.settings.state(Settings())
    val agentwireEnabled: StateFlow<Boolean> = agentwirePrefs.enabled.state(false)
    // The buffer's presenceModeOverride wins over the settings' presenceMode. Before the buffer
    // arrives, the settings' mode is used, and before either emits the spec is the default
    // MessageVisibilitySpec().
    internal val filterSpec: StateFlow<MessageVisibilitySpec> =
        combine(settings, buffer) { s, b -> io.github.renvimex.motd.ui.chat.filterSpec(s, true, b?.presenceModeOverride ?: s.presenceMode) }.state(MessageVisibilitySpec())
    // Actions below report failures and outcomes by enqueueing ChatUiEvent values here;
    // pendingEvents and acknowledge expose the queue to the UI.
    private val events = ChatUiEventQueue()
    internal val pendingEvents = events.pending
    fun acknowledge(id: Long) = events.acknowledge(id)

    // Entry: the message to open at (a jump, the first unread or the saved viewport), resolved before paging starts.
    private var entryKey: Int? = null
    // Returns the key set by resolveEntry for every spec passed in; it is null until resolution,
    // or when resolveEntry found nothing to open at.
    internal fun entryPagingKey(filter: MessageVisibilitySpec): Int? = entryKey
    // Set at most once, by resolveEntry, to a row id and the count of newer visible messages;
    // stays null when there is no jump, saved position or unread anchor to use.
    val entryTarget = MutableStateFlow<ChatPositionTarget?>(null)
    // Rebuilt from the saved-state flags so a recreated process keeps its positioning progress;
    // absent keys read as false, which restores Pending.
    val entryPosition = MutableStateFlow(
        restoredEntryPositionState(savedStateHandle["entry_settled"] ?: false, savedStateHandle["entry_unresolved"] ?: false, savedStateHandle["entry_missing"] ?: false),
    )
    // Gates the messages pager: paging waits until resolveEntry has set entryKey and then flips
    // this to true.
    private val entryResolved = MutableStateFlow(false)
    // Read anchor captured once during resolveEntry, before the debounced read-progress collector
    // starts advancing the stored anchor.
    val readAnchorAtEntry = MutableStateFlow<TimelineAnchor?>(null)

    // filter waits for entryResolved, combine then passes only the current spec, and
    // distinctUntilChanged keeps an identical spec from rebuilding the pager; cachedIn lets later
    // collectors share the pages already loaded in viewModelScope.
    val messages = repositoryMessagePages({ spec -> flow { collectMessages(this, spec) } }, entryResolved.filter { it }.combine(filterSpec) { _, s -> s }.distinctUntilChanged())
        .cachedIn(viewModelScope)

    internal val _members = MutableStateFlow<List<MemberEntity>>(emptyList())
    internal val _memberNicks = MutableStateFlow<List<String>>(emptyList())
    internal val _memberCount = MutableStateFlow<Int?>(null)
    val memberNicks: StateFlow<List<String>> = _memberNicks
    // The map runs from nick to last-spoke value; sorting descending puts the latest first, so
    // {a=5, b=9} gives [b, a].
    val recentSpeakers = bufferRepository.observeLastSpokeByNick(bufferId).map { m -> m.entries.sortedByDescending { it.value }.map { it.key } }.state(emptyList())
    // Case rules come from the network's stored caseMapping; with no buffer or no identity row,
    // the rules are built from null.
    val identityRules = buffer.map { IrcIdentityRules(it?.let { b -> networkIdentityDao.byNetwork(b.networkId)?.caseMapping }) }.state(IrcIdentityRules())
    internal val _nickSheet = MutableStateFlow<NickSheet?>(null)
    val nickSheet: StateFlow<NickSheet?> = _nickSheet
    // Holds the WHOIS and user-row work of the open nick sheet, so opening a new sheet or closing
    // this one can cancel it.
    private var nickSheetJob: Job? = null

    // Comparing buffers by id means changes to other buffer fields do not restart typing
    // observation; flatMapLatest switches only when the id changes.
    val typers = buffer.filterNotNull().distinctUntilChanged { a, b -> a.id == b.id }.flatMapLatest { typingTracker.typers(it) }.state(emptyList())
    // Only the Ready state carries a nick, so while connecting or offline this is null and no
    // reaction counts as the user's own.
    val selfNick = combine(connectionManager.connectionStates, buffer) { states, b ->
        (b?.let { states[it.networkId] } as? io.github.renvimex.motd.irc.event.IrcClientState.Ready)?.nick
    }.state(null)

    // Composer: the draft (raw IRC text), the message it replies to.
    val draft = MutableStateFlow(TextFieldValue())
    val replyingTo = MutableStateFlow<TimelineEventEntity?>(null)
    // Becomes true after the stored draft loads or on the first edit, whichever comes first; once
    // set, the stored draft no longer overwrites what the user typed.
    private var draftHydrated = false

    // History gaps: the seams, the viewport's demand, taps on a seam's retry pill.
    internal val failedGapIds = MutableStateFlow<Set<Long>>(emptySet())
    internal val historyUnavailable = MutableStateFlow(false)
    internal val operationalBufferId: StateFlow<Long?> = MutableStateFlow(bufferId)
    // The latest viewport anchor and demanded gap ids, as reported by onSeamPrefetch.
    private val seamPrefetch = MutableStateFlow(SeamPrefetch())
    // The token grows with each retry tap, because a StateFlow drops a value equal to its current
    // one; without it, tapping the same gap twice would not emit again.
    private val gapTap = MutableStateFlow<GapTapRequest?>(null)
    // Seams are queried again whenever the visibility spec changes, and the previous query is
    // cancelled.
    private val seams = filterSpec.flatMapLatest { messageRepository.observeTimelineSeams(bufferId, it) }.state(emptyList())
    // Recomputed on any change of prefetch, connection states, buffer or entry position; a missing
    // client counts as NegotiatingOrOffline and a missing state as Disconnected.
    private val gate = combine(seamPrefetch, connectionManager.connectionStates, buffer, entryPosition) { prefetch, states, b, entry ->
        val client = b?.let { connectionManager.clientFor(it.networkId) }
        seamLoadingGate(prefetch.viewportAnchor?.id, client?.historyAvailability ?: HistoryAvailability.NegotiatingOrOffline, b?.let { states[it.networkId] } ?: io.github.renvimex.motd.irc.event.IrcClientState.Disconnected, entry)
    }
    // Only the gate's armable flag reaches the UI state, alongside the fills in flight and the gap
    // ids that failed.
    val timelineSeams: StateFlow<TimelineSeamState> = combine(seams, gapFiller.fillsInFlight, gate, failedGapIds) { s, inFlight, g, failed ->
        combineTimelineSeams(s, inFlight, g.armable, failed)
    }.state(TimelineSeamState(emptyList(), emptySet(), false, emptySet()))

    // The msgids currently on screen, replaced as a whole by onVisibleMsgids.
    private val reactionWindow = MutableStateFlow<List<String>>(emptyList())
    // An empty window skips the query and yields no rows. Otherwise rows are grouped by target
    // msgid and then, per message, by emoji in first-seen order, since the LinkedHashMap keeps
    // insertion order.
    val reactions: StateFlow<Map<String, List<ReactionChip>>> =
        combine(ChatViewModelReactionWindow(reactionWindow).distinctUntilChanged().flatMapLatest { if (it.isEmpty()) flowOf(emptyList()) else messageRepository.reactions(bufferId, it) }, selfNick, identityRules) { rows, self, rules ->
            rows.groupBy { it.targetMsgid }.mapValues { (_, list) ->
                val byEmoji = LinkedHashMap<String, MutableReactionAgg>()
                // Reactors are keyed by actorKey, so repeated rows from one actor count once and
                // the last row's sender becomes the display name; rows (👍 alice), (👍 alice), (👍
                // bob) give one chip with count 2, and mine is set when any actorKey equals the
                // normalized self nick.
                list.forEach { r -> byEmoji.getOrPut(r.emoji) { MutableReactionAgg() }.apply { reactorDisplayNames[r.actorKey] = r.sender; if (self != null && r.actorKey == rules.normalize(self)) mine = true } }
                byEmoji.map { (emoji, agg) -> ReactionChip(emoji, agg.reactorDisplayNames.size, agg.mine) }
            }
        }.state(emptyMap())
    private val replyPreviews = ReplyPreviewCache()

    private val foreground = MutableStateFlow(false)
    // The furthest anchor the user has seen; onFurthestDisplayed only ever moves it forward.
    private val readProgress = MutableStateFlow<TimelineAnchor?>(null)

    // Each launch runs independently: entry resolution, draft loading and saving, roster, gap
    // filling, foreground tracking and read markers.
    init {
        viewModelScope.launch { resolveEntry() }
        viewModelScope.launch {
            // Only the first stored value is read; later changes in the store are not pulled back
            // into the composer.
            val stored = draftStore.observe(bufferId).first()
            // If the user typed before the store answered, the loaded draft and reply target are
            // discarded.
            if (!draftHydrated) {
                draft.value = TextFieldValue(stored.text, TextRange(stored.text.length))
                replyingTo.value = draftStore.replyTo(bufferId)?.let { messageRepository.byId(it) }
            }
            draftHydrated = true
            // Mapping to the text and reply id means moving the cursor or selection alone never
            // saves; the 300 ms debounce writes once typing pauses, so typing "hello" quickly
            // gives a single save.
            combine(draft, replyingTo) { d, r -> d.text to r?.id }.distinctUntilChanged().debounce(300).collect { (text, reply) -> draftStore.save(bufferId, text, reply) }
        }
        viewModelScope.launch {
            // Non-channel buffers, and joined channels with a non-empty member list, are reported
            // as LOADED for this buffer; a channel that is not joined, or is joined with no
            // members yet, gets an empty roster map.
            combine(bufferRepository.observeMembers(bufferId), buffer) { members, b ->
                membersWithRoster(members, if (b?.type != BufferType.CHANNEL || (b.joined && members.isNotEmpty())) mapOf(bufferId to RosterLoadState.LOADED) else emptyMap(), bufferId)
            }.collect(MembersCollector<Unit>(this@ChatViewModel))
        }
        viewModelScope.launch {
            // One rule instance lives across all emissions and is shared with the collector that
            // runs the fills.
            val rule = SeamLoadingRule()
            // The canonical room id is looked up once, before the pipeline starts.
            val roomId = messageRepository.canonicalRoomId(bufferId)
            // Each change recomputes the next fill; a null from nextGapFill means there is nothing
            // to start, and mapNotNull drops it.
            combine(gate, timelineSeams, seamPrefetch, gapTap) { g, s, p, tap ->
                publishHistoryUnavailable(g)
                // With no tap yet, gap 0 with token 0 is passed.
                nextGapFill(rule, roomId, g, s, p, tap ?: GapTapRequest(0, 0))
            }.mapNotNull { it }.collect(GapFillCollector(this@ChatViewModel, rule))
        }
        // Maps foreground to this buffer id or null; distinctUntilChanged passes only real
        // transitions to the tracker.
        viewModelScope.launch { foreground.map { if (it) bufferId else null }.distinctUntilChanged().collect(ForegroundBufferCollector(foregroundBufferTracker)) }
        viewModelScope.launch {
            // The 400 ms debounce writes only after scrolling rests. The local anchor is always
            // advanced, while the server read marker is sent only when the client has the
            // read-marker capability and its stored time is older.
            readProgress.filterNotNull().debounce(400).collect { anchor ->
                val room = buffer.value ?: return@collect
                bufferRepository.advanceLocalReadAnchor(room.id, anchor.serverTime, anchor.id)
                val client = connectionManager.clientFor(room.networkId)?.takeIf { it.hasReadMarkerCap() } ?: return@collect
                // A null readMarkerTime counts as 0, so any positive anchor time is sent; failures
                // of markRead are swallowed by runCatching.
                if ((room.readMarkerTime ?: 0L) < anchor.serverTime) runCatching { client.markRead(room.ircTarget, anchor.serverTime) }
            }
        }
    }

    // Runs once from init and must finish before paging starts: it picks the open target, sets
    // entryKey and entryTarget, and only then sets entryResolved.
    private suspend fun resolveEntry() {
        // Read before any suspension, so the state restored from saved state decides whether a
        // consumed jump is resolved again.
        val state = entryPosition.value
        val room = buffer.filterNotNull().first()
        // Built from the settings repository directly rather than from filterSpec.value, which may
        // still hold its default spec at this point.
        val spec = settingsRepository.settings.first().let { io.github.renvimex.motd.ui.chat.filterSpec(it, true, room.presenceModeOverride ?: it.presenceMode) }
        readAnchorAtEntry.value = ChatViewModelReadAnchor(flowOf(room), this).first()
        // A request counts as a jump when it carries an event id, a msgid or a positive time.
        val hasJump = route.jumpToEventId != null || route.jumpToMsgid != null || route.jumpToTime > 0
        // The event id is tried first, then the msgid, and a found row becomes (id, count of newer
        // visible messages), so a row with 12 newer messages gives index 12; if neither finds a
        // row, a positive jumpToTime gives (0, count of messages newer than that time).
        val target = if (needsDeepJumpResolution(hasJump, savedStateHandle["jump_consumed"] ?: false, state)) {
            // Marked consumed before the lookups, so a recreated view model resolves the jump
            // again only while the entry is still Pending.
            savedStateHandle["jump_consumed"] = true
            (route.jumpToEventId?.let { messageRepository.byId(it) } ?: route.jumpToMsgid?.let { messageRepository.byMsgid(bufferId, it) })
                ?.let { it.id to messageRepository.countNewerThan(bufferId, it.serverTime, it.id, spec) }
                ?: route.jumpToTime.takeIf { it > 0 }?.let { 0L to messageRepository.countNewerThan(bufferId, it, 0, spec) }
        } else {
            // There is no jump, or a consumed one whose entry has already left Pending.
            null
        }
        // Without a jump target, the saved scroll position is tried, then the read anchor. With 5
        // visible messages newer than the anchor the target is (0, 4), counting back from the
        // newest to the first unread; with none newer there is no fallback.
        val fallback = target ?: scrollPositionStore.get(bufferId)?.let { it.eventId to messageRepository.countNewerThan(bufferId, it.serverTime, it.eventId, spec) }
            ?: readAnchorAtEntry.value?.let { a -> messageRepository.countNewerThan(bufferId, a.serverTime, a.id, spec).takeIf { it > 0 }?.let { 0L to it - 1 } }
        // With nothing to open at, entryKey and entryTarget stay null.
        if (fallback != null) {
            entryKey = entryAnchorPagingKey(fallback.second)
            entryTarget.value = ChatPositionTarget(fallback.first, fallback.second)
        }
        // A requested jump that gave no target becomes Unresolved with the message missing.
        // Otherwise, no fallback means Settled right away, and a fallback stays Pending until
        // setEntryPosition is called again.
        setEntryPosition(if (hasJump && target == null) EntryPositionState.Unresolved(messageUnavailable = true) else if (fallback == null) EntryPositionState.Settled else EntryPositionState.Pending)
        // Set last, so the pager, which waits on this flag, finds entryKey already in place.
        entryResolved.value = true
    }

    // Writes the saved-state flags before publishing, so the state survives process recreation,
    // and records every transition in the diagnostics.
    fun setEntryPosition(state: EntryPositionState) {
        val (settled, unresolved, missing) = entryPositionSavedFlags(state)
        savedStateHandle["entry_settled"] = settled
        savedStateHandle["entry_unresolved"] = unresolved
        savedStateHandle["entry_missing"] = missing
        entryPosition.value = state
        diagnostics.record("chat_entry", "position") { mapOf("buffer_id" to bufferId, "state" to state.journalName) }
    }

    fun setForeground(value: Boolean) {
        foreground.value = value
    }

    fun onFurthestDisplayed(anchor: TimelineAnchor) {
        // Anchors are compared by their ordering, so an older anchor from scrolling back is
        // ignored.
        if (readProgress.value.let { it == null || anchor > it }) readProgress.value = anchor
    }

    fun onVisibleMsgids(msgids: List<String>) {
        reactionWindow.value = msgids
    }

    fun onSeamPrefetch(anchor: TimelineAnchor, olderEdgeIndex: Int, gapIds: Set<Long>) {
        seamPrefetch.value = SeamPrefetch(anchor, gapIds, olderEdgeIndex)
    }

    fun retryGap(gapId: Long) {
        // Bumps the token from the last tap, starting at 1, so each tap is a distinct value even
        // for the same gap.
        gapTap.value = GapTapRequest(gapId, (gapTap.value?.token ?: 0) + 1)
    }

    fun saveScrollPosition(position: ChatScrollPosition?) {
        // Null clears the stored position, so the next entry falls back to the read anchor.
        if (position == null) scrollPositionStore.clear(bufferId) else scrollPositionStore.set(bufferId, position)
    }

    // Records counts and ids rather than seam contents: the number of seams, the number of
    // demanded gap ids and the tapped gap.
    internal fun journalSeamDecision(roomId: Long, gate: SeamLoadingGate, state: TimelineSeamState, prefetch: SeamPrefetch, request: GapTapRequest?, decision: SeamDecision) =
        diagnostics.record("chat_history", "seam_decision") {
            mapOf("room_id" to roomId, "armable" to gate.armable, "seams" to state.seams.size, "demand" to prefetch.gapIds.size, "tap" to request?.gapId, "decision" to decision.toString())
        }

    /** The preview of the message a reply points at, kept for the 128 most recent targets. */
    fun replyPreview(target: ReplyTarget): StateFlow<ReplyPreviewData> = replyPreviews.getOrPut(target) {
        // A missing msgid is passed as empty; filterNotNull waits until the target row exists, and
        // until then readers see an empty preview.
        messageRepository.observeReplyTarget(bufferId, target.eventId, target.msgid.orEmpty()).filterNotNull().map { it.toReplyPreviewData() }
            .state(ReplyPreviewData("", ""))
    }

    // One StateFlow per URL, so each link is fetched once and its result is kept for the view
    // model's lifetime.
    private val linkPreviews = HashMap<String, StateFlow<io.github.renvimex.motd.ui.components.LinkPreviewRenderState>>()

    /** A link's preview, fetched once through the room's network route. */
    fun linkPreview(url: String): StateFlow<io.github.renvimex.motd.ui.components.LinkPreviewRenderState> = linkPreviews.getOrPut(url) {
        kotlinx.coroutines.flow.flow {
            // Readers see Awaiting as the initial value, then Loading, then Available or
            // Unavailable.
            emit(io.github.renvimex.motd.ui.components.LinkPreviewRenderState.Loading)
            // Waits for the buffer to learn the network; any failure becomes null.
            val preview = runCatching { linkPreviewRepository.preview(url, buffer.filterNotNull().first().networkId) }.getOrNull()
            // A preview with neither a title nor a description counts as Unavailable.
            emit(preview?.takeIf { it.title != null || it.description != null }?.let { io.github.renvimex.motd.ui.components.LinkPreviewRenderState.Available(it) }
                ?: io.github.renvimex.motd.ui.components.LinkPreviewRenderState.Unavailable)
        }.state(io.github.renvimex.motd.ui.components.LinkPreviewRenderState.Awaiting)
    }

    fun audioDuration(url: String, networkId: Long?): StateFlow<Long?> = audioMetadataRepository.durationMs(url, networkId)

    fun updateDraft(value: TextFieldValue) {
        // Marks the draft hydrated, so the stored draft loading in init cannot overwrite this
        // edit.
        draftHydrated = true
        // Typing notices go out only when the text changes, not on cursor moves, and only once the
        // buffer is loaded.
        val changed = value.text != draft.value.text
        draft.value = value
        val room = buffer.value ?: return
        if (changed) viewModelScope.launch { typingTracker.composing(room, value.text) }
    }

    // Null means the forward sheet is closed.
    val forward = MutableStateFlow<MessageForwardState?>(null)
    // Unlike the eager flows, this one stops its upstream five seconds after the last collector
    // leaves; the current chat is left out as a destination.
    val forwardTargets: StateFlow<List<io.github.renvimex.motd.data.db.ChatListRow>> =
        bufferRepository.observeChatList().map { rows -> rows.filter { it.bufferId != bufferId } }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun startForward(message: TimelineEventEntity) { forward.value = MessageForwardState(message) }
    // update on a null state leaves it null, so these calls do nothing while the sheet is closed;
    // picking or clearing a destination also clears the error.
    fun selectForwardDestination(row: io.github.renvimex.motd.data.db.ChatListRow) { forward.update { it?.copy(destination = row, error = null) } }
    fun changeForwardDestination() { forward.update { it?.copy(destination = null, error = null) } }
    fun setForwardIncludeSender(include: Boolean) { forward.update { it?.copy(includeSender = include) } }
    fun dismissForward() { forward.value = null }

    /** Sends the quoted message to the picked chat; it closes once the line is out, and says so when it is only stored. */
    fun confirmForward() {
        // Nothing happens without an open sheet and a chosen destination.
        val state = forward.value ?: return
        val destination = state.destination ?: return
        // Marked as sending at once; the launched coroutine sets the final state.
        forward.value = state.copy(sending = true, error = null)
        viewModelScope.launch {
            val result = runCatching {
                // The source is read again because it may have been removed since the sheet
                // opened.
                if (messageRepository.byId(state.source.id) == null) return@runCatching MessageForwardError.SOURCE_UNAVAILABLE
                // A rejected send is reported as TARGET_UNAVAILABLE when the destination buffer no
                // longer exists, else as SEND_REJECTED; any thrown exception becomes SEND_FAILED.
                when (val a = connectionManager.sendMessage(destination.bufferId, forwardMessageText(state.source, state.includeSender))) {
                    is SendAcceptance.Rejected -> if (bufferRepository.observeBuffer(destination.bufferId).first() == null) MessageForwardError.TARGET_UNAVAILABLE else MessageForwardError.SEND_REJECTED
                    is SendAcceptance.Accepted -> a
                }
            }.getOrElse { MessageForwardError.SEND_FAILED }
            // An Accepted send that went straight to the wire closes the sheet; any other
            // acceptance keeps the sheet open and records the acceptance.
            forward.value = when (result) {
                is MessageForwardError -> state.copy(sending = false, error = result)
                is SendAcceptance.Accepted -> if (result.wire == ImmediateWireAcceptance.SENT) null else state.copy(sending = false, acceptance = result)
                else -> null
            }
        }
    }

    /** Whether the draft would go out as more IRC lines than a chat takes well, so that sending asks about a paste first. */
    fun isLongDraft(): Boolean {
        // Trailing whitespace is ignored; a slash command is never long, and with no buffer loaded
        // the answer is false.
        val text = draft.value.text.trimEnd()
        val target = buffer.value?.ircTarget ?: return false
        // Four or more wire lines exceed LONG_DRAFT_LINES of 3, while exactly three still count as
        // short.
        return !text.startsWith("/") && wireLines(text, target) > LONG_DRAFT_LINES
    }

    fun startReply(message: TimelineEventEntity) {
        replyingTo.value = message
    }

    fun cancelReply() {
        replyingTo.value = null
    }

    /** Sends the draft: a reply goes out with its target, a command through the connection's commands. */
    private val dccTransfers = DccTransferCache()

    /** The transfer of a DCC_TRANSFER timeline item. */
    fun dccTransfer(eventId: Long): StateFlow<io.github.renvimex.motd.data.db.DccTransferEntity?> =
        synchronized(dccTransfers) { dccTransfers.getOrPut(eventId) { dccTransferDao.observeByTimelineEventId(eventId).state(null) } }

    fun acceptDcc(transferId: Long, destination: android.net.Uri) {
        viewModelScope.launch { dccTransferController.accept(transferId, destination) }
    }

    fun rejectDcc(transfer: io.github.renvimex.motd.data.db.DccTransferEntity) {
        viewModelScope.launch { dccTransferController.reject(transfer.id) }
    }

    fun sendFileDirect(uri: android.net.Uri) {
        viewModelScope.launch { dccTransferController.sendFile(bufferId, uri) }
    }

    fun send(onOpenChat: (Long) -> Unit = {}) {
        // Trailing whitespace is dropped, and a blank draft is ignored.
        val text = draft.value.text.trimEnd()
        val room = buffer.value ?: return
        if (text.isBlank()) return
        // The reply target survives only for plain text, a "//" escape or a /me action; any other
        // slash command goes out without it, but the original target is kept so it can be restored
        // on rejection.
        val reply = replyingTo.value?.takeIf { !text.startsWith("/") || text.startsWith("//") || text.startsWith("/me ") }
        val replyTarget = replyingTo.value
        // Cleared before the coroutine runs, so the composer empties at once.
        draft.value = TextFieldValue()
        replyingTo.value = null
        viewModelScope.launch {
            val acceptance = if (reply != null) {
                // The reply-prefix preference is read fresh for each send.
                val delivery = prepareReplyDelivery(text, reply.msgid, reply.sender, room.type, replyPrefs.config.first().includeReplyPrefix, useReplyTags = true)
                connectionManager.sendReply(bufferId, delivery.text, reply, delivery.wireReplyToMsgid)
            } else {
                connectionManager.sendMessage(bufferId, text)
            }
            if (acceptance is SendAcceptance.Rejected) {
                // On rejection the text comes back with the cursor at its end and the reply target
                // is restored; a slash command is reported as InvalidCommand rather than
                // SendRejected.
                draft.value = TextFieldValue(text, TextRange(text.length))
                replyingTo.value = replyTarget
                events.enqueue(if (text.startsWith("/")) ChatUiEvent.InvalidCommand else ChatUiEvent.SendRejected)
                return@launch
            }
            // The stored draft is cleared only after the send was not rejected.
            draftStore.save(bufferId, "", null)
            val words = text.split(' ')
            // For "/msg alice hi" or "/query alice" the second word is the nick; submitLookup
            // suspends until the chat list holds that chat, and then its id goes to onOpenChat.
            if (words.size > 1 && words[0].lowercase() in setOf("/msg", "/query")) {
                onOpenChat(submitLookup(this@ChatViewModel, room.networkId, identityRules.value, words[1]))
            }
        }
    }

    // Toggles the user's reaction: an emoji already marked as the user's own is removed, any other
    // is added.
    fun react(message: TimelineEventEntity, emoji: String) {
        val room = buffer.value ?: return
        // Without a msgid the message cannot be targeted, so the failure is reported and
        // reconcileReaction runs with its errors ignored.
        val msgid = message.msgid ?: run {
            events.enqueue(ChatUiEvent.ReactionTargetUnavailable)
            viewModelScope.launch { runCatching { reconcileReaction() } }
            return
        }
        // Having no client for the network is reported as a send failure.
        val client = connectionManager.clientFor(room.networkId) ?: return events.enqueue(ChatUiEvent.ReactionSendFailed).let { }
        // Ownership is taken from the current reactions snapshot.
        val mine = reactions.value[msgid].orEmpty().any { it.emoji == emoji && it.mine }
        viewModelScope.launch {
            runCatching { SendReactAction(client, room, msgid, emoji)(if (mine) ReactionMutationKind.REMOVE else ReactionMutationKind.ADD) }
                .onFailure { events.enqueue(ChatUiEvent.ReactionSendFailed) }
        }
    }

    fun redact(message: TimelineEventEntity) {
        val room = buffer.value ?: return
        val msgid = message.msgid
        val client = connectionManager.clientFor(room.networkId)
        viewModelScope.launch {
            // A missing msgid, a missing client and a thrown redact are all reported the same way.
            if (msgid == null || client == null || runCatching { client.redact(room.ircTarget, msgid) }.isFailure) events.enqueue(ChatUiEvent.RedactionSendFailed)
        }
    }

    /** Where the message a reply points at sits in the timeline, for the list to scroll to. */
    fun jumpTo(target: ReplyTarget, onFound: (ChatPositionTarget) -> Unit) {
        viewModelScope.launch {
            // Looks the row up by event id first, then by msgid; the index is the count of newer
            // messages under the current filterSpec.
            val row = target.eventId?.let { messageRepository.byId(it) } ?: target.msgid?.let { messageRepository.byMsgid(bufferId, it) }
            if (row == null) events.enqueue(ChatUiEvent.ReplyJumpUnavailable(target))
            else onFound(ChatPositionTarget(row.id, messageRepository.countNewerThan(bufferId, row.serverTime, row.id, filterSpec.value)))
        }
    }

    fun openNickSheet(nick: String) {
        val room = buffer.value ?: return
        // The sheet opens at once with only the nick, and the previous lookup is cancelled.
        _nickSheet.value = NickSheet(nick)
        nickSheetJob?.cancel()
        nickSheetJob = viewModelScope.launch {
            // The user row is observed in a child coroutine, so cancelling nickSheetJob stops it
            // as well.
            launch { userDao.observeByNick(room.networkId, nick).collect(NickSheetCollector<Unit>(this@ChatViewModel, nick)) }
            // A failed or absent WHOIS gives an empty reply, and without a 311 line nothing is
            // stored.
            val reply = runCatching { connectionManager.clientFor(room.networkId)?.whois(nick) }.getOrNull().orEmpty()
            val user = reply.firstOrNull { it.command == "311" }?.params ?: return@launch
            val account = reply.firstOrNull { it.command == "330" }?.params?.getOrNull(2)
            // Params 2 and 3 and the last param of RPL_WHOISUSER (311) are the username, host and
            // realname; 330 supplies the account at index 2, and any 301 reply marks the user
            // away.
            userDao.upsert(UserEntity(room.networkId, nick, user.getOrNull(2), account, reply.any { it.command == "301" }, user.getOrNull(3), user.lastOrNull()))
        }
    }

    fun closeNickSheet() {
        // Cancels the sheet's user-row observation and WHOIS lookup.
        nickSheetJob?.cancel()
        _nickSheet.value = null
    }

    fun openQuery(nick: String, onOpenChat: (Long) -> Unit) {
        val room = buffer.value ?: return
        // ensureQueryBuffer yields the query's buffer id, which is handed to onOpenChat.
        viewModelScope.launch { onOpenChat(connectionManager.ensureQueryBuffer(room.networkId, nick)) }
    }

    fun kick(nick: String, reason: String) {
        // trimEnd drops the trailing space when the reason is empty, leaving "/kick nick".
        viewModelScope.launch { connectionManager.sendMessage(bufferId, "/kick $nick $reason".trimEnd()) }
    }

    fun mention(nick: String) {
        val text = draft.value.text
        // An empty draft gets the addressed form "alice: "; otherwise the nick is appended after
        // trimming, so "hi  " becomes "hi alice ".
        val insert = if (text.isEmpty()) "$nick: " else "${text.trimEnd()} $nick "
        // Goes through updateDraft, so hydration and typing notices apply as they do for user
        // edits.
        updateDraft(TextFieldValue(insert, TextRange(insert.length)))
    }

    fun setPresenceMode(mode: io.github.renvimex.motd.data.prefs.PresenceMode) {
        // A false result and a thrown write both report PresenceModeWriteFailed.
        viewModelScope.launch { if (!runCatching { bufferRepository.setPresenceModeOverride(bufferId, mode) }.getOrDefault(false)) events.enqueue(ChatUiEvent.PresenceModeWriteFailed) }
    }

    /** The chat's recent messages as agent context, handed to the share picker (which takes it to an agent chat). */
    suspend fun prepareCatchUpContext(): AgentContextPreparation = prepareAgentContext { messageRepository.recentMessages(bufferId, AGENT_CONTEXT_MESSAGES) }

    /** The message [eventId] with the messages it replies to, up its reply chain. */
    suspend fun prepareThreadContext(eventId: Long): AgentContextPreparation = prepareAgentContext {
        // Starts from the given message; an unknown id leaves the chain empty, and the loop never
        // runs.
        val chain = listOfNotNull(messageRepository.byId(eventId)).toMutableList()
        // Walks to each parent by replyToEventId, else by replyToMsgid, and stops at 50 rows, at a
        // parent not found, or at a parent already in the chain; for C replying to B replying to
        // A, the chain is [C, B, A].
        while (chain.isNotEmpty() && chain.size < AGENT_CONTEXT_MESSAGES) {
            val row = chain.last()
            val parent = (row.replyToEventId?.let { messageRepository.byId(it) } ?: row.replyToMsgid?.let { messageRepository.byMsgid(bufferId, it) }) ?: break
            if (chain.any { it.id == parent.id }) break
            chain += parent
        }
        // Reversed so the context reads oldest first: [A, B, C].
        chain.asReversed()
    }

    private suspend fun prepareAgentContext(rows: suspend () -> List<TimelineEventEntity>): AgentContextPreparation {
        // A share that is already waiting is never replaced.
        if (pendingShareStore.current.value != null) return AgentContextPreparation.PENDING_SHARE
        val type = buffer.filterNotNull().first().type
        val text = try {
            // rows runs here, so a failing lookup becomes FAILED.
            agentContextText(rows(), type)
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown, so cancelling the caller is not turned into FAILED.
            throw e
        } catch (e: Exception) {
            return AgentContextPreparation.FAILED
        }
        return when {
            text.isEmpty() -> AgentContextPreparation.NO_CONTEXT
            // The limit is counted in UTF-8 bytes, not characters, so multibyte text reaches it
            // sooner; only READY offers the text as a pending share.
            text.encodeToByteArray().size > MAX_AGENT_CONTEXT_BYTES -> AgentContextPreparation.TOO_LARGE
            else -> AgentContextPreparation.READY.also { pendingShareStore.offer(io.github.renvimex.motd.ui.share.PendingShare.Text(text)) }
        }
    }

    fun rejoin() {
        val room = buffer.value ?: return
        // Rejoins by the buffer's name on its network.
        viewModelScope.launch { connectionManager.joinChannel(room.networkId, room.name) }
    }

    /** The network's other joined channels, where the nick sheet can invite someone. */
    val inviteChannels: StateFlow<List<String>> = buffer.filterNotNull().map { it.networkId }.distinctUntilChanged()
        .flatMapLatest(bufferRepository::observeJoinedChannels).map { rows -> rows.filter { it.bufferId != bufferId }.map { it.displayName } }.state(emptyList())

    /** Sends INVITE [nick] [channel] (this chat's channel unless named) and reports it; a nick that is empty or holds a space is refused. */
    fun invite(nick: String, channel: String? = null): Boolean {
        // Returns false only when no buffer is loaded or the nick is refused; true means the
        // invite was launched, and its outcome arrives as an event.
        val room = buffer.value ?: return false
        // Surrounding whitespace is trimmed first, so " bob " is accepted as "bob".
        val target = nick.trim().takeIf { it.isNotEmpty() && it.none(Char::isWhitespace) } ?: return false
        val name = channel ?: room.name
        viewModelScope.launch {
            // Only an Accepted send that went straight to the wire counts as sent; any other wire
            // acceptance, a rejection or an exception reports InviteSendFailed.
            val sent = (runCatching { connectionManager.sendMessage(bufferId, "/invite $target $name") }.getOrNull() as? SendAcceptance.Accepted)?.wire == ImmediateWireAcceptance.SENT
            events.enqueue(if (sent) ChatUiEvent.InviteRequestSent(target, name) else ChatUiEvent.InviteSendFailed)
        }
        return true
    }

    /** Whether the chat's network asks the user to set up an account (after joining through an invite without one). */
    val accountReminder: StateFlow<Boolean> = combine(accountReminderStore.accountReminders, buffer) { ids, b -> b != null && b.networkId in ids }.state(false)

    fun dismissAccountReminder() {
        val room = buffer.value ?: return
        viewModelScope.launch { accountReminderStore.setAccountReminder(room.networkId, false) }
    }

    /** A file shared into the app waits for the chat that the share picker opened: this chat takes it, once. */
    fun takeSharedFile(): PendingShare.File? = (pendingShareStore.current.value as? PendingShare.File)?.also { pendingShareStore.take() }
}

/**
 * Drafts of more than this many wire lines count as long.
 */
internal const val LONG_DRAFT_LINES = 3
/**
 * Caps both the catch-up context and the reply-chain context.
 */
private const val AGENT_CONTEXT_MESSAGES = 50
/**
 * 16 KiB, measured in UTF-8 bytes.
 */
private const val MAX_AGENT_CONTEXT_BYTES = 16 * 1024

/** Agent context: the messages that can be forwarded, each quoted with its sender, one a line. */
internal fun agentContextText(rows: List<TimelineEventEntity>, type: BufferType): String =
    rows.filter { canForwardMessage(it, type) }.joinToString("\n") { forwardMessageText(it, includeSender = true) }

/** How many PRIVMSG lines [text] goes out as to [target], as the connection splits it. */
internal fun wireLines(text: String, target: String): Int =
    text.split('\n').filter(String::isNotBlank).sumOf { io.github.renvimex.motd.service.splitForWire(it, target).size }
