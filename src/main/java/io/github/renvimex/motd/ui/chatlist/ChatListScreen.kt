/*
 * Renders the chat list screen and its archive pull-down, selection, folder and invitation flows
 * in Jetpack Compose. ChatListScreen collects a Hilt view model's state and wires its actions and
 * navigation routes into ChatListContent, which owns only transient UI state such as the
 * selection, open dialogs and the drawer. A hidden archive row above the list is pulled out by
 * nested-scroll and pointer events fed to a reducer, and a settle animation takes over the shown
 * height while it runs. Archiving from a swipe or the selection menu goes through
 * setArchivedFromSwipe, which applies the change, signals the archive reveal and offers an undo
 * snackbar. Dialogs and sheets are composed after the drawer and appear whenever their local flag
 * or pending list is non-empty.
 */
package io.github.renvimex.motd.ui.chatlist

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.NotificationsOff
import androidx.compose.material.icons.outlined.Unarchive
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.components.Avatar
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.prefs.ChatListSwipeAction
import io.github.renvimex.motd.data.prefs.FolderDisplayMode
import io.github.renvimex.motd.data.repo.FolderIconRef
import io.github.renvimex.motd.service.PresenceState
import io.github.renvimex.motd.ui.components.EmptyState
import io.github.renvimex.motd.ui.components.FolderIcon
import io.github.renvimex.motd.ui.nav.AddNetworkRoute
import io.github.renvimex.motd.ui.nav.ChannelListRoute
import io.github.renvimex.motd.ui.nav.ChatRoute
import io.github.renvimex.motd.ui.nav.CreateContactInviteRoute
import io.github.renvimex.motd.ui.nav.DickordPortalRoute
import io.github.renvimex.motd.ui.nav.GlobalFeedRoute
import io.github.renvimex.motd.ui.nav.SearchRoute
import io.github.renvimex.motd.ui.nav.MentionsRoute
import io.github.renvimex.motd.ui.nav.ManageFoldersRoute
import io.github.renvimex.motd.ui.nav.NetworkSettingsRoute
import java.text.DateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** Opens [route] only when the graph has it: screens of later issues join the graph there. */
internal inline fun <reified T : Any> NavHostController.openIfPresent(route: T) {
    // The route is looked up by its type in the current graph, so a tap on an entry whose
    // destination is not registered does nothing instead of calling navigate for a missing
    // destination.
    if (graph.findNode<T>() != null) navigate(route)
}

/** The chat list with its drawer and sheets; [onOpenSettings] and [onScanInvite] come from the screens that own them. */
@Composable
fun ChatListScreen(
    navController: NavHostController,
    onOpenSettings: (() -> Unit)? = null,
    onScanInvite: (() -> Unit)? = null,
    viewModel: ChatListViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so the list stops receiving state updates while the screen is
    // below the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One opener serves both direct taps and the view model calls below, which receive it as a
    // callback and can open a buffer once they have its id.
    val open: (Long) -> Unit = { navController.openIfPresent(ChatRoute(it)) }
    // The route lambdas read state.scopeNetworkId when clicked, so invite creation and folder
    // management get the network the list is scoped to at that moment, or null when unscoped.
    ChatListContent(
        state = state,
        onOpenBuffer = open,
        onNewConversation = {},
        onOpenSettings = onOpenSettings,
        onSetPinned = viewModel::setPinned,
        onSetMuted = viewModel::setMuted,
        onJoinChannel = { network, channel, key -> viewModel.joinChannel(network, channel, key, open) },
        onOpenQuery = { network, nick -> viewModel.openQuery(network, nick, open) },
        onSetArchived = viewModel::setArchived,
        onMarkRead = viewModel::markSelectedRead,
        onMarkAllRead = viewModel::markCurrentScopeRead,
        onRemove = viewModel::deleteBuffers,
        onAddToFolder = viewModel::addToFolder,
        onToggleFolder = viewModel::setFolderExpanded,
        onAcceptInvitation = viewModel::acceptInvitation,
        onIgnoreInvitation = viewModel::ignoreInvitation,
        onScope = viewModel::setScope,
        onDisconnect = viewModel::disconnect,
        onReconnect = viewModel::reconnect,
        onOpenServerMessages = { viewModel.openServerMessages(it, open) },
        onOpenNetworkSettings = { navController.openIfPresent(NetworkSettingsRoute(it)) },
        onCreateNetwork = { navController.openIfPresent(AddNetworkRoute) },
        onCreateInvite = { navController.openIfPresent(CreateContactInviteRoute(state.scopeNetworkId)) },
        onScanInvite = onScanInvite,
        onCommitNetworkOrder = viewModel::commitNetworkOrder,
        onBrowseChannels = { navController.openIfPresent(ChannelListRoute(it)) },
        onManageFolders = { navController.openIfPresent(ManageFoldersRoute(state.scopeNetworkId)) },
        onOpenFeed = { navController.openIfPresent(GlobalFeedRoute) },
        onOpenDickord = { navController.openIfPresent(DickordPortalRoute) },
        onOpenSearch = { navController.openIfPresent(SearchRoute()) },
        onOpenMentions = { navController.openIfPresent(MentionsRoute) },
        nickSuggestions = viewModel::nickSuggestions,
    )
}

/**
 * Most callbacks default to no-ops so a caller can leave out the ones it does not support; a null
 * onOpenSettings hides the settings menu entry.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListContent(
    state: ChatListState,
    onOpenBuffer: (Long) -> Unit,
    onNewConversation: () -> Unit,
    onOpenSettings: (() -> Unit)?,
    onSetPinned: (Long, Boolean) -> Unit,
    onSetMuted: (Long, Boolean) -> Unit,
    onJoinChannel: (Long, String, String?) -> Unit,
    onOpenQuery: (Long, String) -> Unit,
    onSetArchived: (Collection<Long>, Boolean) -> Unit = { _, _ -> },
    onMarkRead: (List<Long>) -> Unit = {},
    onMarkAllRead: () -> Unit = {},
    onRemove: (List<ChatListRow>) -> Unit = {},
    onAddToFolder: (Long?, Collection<Long>) -> Unit = { _, _ -> },
    onToggleFolder: (Long, Boolean) -> Unit = { _, _ -> },
    onAcceptInvitation: (Long) -> Unit = {},
    onIgnoreInvitation: (Long) -> Unit = {},
    onScope: (Long?) -> Unit = {},
    onDisconnect: (Long) -> Unit = {},
    onReconnect: (Long) -> Unit = {},
    onOpenServerMessages: (Long) -> Unit = {},
    onOpenNetworkSettings: (Long) -> Unit = {},
    onCreateNetwork: () -> Unit = {},
    onCreateInvite: () -> Unit = {},
    onScanInvite: (() -> Unit)? = null,
    onCommitNetworkOrder: (List<Long>) -> Unit = {},
    onBrowseChannels: (Long) -> Unit = {},
    onManageFolders: () -> Unit = {},
    onOpenFeed: () -> Unit = {},
    onOpenDickord: () -> Unit = {},
    onOpenSearch: () -> Unit = {},
    onOpenMentions: (() -> Unit)? = null,
    nickSuggestions: (NickSuggestionRequest) -> Flow<NickSuggestions> = { emptyFlow() },
) {
    // This scope launches drawer moves, the settle animation and the undo snackbar, and is
    // cancelled when the content leaves composition.
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val snackbarHostState = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    // Selected buffer ids survive configuration changes because they are saved; an empty set means
    // selection mode is off.
    var selected by rememberSaveable { mutableStateOf(emptySet<Long>()) }
    var invitationsOpen by rememberSaveable { mutableStateOf(false) }
    // Held as a MutableState object rather than a delegate because the archive callback and the
    // archive pull code read and write it outside composition.
    val archiveMode = rememberSaveable { mutableStateOf(false) }
    var selectedTab by rememberSaveable { mutableStateOf<Long?>(null) }
    var showNewConversation by rememberSaveable { mutableStateOf(false) }
    var showActivity by rememberSaveable { mutableStateOf(false) }
    // The confirmation and picker states use plain remember, so those dialogs close when the
    // activity is recreated.
    var confirmMarkAll by remember { mutableStateOf(false) }
    var confirmRemove by remember { mutableStateOf<List<ChatListRow>>(emptyList()) }
    var pickFolderFor by remember { mutableStateOf<Set<Long>>(emptySet()) }
    var menuOpen by remember { mutableStateOf(false) }
    // A counter rather than a flag: each archive from the main list bumps it, which restarts the
    // reveal effect keyed on its value even if the row was already revealed.
    val archiveRevealSignal = remember { mutableIntStateOf(0) }
    // Holds the coroutine showing the current undo snackbar so the next archive can cancel it
    // first.
    val archiveSwipeUndoJob = remember { mutableStateOf<Job?>(null) }
    // Prunes the selection to ids still present in the rows on every recomposition; with {3, 7}
    // selected and buffer 7 deleted, the set becomes {3}, and when it empties selection mode ends.
    // The state compares with equals, so writing back an equal set does not trigger another
    // recomposition.
    selected = selected.filterTo(HashSet()) { id -> state.rows.any { it.bufferId == id } }
    val selectionActive = selected.isNotEmpty()
    // The top bar mode is derived from selection, open invitations, archive mode and whether a
    // network scope is set.
    val mode = chatListTopBarMode(selectionActive, invitationsOpen, archiveMode.value, state.scopeNetworkId != null)
    // With more than one network each row prefixes its preview with the network name.
    val multiNetwork = state.networks.size > 1
    // Takes the same snackbar, scope, archive state and message inputs as setArchivedFromSwipe,
    // and yields a function of row ids and direction.
    val onArchiveRows = archiveSwipeCallback(
        snackbarHostState, scope, onSetArchived, archiveMode, archiveRevealSignal, archiveSwipeUndoJob,
        stringResource(R.string.chatlist_archived_snackbar), stringResource(R.string.chatlist_unarchived_snackbar), stringResource(R.string.chatlist_archive_undo),
    )
    // Adapts the single-row swipe callback to the collection form so swiped and menu archives
    // share one undo path.
    val onSetArchivedOne: (Long, Boolean) -> Unit = { id, archive -> onArchiveRows(listOf(id), archive) }
    val onToggleSelection: (Long) -> Unit = { selected = toggledSelection(selected, it) }
    // A long press outside selection mode replaces any selection with just that buffer.
    val onStartSelection: (Long) -> Unit = { selected = setOf(it) }

    // Archive folder pull: the reducer holds the state; the display exposure follows it or a settle animation.
    val view = LocalView.current
    // The row height in dp is converted to pixels at the current density, so the pull geometry
    // scales with the screen.
    val geometry = ArchiveFolderPullGeometry(with(LocalDensity.current) { ArchiveFolderPull.RowDp.dp.toPx() })
    // The reducer's pull state is not saved, so a recreated screen starts with the archive row
    // hidden.
    var pull by remember { mutableStateOf(ArchiveFolderPullState()) }
    // The shown height in pixels, kept apart from pull.exposurePx so the settle animation can
    // drive it independently of the reducer.
    val exposure = remember { mutableFloatStateOf(0f) }
    val settleJob = remember { mutableStateOf<Job?>(null) }
    val settling = remember { mutableStateOf(false) }
    val shownText = stringResource(R.string.chatlist_archived_revealed_announcement)
    val hiddenText = stringResource(R.string.chatlist_archived_hidden_announcement)
    // Every pull event goes through here: the reducer returns a new state and effects, the state
    // is stored, the shown height mirrors the reducer unless a settle animation owns it, and each
    // effect becomes a haptic or an accessibility announcement. The result is returned so nested
    // scrolling can report how much it consumed.
    fun dispatchArchiveEvent(event: ArchiveFolderPullEvent): ArchiveFolderPullResult {
        val result = reduceArchiveFolderPull(pull, event, geometry)
        pull = result.state
        if (!settling.value) exposure.floatValue = result.state.exposurePx
        result.effects.forEach {
            when (it) {
                ArchiveFolderPullEffect.HapticThresholdActivated -> performArchiveThresholdHaptic(view)
                ArchiveFolderPullEffect.AnnounceShown -> view.announceForAccessibility(shownText)
                ArchiveFolderPullEffect.AnnounceHidden -> view.announceForAccessibility(hiddenText)
            }
        }
        return result
    }
    // The connection and effects below are created once; reading through this holder lets them
    // call the latest closure, with the current pull state, geometry and strings.
    val dispatch = rememberUpdatedState(::dispatchArchiveEvent)
    // The list counts as at the top only when the first item is visible with no scroll offset.
    val atTop = rememberUpdatedState(listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0)
    // Remembered without keys, so the connection object stays the same and reaches current values
    // only through the dispatch, atTop and exposure holders.
    val pullConnection = remember {
        object : NestedScrollConnection {
            /**
             * An upward scroll while the archive row is showing goes to the reducer first, so the
             * row can collapse before the list moves; the list scrolls only by what the reducer
             * leaves. With nothing exposed it returns zero and the list scrolls normally.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
                if (available.y < 0f && exposure.floatValue > 0f) Offset(0f, dispatch.value(drag(available.y, source, atTop.value)).consumedY) else Offset.Zero

            /**
             * Downward scroll left over after the list has scrolled, which happens once it is at
             * its top, is handed to the reducer to pull the archive row out.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                if (available.y > 0f) Offset(0f, dispatch.value(drag(available.y, source, atTop.value)).consumedY) else Offset.Zero
        }
    }
    // Restarts whenever a gesture begins or ends or the dwell start moves; if the finger is still
    // down after DwellMillis a Tick is sent, and if the keys change first the delay is cancelled
    // and no tick is sent.
    LaunchedEffect(pull.gestureActive, pull.dwellStartedAtMs) {
        if (pull.gestureActive && pull.dwellStartedAtMs != null) {
            delay(ArchiveFolderPull.DwellMillis)
            dispatch.value(ArchiveFolderPullEvent.Tick(android.os.SystemClock.uptimeMillis()))
        }
    }
    // The zero check skips the first composition; a reveal is only acted on while the first item
    // is visible, and it animates the row to its full height.
    LaunchedEffect(archiveRevealSignal.intValue) {
        if (archiveRevealSignal.intValue > 0 && listState.firstVisibleItemIndex == 0) {
            dispatch.value(ArchiveFolderPullEvent.RevealAccessibilityAction)
            settleArchivePull(geometry, scope, settleJob, exposure, settling, geometry.rowPx)
        }
    }
    // The flow emits only when the boolean changes; scrolling past the first item while the row is
    // revealed hides it and drops the shown height at once without animating. The pull phase is
    // read through its state, so the check sees the current value.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex > 0 }.collect { scrolledAway ->
            if (scrolledAway && pull.phase == ArchiveFolderPullPhase.REVEALED) {
                dispatch.value(ArchiveFolderPullEvent.RevealedRowHidden)
                exposure.floatValue = 0f
            }
        }
    }
    // Keyed on Unit, so the disposable built around settleJob is created once and disposed when
    // the content leaves composition.
    DisposableEffect(Unit) { ArchiveSettleJobDisposable(settleJob) }

    // The gate starts visible but not rendered; the effect below marks it rendered after the first
    // frame.
    var gate by remember { mutableStateOf(ChatListPlacementGate(visible = true)) }
    LaunchedEffect(Unit) {
        // Suspends until the next frame has been produced, so the rendered flag flips only after
        // the first layout.
        withFrameNanos { }
        gate = gate.copy(rendered = true)
    }
    // Item placement animates IntOffset values, so the spring uses the IntOffset visibility
    // threshold; snap moves items without animation.
    val placementSpec = if (gate.animatesPlacement) {
        spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold)
    } else {
        snap()
    }

    // Drawer gestures are off during selection so an edge swipe cannot open the drawer
    // mid-selection.
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = !selectionActive,
        drawerContent = {
            ModalDrawerSheet {
                // The feed unread count leaves out muted rows, while mentions count every row:
                // muted row with 5 unread and 1 mention plus an unmuted row with 3 unread gives 3
                // unread and 1 mention.
                ServerDrawerContent(
                    rows = drawerRows(state.networks, state.stateByNetworkId, state.rows),
                    selectedNetworkId = state.scopeNetworkId,
                    feedUnreadCount = state.rows.filterNot { it.muted }.sumOf { it.unreadCount },
                    feedMentionCount = state.rows.sumOf { it.mentionCount },
                    drawerFilterCount = state.scopedRows.size,
                    drawerGroupLatest = false,
                    onNetworkSelected = {
                        onScope(it)
                        scope.launch(block = ChatListContentDrawerClose(drawerState))
                    },
                    onDisconnect = onDisconnect,
                    onReconnect = onReconnect,
                    onOpenServerMessages = {
                        scope.launch(block = ChatListContentDrawerClose41a(drawerState))
                        onOpenServerMessages(it)
                    },
                    onOpenNetworkSettings = {
                        scope.launch(block = ChatListContentDrawerClose41b(drawerState))
                        onOpenNetworkSettings(it)
                    },
                    onCreateNetwork = {
                        scope.launch(block = ChatListContentDrawerClose41c(drawerState))
                        onCreateNetwork()
                    },
                    onCreateInvite = {
                        scope.launch(block = ChatListContentDrawerClose41d(drawerState))
                        onCreateInvite()
                    },
                    onScanInvite = onScanInvite?.let { scan -> {
                        // The wrapper is built only when a scan handler was given, so the drawer
                        // receives null otherwise.
                        scope.launch(block = ChatListContentDrawerClose41e(drawerState))
                        scan()
                    } },
                    onOpenSettings = onOpenSettings?.let { settings -> {
                        scope.launch(block = ChatListContentDrawerClose41f(drawerState))
                        settings()
                    } },
                    onOpenFeed = if (state.feedEnabled) onOpenFeed else null,
                    onOpenMentions = onOpenMentions,
                    onMarkAllRead = { confirmMarkAll = true },
                    onClearFilter = { onScope(null) },
                    onCommitNetworkOrder = onCommitNetworkOrder,
                )
            }
        },
    ) {
        Scaffold(
            topBar = {
                when (mode) {
                    // Selected rows are resolved from the full row list on each recomposition, and
                    // the title shows how many ids are selected.
                    ChatListTopBarMode.SELECTION -> {
                        val rows = state.rows.filter { it.bufferId in selected }
                        TopAppBar(
                            navigationIcon = {
                                IconButton(onClick = { selected = emptySet() }) { Icon(Icons.Filled.Close, stringResource(R.string.chatlist_selection_close)) }
                            },
                            title = { Text("${selected.size}") },
                            actions = {
                                IconButton(onClick = { onMarkRead(selected.toList()); selected = emptySet() }, content = ChatListScreenSingletons.markReadIcon)
                                IconButton(onClick = { confirmRemove = rows }, content = ChatListScreenSingletons.removeIcon)
                                IconButton(onClick = { menuOpen = true }, content = ChatListScreenSingletons.moreActionsIcon)
                                DropdownMenu(menuOpen, onDismissRequest = { menuOpen = false }) {
                                    // Takes a snapshot of the selection; the folder picker below
                                    // opens because this set is non-empty.
                                    DropdownMenuItem(text = ChatListScreenSingletons.addToFoldersText, leadingIcon = ChatListScreenSingletons.forumIcon, onClick = {
                                        menuOpen = false
                                        pickFolderFor = selected
                                    })
                                    // Pins when any selected row is unpinned, otherwise unpins:
                                    // one pinned and one unpinned row both end up pinned.
                                    val pin = rows.any { !it.pinned }
                                    DropdownMenuItem(text = { Text(stringResource(if (pin) R.string.chatlist_pin else R.string.chatlist_unpin)) }, leadingIcon = ChatListScreenSingletons.pinIcon, onClick = {
                                        menuOpen = false
                                        rows.forEach { onSetPinned(it.bufferId, pin) }
                                        selected = emptySet()
                                    })
                                    // Same rule for muting: any unmuted row makes the action mute
                                    // every selected row.
                                    val mute = rows.any { !it.muted }
                                    DropdownMenuItem(text = { Text(stringResource(if (mute) R.string.chatlist_mute else R.string.chatlist_unmute)) }, onClick = {
                                        menuOpen = false
                                        rows.forEach { onSetMuted(it.bufferId, mute) }
                                        selected = emptySet()
                                    })
                                    // The direction follows the view: outside the archive it
                                    // archives, inside it unarchives, through the same undo
                                    // snackbar path as a swipe.
                                    DropdownMenuItem(text = { Text(stringResource(if (archiveMode.value) R.string.chatlist_unarchive else R.string.chatlist_archive)) }, onClick = {
                                        menuOpen = false
                                        onArchiveRows(selected.toList(), !archiveMode.value)
                                        selected = emptySet()
                                    })
                                }
                            },
                        )
                    }
                    // Invitations and the archive share one bar; back clears both flags, so either
                    // view returns to the list.
                    ChatListTopBarMode.INVITATIONS, ChatListTopBarMode.ARCHIVE -> TopAppBar(
                        navigationIcon = {
                            IconButton(onClick = { invitationsOpen = false; archiveMode.value = false }) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
                            }
                        },
                        title = { Text(stringResource(if (mode == ChatListTopBarMode.ARCHIVE) R.string.chatlist_archived_chats else R.string.chatlist_invitations)) },
                    )
                    else -> TopAppBar(
                        navigationIcon = {
                            IconButton(onClick = { scope.launch { drawerState.open() } }) { Icon(Icons.Filled.Menu, stringResource(R.string.drawer_open)) }
                        },
                        title = {
                            Row(Modifier.clickable { showActivity = true }, verticalAlignment = Alignment.CenterVertically) {
                                // A scoped list titles itself with the network's name, and the
                                // name is empty when the scope id matches no network.
                                if (mode == ChatListTopBarMode.SCOPED) {
                                    ChatListScreenSingletons.forumIconSized()
                                    Text(state.networks.firstOrNull { it.id == state.scopeNetworkId }?.name.orEmpty(), Modifier.padding(start = 8.dp))
                                } else {
                                    Text(stringResource(R.string.app_name))
                                }
                                // The spinner beside the title shows only while the title is in
                                // the connecting state.
                                AnimatedVisibility(state.titleConnecting, content = ChatListScreenSingletons.connectingSpinner)
                            }
                        },
                        actions = {
                            if (mode == ChatListTopBarMode.SCOPED) IconButton(onClick = { onScope(null) }, content = ChatListScreenSingletons.scopeClearIcon)
                            IconButton(onClick = onOpenSearch, content = ChatListScreenSingletons.searchIcon)
                            IconButton(onClick = { menuOpen = true }, content = ChatListScreenSingletons.moreActionsMenuIcon)
                            DropdownMenu(menuOpen, onDismissRequest = { menuOpen = false }) {
                                // This menu shares menuOpen with the selection menu; only one is
                                // composed at a time because the bar mode differs.
                                DropdownMenuItem(text = ChatListScreenSingletons.manageFoldersText, leadingIcon = ChatListScreenSingletons.folderOpenIcon, onClick = {
                                    menuOpen = false
                                    onManageFolders()
                                })
                                if (state.feedEnabled) {
                                    DropdownMenuItem(text = ChatListScreenSingletons.feedText, leadingIcon = ChatListScreenSingletons.dynamicFeedIcon, onClick = {
                                        menuOpen = false
                                        onOpenFeed()
                                    })
                                }
                                if (onOpenSettings != null) {
                                    DropdownMenuItem(text = ChatListScreenSingletons.settingsText, leadingIcon = ChatListScreenSingletons.settingsIcon, onClick = {
                                        menuOpen = false
                                        onOpenSettings()
                                    })
                                }
                            }
                        },
                    )
                }
            },
            floatingActionButton = {
                if (mode == ChatListTopBarMode.DEFAULT || mode == ChatListTopBarMode.SCOPED) {
                    // The button opens the new-conversation sheet locally and also tells the
                    // caller.
                    FloatingActionButton(onClick = { showNewConversation = true; onNewConversation() }, content = ChatListScreenSingletons.newConversationIcon)
                }
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                // The invitations view replaces the whole list; the return skips the sync header,
                // tabs and chat rows.
                if (mode == ChatListTopBarMode.INVITATIONS) {
                    LazyColumn(Modifier.fillMaxSize()) {
                        if (state.invitations.isEmpty()) {
                            item(content = ChatListScreenSingletons.invitationsEmptyState)
                        } else {
                            // Items are keyed by message id so each invitation keeps its identity
                            // when the list changes.
                            items(
                                state.invitations.size,
                                key = { state.invitations[it].messageId },
                                contentType = ChatListInvitationContentType({ "invitation" }, state.invitations),
                            ) { ChatListInvitationItem(state.invitations, { onAcceptInvitation(it.messageId) }, { onIgnoreInvitation(it.messageId) }, placementSpec).invoke(this, it) }
                        }
                    }
                    return@Column
                }
                SyncHeader(state.syncChrome)
                // Archive mode lists archived rows; otherwise the visible rows are used for tabs,
                // folders and the empty check.
                val rows = if (archiveMode.value) state.archivedRows else state.visibleRows
                // Tabs appear only in the tabs display mode, outside the archive, when at least
                // one folder exists.
                val tabs = if (state.folderDisplayMode == FolderDisplayMode.TABS && !archiveMode.value && state.folders.isNotEmpty()) {
                    presentFolderTabs(rows, state.folders)
                } else {
                    null
                }
                if (tabs != null) {
                    // A selected tab whose folder no longer exists falls back to All.
                    if (selectedTab != null && tabs.none { it.folder.id == selectedTab }) selectedTab = null
                    val allRows = folderAllRows(rows, state.showFolderChatsInAll)
                    // The strip always shows All, never an archive or mentions tab, and its
                    // archive and mentions callbacks do nothing.
                    FolderTabStrip(tabs, summarizeFolder(allRows), true, null, false, 0, false, selectedTab, { selectedTab = it }, {}, {})
                }
                // Read here because stringResource is composable and cannot be called inside the
                // semantics block.
                val revealLabel = stringResource(R.string.chatlist_archived_reveal_action)
                // The list carries the pull connection, a pointer loop and an accessibility
                // action, so the archive row can be revealed by scrolling, dragging or assistive
                // services.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("chat_list")
                        .nestedScroll(pullConnection)
                        .pointerInput(geometry) {
                            // Keyed on geometry, so the gesture loop restarts when a new geometry
                            // is not equal to the previous one; each gesture runs
                            // archivePullGesture with the settle and dispatch state.
                            awaitEachGesture { archivePullGesture(geometry, settleJob, settling, dispatch, scope, exposure) }
                        }
                        .semantics {
                            // Lets assistive services reveal the archive row without a drag;
                            // returning true reports the action as handled.
                            customActions = listOf(CustomAccessibilityAction(revealLabel) {
                                dispatch.value(ArchiveFolderPullEvent.RevealAccessibilityAction)
                                true
                            })
                        },
                ) {
                    // The archive row exists only outside the archive and when there are archived
                    // chats; its height follows the shown exposure.
                    if (!archiveMode.value && state.archivedRows.isNotEmpty()) {
                        item(key = "archive") {
                            // Opening the archive also resets the pull so the row is hidden on
                            // return.
                            ArchiveFolderRow(state.archivedRows.size, pull.phase, exposure) {
                                archiveMode.value = true
                                dispatch.value(ArchiveFolderPullEvent.Reset)
                            }
                        }
                    }
                    // The invitations entry shows while any invitation is pending or failed, with
                    // a badge of the pending count.
                    if (!archiveMode.value && state.invitations.any { it.state == InviteState.PENDING || it.state == InviteState.FAILED }) {
                        item(key = "invitations") {
                            ListItem(
                                headlineContent = { Text(stringResource(R.string.chatlist_invitations)) },
                                leadingContent = { Icon(Icons.Outlined.Mail, null) },
                                trailingContent = { Badge { Text("${state.pendingInvitations}") } },
                                modifier = Modifier.clickable { invitationsOpen = true },
                            )
                        }
                    }
                    if (!archiveMode.value && state.dickordEnabled) {
                        item(key = "dickord") {
                            ListItem(
                                headlineContent = { Text("Dickord") },
                                leadingContent = ChatListScreenSingletons.discordIcon,
                                modifier = Modifier.clickable(onClick = onOpenDickord),
                            )
                        }
                    }
                    // Both row builders take the same inputs except one boolean; which one renders
                    // each item depends on whether selection is active. Items are keyed by buffer
                    // id so swipe and selection state follow a chat when rows reorder.
                    fun LazyListScope.chatRows(list: List<ChatListRow>) {
                        val swipeRow = ChatListSelectableRowOne(list, state.presence, selected, null, state.syncIndicators, placementSpec, multiNetwork, onOpenBuffer,
                            archiveMode.value, false, onToggleSelection, onStartSelection, onSetArchivedOne)
                        val selectRow = ChatListSelectableRowTwo(list, state.presence, selected, null, state.syncIndicators, placementSpec, multiNetwork, onOpenBuffer,
                            archiveMode.value, true, onToggleSelection, onStartSelection, onSetArchivedOne)
                        items(
                            list.size,
                            key = ChatListItemKey({ it.bufferId }, list),
                            contentType = ChatListItemContentType({ "chat" }, list),
                        ) { if (selectionActive) selectRow.invoke(this, it) else swipeRow.invoke(this, it) }
                    }
                    when {
                        // With tabs, no selected tab shows the All rows; a selected tab shows its
                        // folder's children, or nothing if the tab is not found.
                        tabs != null -> chatRows(
                            if (selectedTab == null) folderAllRows(rows, state.showFolderChatsInAll) else tabs.firstOrNull { it.folder.id == selectedTab }?.children.orEmpty(),
                        )
                        archiveMode.value -> chatRows(rows)
                        else -> {
                            // Inline folders render as a header followed by that folder's
                            // children, then all rows that belong to no folder.
                            val presentation = presentChatFolders(rows, state.folders, selected, emptySet())
                            presentation.folders.forEach { folder ->
                                item(key = "folder-${folder.folder.id}") {
                                    // Tapping a header sends the opposite of its current expanded
                                    // state.
                                    ChatFolderHeader(folder, { onToggleFolder(folder.folder.id, !folder.expanded) }, null)
                                }
                                chatRows(folder.children)
                            }
                            chatRows(presentation.ungrouped)
                        }
                    }
                    // The empty state waits for loading to finish, then picks in order: archive,
                    // no networks, scoped network, or the general message.
                    if (rows.isEmpty() && !state.isLoading) {
                        item(key = "empty") {
                            when {
                                archiveMode.value -> EmptyState(Icons.Outlined.Archive, stringResource(R.string.chatlist_archived_empty_title), null)
                                state.networks.isEmpty() -> EmptyState(Icons.Outlined.Forum, stringResource(R.string.chatlist_no_networks_title), stringResource(R.string.chatlist_no_networks_message))
                                state.scopeNetworkId != null -> EmptyState(Icons.Outlined.Forum, stringResource(R.string.chatlist_scoped_empty_title), stringResource(R.string.chatlist_scoped_empty_message))
                                else -> EmptyState(Icons.Outlined.Forum, stringResource(R.string.chatlist_empty_title), stringResource(R.string.chatlist_empty_message))
                            }
                        }
                    }
                }
            }
        }
    }

    // Counts scoped rows with any unread message or mention for the pluralised dialog text; 2 such
    // rows give the plural for 2.
    if (confirmMarkAll) {
        val count = state.scopedRows.count { it.unreadCount > 0 || it.mentionCount > 0 }
        AlertDialog(
            onDismissRequest = { confirmMarkAll = false },
            title = { Text(stringResource(if (state.scopeNetworkId == null) R.string.mark_all_read_dialog_title_all else R.string.mark_all_read_dialog_title_network)) },
            text = { Text(pluralStringResource(R.plurals.mark_all_read_dialog_message, count, count.toString())) },
            confirmButton = { TextButton(onClick = { confirmMarkAll = false; onMarkAllRead() }, content = ChatListScreenSingletons.markAllReadConfirmText) },
            dismissButton = { TextButton(onClick = { confirmMarkAll = false }, content = ChatListScreenSingletons.cancelText) },
        )
    }
    // Channel wording is used only when every target is a channel; two channels and one query use
    // the query wording.
    if (confirmRemove.isNotEmpty()) {
        val targets = confirmRemove
        val copy = chatRemovalCopy(if (targets.all { it.type == BufferType.CHANNEL }) BufferType.CHANNEL else BufferType.QUERY)
        AlertDialog(
            onDismissRequest = { confirmRemove = emptyList() },
            title = { Text(stringResource(copy.title)) },
            text = { Text(stringResource(copy.message, targets.joinToString { it.displayName })) },
            confirmButton = {
                TextButton(onClick = { confirmRemove = emptyList(); selected = emptySet(); onRemove(targets) }, content = ChatListScreenSingletons.removeDangerText)
            },
            dismissButton = { TextButton(onClick = { confirmRemove = emptyList() }, content = ChatListScreenSingletons.actionCancelText) },
        )
    }
    // The ids are captured so the pick applies to the rows chosen when the menu was used; picking
    // the none entry passes null.
    if (pickFolderFor.isNotEmpty()) {
        val ids = pickFolderFor
        FolderPickerDialog(state.folders, onPick = { folderId ->
            pickFolderFor = emptySet()
            selected = emptySet()
            onAddToFolder(folderId, ids)
        }, onDismiss = { pickFolderFor = emptySet() })
    }
    // Each sheet action closes the sheet before calling out.
    if (showNewConversation) {
        NewConversationSheet(
            networks = state.networks,
            onDismiss = { showNewConversation = false },
            onJoinChannel = { network, channel, key -> showNewConversation = false; onJoinChannel(network, channel, key) },
            onStartDm = { network, nick -> showNewConversation = false; onOpenQuery(network, nick) },
            onBrowse = { showNewConversation = false; onBrowseChannels(it) },
            nickSuggestions = nickSuggestions,
        )
    }
    if (showActivity) {
        NetworkActivitySheet(
            activity = state.activity,
            onDismiss = { showActivity = false },
            onConnect = onReconnect,
            onSettings = onOpenNetworkSettings,
            onServerMessages = onOpenServerMessages,
        )
    }
}

/**
 * Wraps a scroll delta as a reducer drag event stamped with uptime; only user-input scrolls count
 * as user input, so fling scrolling is marked as such.
 */
private fun drag(deltaY: Float, source: NestedScrollSource, atTop: Boolean) = ArchiveFolderPullEvent.DragDelta(
    deltaY,
    android.os.SystemClock.uptimeMillis(),
    if (source == NestedScrollSource.UserInput) ArchiveFolderPullSource.USER_INPUT else ArchiveFolderPullSource.NON_USER_INPUT,
    atTop,
)

/**
 * The row's height is the shown exposure converted to dp; reading floatValue here recomposes the
 * row on every change, and it is clickable only once revealed.
 */
@Composable
private fun ArchiveFolderRow(count: Int, phase: ArchiveFolderPullPhase, exposure: MutableFloatState, onOpen: () -> Unit) {
    val height = with(LocalDensity.current) { exposure.floatValue.toDp() }
    Box(Modifier.fillMaxWidth().height(height).clickable(enabled = phase == ArchiveFolderPullPhase.REVEALED, onClick = onOpen)) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.Archive, null)
            Text(
                when (phase) {
                    // Revealed shows the archived count, armed shows the release hint, and any
                    // other phase shows the pull hint.
                    ArchiveFolderPullPhase.REVEALED -> stringResource(R.string.chatlist_archived_chats_count, count.toString())
                    ArchiveFolderPullPhase.ARMED -> stringResource(R.string.chatlist_archived_pull_armed)
                    else -> stringResource(R.string.chatlist_archived_pull_hint)
                },
                Modifier.padding(start = 16.dp),
            )
        }
    }
}

/**
 * Hidden returns before the Lottie file is loaded; a syncing state plays the syncing beat and
 * waiting plays the clip chosen for no beat.
 */
@Composable
private fun SyncHeader(chrome: ChatListSyncChrome) {
    val kind = when (chrome) {
        ChatListSyncChrome.Hidden -> SyncHeaderKind.HIDDEN
        is ChatListSyncChrome.Waiting -> SyncHeaderKind.WAITING
        is ChatListSyncChrome.Syncing -> SyncHeaderKind.SYNCING
    }
    if (kind == SyncHeaderKind.HIDDEN) return
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.sync_state))
    val beat = if (kind == SyncHeaderKind.SYNCING) SyncBeat.SYNCING else null
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        LottieAnimation(composition, Modifier.size(20.dp), iterations = LottieConstants.IterateForever, clipSpec = SyncStateFrames.clipSpec(beat))
        Text(
            when (chrome) {
                is ChatListSyncChrome.Waiting -> stringResource(R.string.chatlist_sync_header_waiting)
                is ChatListSyncChrome.Syncing -> when {
                    chrome.backfill -> stringResource(R.string.chatlist_sync_header_backfilling)
                    // With items left the header shows the remaining count: total 10 and done 4
                    // shows 6; a backfill takes precedence over the count.
                    chrome.total > chrome.done -> stringResource(R.string.chatlist_sync_header_count, (chrome.total - chrome.done).toString())
                    else -> stringResource(R.string.chatlist_sync_header_syncing)
                }
                // Never shown, because a hidden header returns early; the branch keeps the when
                // exhaustive.
                ChatListSyncChrome.Hidden -> ""
            },
            Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Picking is the confirmation, so there is no confirm button; the first entry passes null to take
 * the chats out of any folder.
 */
@Composable
private fun FolderPickerDialog(folders: List<ChatFolderEntity>, onPick: (Long?) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.folders_add_to)) },
        text = {
            Column {
                ListItem(headlineContent = { Text(stringResource(R.string.folders_none)) }, modifier = Modifier.clickable { onPick(null) })
                folders.forEach { folder ->
                    ListItem(
                        headlineContent = { Text(folder.displayName) },
                        leadingContent = { FolderIcon(FolderIconRef(folder.iconKind, folder.iconKey)) },
                        modifier = Modifier.clickable { onPick(folder.id) },
                    )
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss, content = ChatListScreenSingletons.actionCancelSecondText) },
    )
}

/** Archives the row outside the archive, unarchives it inside. */
internal class ChatListArchiveToggle(
    private val onSetArchived: (Long, Boolean) -> Unit,
    private val row: ChatListRow,
    private val archiveMode: Boolean,
) : () -> Unit {
    /**
     * In archive mode the toggle unarchives, otherwise it archives.
     */
    override fun invoke() = onSetArchived(row.bufferId, !archiveMode)
}

/** A chat row that selects on long press and, where [allowSwipe], archives when swiped to the start. */
@Composable
internal fun SelectableChatListRow(
    row: ChatListRow,
    presence: PresenceState?,
    allowSwipe: Boolean,
    multiNetwork: Boolean,
    onOpenBuffer: (Long) -> Unit,
    archiveMode: Boolean,
    selected: Boolean,
    active: Boolean,
    selectionActive: Boolean,
    onToggleSelection: (Long) -> Unit,
    onStartSelection: (Long) -> Unit,
    onArchive: () -> Unit,
    modifier: Modifier = Modifier,
    syncIndicator: ChatListSyncIndicator = ChatListSyncIndicator.NONE,
) {
    val view = LocalView.current
    // The swipe counts as dismissed only past archiveSwipeThreshold.
    val dismissState = rememberSwipeToDismissBoxState(positionalThreshold = archiveSwipeThreshold)
    // Keeps the latest archive callback for the effect below, which is keyed only on the current
    // value.
    val currentArchive = rememberUpdatedState(onArchive)
    // Restarts when selection mode changes; the previous value is seeded with the current target
    // so the collector reacts only to later changes.
    LaunchedEffect(dismissState, selectionActive) {
        val previous = Ref.ObjectRef<SwipeToDismissBoxValue>().apply { element = dismissState.targetValue }
        snapshotFlow { dismissState.targetValue }.collect(ArchiveHapticCollector(previous, selectionActive, view))
    }
    LaunchedEffect(dismissState.currentValue) {
        // Once the row settles at end-to-start, snapToSettledThenArchive is called with the latest
        // archive callback.
        if (dismissState.currentValue == SwipeToDismissBoxValue.EndToStart) snapToSettledThenArchive(dismissState, currentArchive)
    }
    // Swiping is off during selection, and start-to-end dismissal is always off.
    val swipe = allowSwipe && !selectionActive
    SwipeToDismissBox(
        state = dismissState,
        backgroundContent = { ChatListSwipeBackground(row, ChatListSwipeAction.ARCHIVE, dismissState.targetValue == SwipeToDismissBoxValue.Settled) },
        modifier = modifier,
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = swipe,
        gesturesEnabled = swipe,
    ) {
        // In selection mode both tap and long press toggle the row; otherwise a tap opens it and a
        // long press starts selection.
        ChatListRowItem(
            row = row,
            useNickname = true,
            onClick = { if (selectionActive) onToggleSelection(row.bufferId) else onOpenBuffer(row.bufferId) },
            onLongClick = { if (selectionActive) onToggleSelection(row.bufferId) else onStartSelection(row.bufferId) },
            isSelected = selected,
            presence = presence,
            showNetwork = multiNetwork,
            active = active,
            syncIndicator = syncIndicator,
        )
    }
}

/** What shows behind a row being swiped: the action's colour, icon and name. */
@Composable
internal fun ChatListSwipeBackground(row: ChatListRow, action: ChatListSwipeAction, settled: Boolean) {
    // Nothing is drawn for no action or while the row sits settled.
    if (action == ChatListSwipeAction.NONE || settled) return
    val label = when (action) {
        // Toggle actions show the opposite of the row's current state; DELETE and any other action
        // show the delete label.
        ChatListSwipeAction.ARCHIVE -> if (row.archived) R.string.chatlist_unarchive else R.string.chatlist_archive
        ChatListSwipeAction.MARK_READ -> R.string.chatlist_mark_read
        ChatListSwipeAction.MUTE -> if (row.muted) R.string.chatlist_unmute else R.string.chatlist_mute
        ChatListSwipeAction.PIN -> if (row.pinned) R.string.chatlist_unpin else R.string.chatlist_pin
        else -> R.string.chatlist_delete
    }
    // Only delete uses the error container colour.
    val color = if (action == ChatListSwipeAction.DELETE) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.secondaryContainer
    Row(
        Modifier.fillMaxSize().background(color).padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(if (row.archived) Icons.Outlined.Unarchive else Icons.Outlined.Archive, null)
        Text(stringResource(label), Modifier.padding(start = 8.dp))
    }
}

/** One conversation: avatar with presence, name, last message, time, and its unread and mention counts. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatListRowItem(
    row: ChatListRow,
    useNickname: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    presence: PresenceState? = null,
    showDivider: Boolean = true,
    showNetwork: Boolean = false,
    active: Boolean = false,
    syncIndicator: ChatListSyncIndicator = ChatListSyncIndicator.NONE,
) {
    // Selected wins over active, then unread counts only for unmuted rows; a muted row with unread
    // messages draws as default, not bold.
    val visual = when {
        isSelected -> ChatListRowVisualState.SELECTED
        active -> ChatListRowVisualState.ACTIVE
        row.unreadCount > 0 && !row.muted -> ChatListRowVisualState.UNREAD
        else -> ChatListRowVisualState.DEFAULT
    }
    val colors = MaterialTheme.colorScheme
    val background = when (visual) {
        ChatListRowVisualState.SELECTED -> colors.secondaryContainer
        ChatListRowVisualState.ACTIVE -> colors.surfaceVariant
        else -> colors.surface
    }
    // The tag carries the buffer id so each row can be found by id.
    Column(modifier.background(background).combinedClickable(onClick = onClick, onLongClick = onLongClick).testTag("chat_row_${row.bufferId}")) {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Box {
                Avatar(row.displayName, isChannel = row.type == BufferType.CHANNEL, networkId = row.networkId, conversationModel = row.avatarOverrideModel)
                // A presence dot is drawn only for a known presence, with a spoken online or
                // offline description.
                if (presence != null && presence != PresenceState.UNKNOWN) {
                    val label = stringResource(if (presence == PresenceState.ONLINE) R.string.presence_online else R.string.presence_offline)
                    Box(
                        Modifier.align(Alignment.BottomEnd).size(12.dp)
                            .background(if (presence == PresenceState.ONLINE) Color(0xFF2E7D32) else colors.outline, CircleShape)
                            .semantics { this.contentDescription = label },
                    )
                }
            }
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        row.displayName,
                        Modifier.weight(1f, fill = false),
                        fontWeight = if (visual == ChatListRowVisualState.UNREAD) FontWeight.Bold else null,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The mute and pin icons sit right after the name and shrink the space the
                    // name can take.
                    if (row.muted) Icon(Icons.Outlined.NotificationsOff, stringResource(R.string.chatlist_mute), Modifier.padding(start = 4.dp).size(14.dp))
                    if (row.pinned) Icon(Icons.Filled.PushPin, stringResource(R.string.chatlist_pinned), Modifier.padding(start = 4.dp).size(14.dp))
                    // This weighted spacer pushes the time to the end of the row.
                    Box(Modifier.weight(1f))
                    row.lastMessageTime?.let { Text(formatRowTime(it), style = MaterialTheme.typography.labelSmall) }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only a text preview is appended; a null last message leaves just the network
                    // and sender parts.
                    val preview = row.lastMessageText?.let(ChatListMessagePreview::Text)
                    Text(
                        buildString {
                            // With several networks and a channel message the line reads like "net
                            // · nick: text".
                            if (showNetwork) append(row.networkName).append(" · ")
                            // The sender is shown only for channels, when nicknames are wanted and
                            // a sender is known.
                            if (useNickname && row.type == BufferType.CHANNEL && row.lastMessageSender != null) append(row.lastMessageSender).append(": ")
                            if (preview is ChatListMessagePreview.Text) append(preview.value)
                        },
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                        color = colors.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A sync indicator other than NONE adds its label before the badges.
                    syncIndicatorLabel(syncIndicator)?.let { Text(stringResource(it), style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(start = 4.dp)) }
                    if (row.mentionCount > 0) {
                        Badge(Modifier.padding(start = 4.dp), containerColor = colors.error) { Text("@${row.mentionCount}") }
                    }
                    if (row.unreadCount > 0) {
                        Badge(Modifier.padding(start = 4.dp), containerColor = if (row.muted) colors.outline else colors.primary) {
                            // Counts above 999 show "999+"; otherwise an incomplete count gets a
                            // plus, so 12 incomplete shows "12+".
                            Text(if (row.unreadCount > 999) "999+" else "${row.unreadCount}${if (row.unreadCountIncomplete) "+" else ""}", Modifier.testTag("unread_${row.bufferId}"))
                        }
                    }
                }
            }
        }
        // The divider is inset so it starts past the avatar column.
        if (showDivider) HorizontalDivider(Modifier.padding(start = 72.dp))
    }
}

/**
 * Maps each sync indicator to its label resource, NONE to no label.
 */
private fun syncIndicatorLabel(indicator: ChatListSyncIndicator): Int? = when (indicator) {
    ChatListSyncIndicator.NONE -> null
    ChatListSyncIndicator.QUEUED -> R.string.chatlist_sync_queued
    ChatListSyncIndicator.WAITING -> R.string.chatlist_sync_waiting
    ChatListSyncIndicator.SYNCING -> R.string.chatlist_sync_syncing
    ChatListSyncIndicator.ERROR -> R.string.chatlist_sync_error
    ChatListSyncIndicator.UNAVAILABLE -> R.string.chatlist_sync_unavailable
}

/**
 * A time on today's date in the default time zone shows as a short time, any other day as a short
 * date, both in the default locale.
 */
private fun formatRowTime(time: Long): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = time }
    val sameDay = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    return (if (sameDay) DateFormat.getTimeInstance(DateFormat.SHORT) else DateFormat.getDateInstance(DateFormat.SHORT)).format(time)
}

/** A pending invitation with its join and ignore buttons; one being joined or already handled shows its state instead. */
@Composable
internal fun InvitationListItem(invitation: ChatListInvitation, onAccept: () -> Unit, onIgnore: () -> Unit, modifier: Modifier = Modifier) {
    // A failed invitation says so; otherwise the line shows who invited, or the network name when
    // there is no inviter.
    ListItem(
        headlineContent = { Text(invitation.channel) },
        overlineContent = { Text(stringResource(R.string.chatlist_invitation_title)) },
        supportingContent = {
            Text(
                when (invitation.state) {
                    InviteState.FAILED -> stringResource(R.string.chatlist_invitation_failed)
                    else -> invitation.inviter?.let { stringResource(R.string.chatlist_invitation_from, it) } ?: invitation.networkName
                },
            )
        },
        trailingContent = {
            when (invitation.state) {
                // Failed invitations keep the join button, so joining can be tried again.
                InviteState.PENDING, InviteState.FAILED -> Row {
                    TextButton(onClick = onAccept) { Text(stringResource(R.string.chatlist_invitation_join)) }
                    TextButton(onClick = onIgnore, content = ChatListScreenSingletons.invitationIgnoreText)
                }
                InviteState.JOINING -> Text(stringResource(R.string.chatlist_invitation_joining))
                InviteState.JOINED -> Text(stringResource(R.string.chatlist_invitation_joined))
                else -> Text(stringResource(R.string.chatlist_invitation_ignored))
            }
        },
        modifier = modifier,
    )
}

/** An inline folder header: icon, name, unread rollup and the expand toggle. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ChatFolderHeader(folder: PresentedFolder, onToggle: () -> Unit, onLongClick: (() -> Unit)?) {
    Row(
        Modifier.fillMaxWidth().combinedClickable(onClick = onToggle, onLongClick = onLongClick).padding(horizontal = 16.dp, vertical = 8.dp).testTag("folder_header_${folder.folder.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FolderIcon(FolderIconRef(folder.folder.iconKind, folder.folder.iconKey), Modifier.size(20.dp))
        Text(folder.folder.displayName, Modifier.weight(1f).padding(start = 12.dp), style = MaterialTheme.typography.titleSmall)
        // The folder's unread rollup gets a plus when any count in it is incomplete.
        if (folder.summary.unread > 0) Badge { Text("${folder.summary.unread}${if (folder.summary.unreadIncomplete) "+" else ""}") }
        Icon(
            if (folder.expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            stringResource(if (folder.expanded) R.string.folders_collapse else R.string.folders_expand),
        )
    }
}

/** The tabs mode: All, each folder, and optionally the archive and mentions, each with its unread count. */
@Composable
internal fun FolderTabStrip(
    tabs: List<FolderTab>,
    summary: Rollup,
    showAll: Boolean,
    archive: Rollup?,
    showMentions: Boolean,
    mentionCount: Int,
    archiveSelected: Boolean,
    selectedFolderId: Long?,
    onSelect: (Long?) -> Unit,
    onOpenArchive: () -> Unit,
    onOpenMentions: () -> Unit,
    mentionsExpanded: Boolean = false,
) {
    // Indexes follow the order All, folders, mentions, archive: with 3 folder tabs the second
    // folder is 2, mentions 4 and the archive 5. An unknown folder id gives -1 + 1, so All is
    // selected; the floor keeps the index from going negative.
    val index = when {
        mentionsExpanded -> tabs.size + 1
        archiveSelected -> tabs.size + 2
        selectedFolderId == null -> 0
        else -> tabs.indexOfFirst { it.folder.id == selectedFolderId } + 1
    }.coerceAtLeast(0)
    // A tab label gets its unread count appended only when it is above zero.
    fun label(name: String, rollup: Rollup) = if (rollup.unread > 0) "$name ${rollup.unread}" else name
    PrimaryScrollableTabRow(selectedTabIndex = index, edgePadding = 8.dp) {
        if (showAll) Tab(index == 0, onClick = { onSelect(null) }, text = { Text(label(stringResource(R.string.folders_all), summary)) })
        tabs.forEachIndexed { i, tab ->
            Tab(index == i + 1, onClick = { onSelect(tab.folder.id) }, text = { Text(label(tab.folder.displayName, tab.summary)) })
        }
        if (showMentions) {
            Tab(mentionsExpanded, onClick = onOpenMentions, text = { Text(if (mentionCount > 0) "${stringResource(R.string.mentions_title)} $mentionCount" else stringResource(R.string.mentions_title)) })
        }
        if (archive != null) Tab(archiveSelected, onClick = onOpenArchive, text = { Text(label(stringResource(R.string.chatlist_archive), archive)) })
    }
}

/** The mentions entry pinned above the chats. */
@Composable
internal fun MentionsPinnedRow(unreadCount: Int, expanded: Boolean, onOpen: () -> Unit) {
    // The badge shows only when there are unread mentions, and the arrow reflects whether the
    // entry is expanded.
    ListItem(
        headlineContent = { Text(stringResource(R.string.mentions_title)) },
        trailingContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (unreadCount > 0) Badge { Text("$unreadCount") }
                Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown, null)
            }
        },
        modifier = Modifier.clickable(onClick = onOpen),
    )
}

internal fun performArchiveThresholdHaptic(view: View) {
    // Plays the platform confirm haptic when the pull crosses its threshold.
    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
}

/** Animates the archive row's shown height to [targetExposurePx]; a new touch cancels it. */
internal fun settleArchivePull(
    geometry: ArchiveFolderPullGeometry,
    scope: CoroutineScope,
    archiveSettleJobState: MutableState<Job?>,
    archiveDisplayExposurePxState: MutableFloatState,
    archiveSettlingState: MutableState<Boolean>,
    targetExposurePx: Float,
) {
    // Any running settle is cancelled, and settling is set before launch so dispatches stop
    // writing the shown height.
    archiveSettleJobState.value?.cancel()
    archiveSettlingState.value = true
    archiveSettleJobState.value = scope.launch {
        try {
            // Animates from the current shown height to the target clamped to 0 through
            // maxExposurePx, writing each frame's value.
            animate(archiveDisplayExposurePxState.floatValue, targetExposurePx.coerceIn(0f, geometry.maxExposurePx)) { value, _ ->
                archiveDisplayExposurePxState.floatValue = value
            }
        } finally {
            // Runs on completion and on cancellation alike, so a new touch that cancels the settle
            // hands the height back to the reducer.
            archiveSettlingState.value = false
        }
    }
}

/** Archives or unarchives [roomIds] and offers to undo it; archiving shows where the chats went. */
internal fun setArchivedFromSwipe(
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    onSetArchived: (Collection<Long>, Boolean) -> Unit,
    archiveMode: MutableState<Boolean>,
    archiveRevealSignal: MutableState<Int>,
    archiveSwipeUndoJob: MutableState<Job?>,
    archivedSnackbarMessage: String,
    unarchivedSnackbarMessage: String,
    undoLabel: String,
    roomIds: Collection<Long>,
    archive: Boolean,
) {
    // The change is applied first, so undo only reverses it.
    onSetArchived(roomIds, archive)
    // Only an archive made from the main list signals a reveal, so the user sees where the chats
    // went.
    if (archive && !archiveMode.value) archiveRevealSignal.value += 1
    // A newer archive cancels the previous undo coroutine, which ends its pending snackbar.
    archiveSwipeUndoJob.value?.cancel()
    archiveSwipeUndoJob.value = scope.launch {
        // Any showing snackbar is dismissed so this one appears at once instead of waiting in the
        // queue.
        snackbarHostState.currentSnackbarData?.dismiss()
        val result = snackbarHostState.showSnackbar(if (archive) archivedSnackbarMessage else unarchivedSnackbarMessage, undoLabel, withDismissAction = false)
        // Undo reapplies the opposite direction to the same ids; a timeout or dismissal keeps the
        // change.
        if (result == SnackbarResult.ActionPerformed) onSetArchived(roomIds, !archive)
    }
}
