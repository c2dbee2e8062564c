/*
 * Holds the pure data types and functions behind the chat list: views derived from ChatListState,
 * drawer rows, folder layouts and tabs, top bar mode, selection and swipe rules, the archive
 * folder pull and the network activity summary. The archive pull is a reducer: each event maps the
 * old state and the geometry to a new state, the pixels it consumed and the effects for the caller
 * to run. settle fixes the phase after drags and ticks. None of these functions does IO or holds
 * state of its own.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.annotation.StringRes
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.material3.SwipeToDismissBoxValue
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.InvitationEventRow
import io.github.renvimex.motd.data.db.InviteState
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.prefs.FolderDisplayMode
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.PresenceState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** What the chat list shows; built by [ChatListViewModel]. */
data class ChatListState(
    val rows: List<ChatListRow> = emptyList(),
    val stateByNetworkId: Map<Long, IrcClientState> = emptyMap(),
    val networks: List<NetworkEntity> = emptyList(),
    val isLoading: Boolean = true,
    val invitations: List<ChatListInvitation> = emptyList(),
    val folders: List<ChatFolderEntity> = emptyList(),
    val folderDisplayMode: FolderDisplayMode = FolderDisplayMode.INLINE,
    val showFolderChatsInAll: Boolean = true,
    val scopeNetworkId: Long? = null,
    val presence: Map<Long, PresenceState> = emptyMap(),
    val syncIndicators: Map<Long, ChatListSyncIndicator> = emptyMap(),
    val syncChrome: ChatListSyncChrome = ChatListSyncChrome.Hidden,
    val titleConnecting: Boolean = false,
    val feedEnabled: Boolean = false,
    val dickordEnabled: Boolean = false,
    val activity: NetworkActivityState = NetworkActivityState(),
) {
    /**
     * These are getters, so they filter again on every read. Visible and archived split the scoped
     * rows between them.
     */
    val scopedRows: List<ChatListRow> get() = rows.filter { scopeNetworkId == null || it.networkId == scopeNetworkId }
    val visibleRows: List<ChatListRow> get() = scopedRows.filterNot { it.archived }
    val archivedRows: List<ChatListRow> get() = scopedRows.filter { it.archived }
    /**
     * Counts only pending invitations, not accepted or declined ones.
     */
    val pendingInvitations: Int get() = invitations.count { it.state == InviteState.PENDING }
}

/** A channel invitation as the chat list shows it. */
data class ChatListInvitation(
    val messageId: Long,
    val networkId: Long,
    val networkName: String,
    val channel: String,
    val inviter: String?,
    val state: InviteState,
    val serverTime: Long,
)

/**
 * The channel comes from the row's text. A payload that fails to parse, is not a JSON object or
 * has no inviter gives a null inviter instead of an error.
 */
internal fun chatListInvitation(row: InvitationEventRow) = ChatListInvitation(
    row.messageId, row.networkId, row.networkName, row.text,
    runCatching { Json.parseToJsonElement(row.eventPayload).jsonObject["inviter"]?.jsonPrimitive?.content }.getOrNull(),
    row.inviteState, row.serverTime,
)

/** The fades every chat list item shares. */
internal object ChatListItemMotion {
    // Durations are in milliseconds, and fading in takes longer than fading out.
    val fadeInSpec: FiniteAnimationSpec<Float> = tween(180)
    val fadeOutSpec: FiniteAnimationSpec<Float> = tween(120)
}

/**
 * Asks for nicks starting with prefix on one network.
 */
data class NickSuggestionRequest(val networkId: Long, val prefix: String)

/**
 * A nick paired with the network it was found on.
 */
data class ScopedNickCandidate(val networkId: Long, val nick: String)

/**
 * The answer to a request, repeating its network and prefix.
 */
data class NickSuggestions(val networkId: Long, val prefix: String, val candidates: List<ScopedNickCandidate>)

/** One network of the server drawer; a bouncer's networks follow it at depth 1. */
data class DrawerRow(
    val appNetworkId: Long,
    val displayName: String,
    val role: NetworkRole,
    val depth: Int,
    val state: IrcClientState?,
    val nick: String?,
    val unreadCount: Int,
    val mentionCount: Int,
)

/** Networks in their saved order, each bouncer followed by its own networks, with their unread and mention sums. */
internal fun drawerRows(networks: List<NetworkEntity>, states: Map<Long, IrcClientState>, rows: List<ChatListRow>): List<DrawerRow> {
    /**
     * Saved ordering first, then the id, so equal orderings still sort the same way every time.
     */
    val sorted = networks.sortedWith(compareBy({ it.ordering }, { it.id }))
    /**
     * The ids present let a network whose parent is missing from the list count as a top-level
     * row.
     */
    val ids = sorted.mapTo(HashSet()) { it.id }
    /**
     * Builds one drawer row for a network at the given depth.
     */
    fun row(n: NetworkEntity, depth: Int): DrawerRow {
        // Muted chats are left out of the unread and mention sums.
        val own = rows.filter { it.networkId == n.id && !it.muted }
        val state = states[n.id]
        // The nick is shown only when the connection is Ready.
        return DrawerRow(n.id, n.name, n.role, depth, state, (state as? IrcClientState.Ready)?.nick, own.sumOf { it.unreadCount }, own.sumOf { it.mentionCount })
    }
    /**
     * Only top-level networks and their direct children appear, so a network whose parent is
     * itself a child is not listed.
     */
    return sorted.filter { it.parentId == null || it.parentId !in ids }.flatMap { root ->
        listOf(row(root, 0)) + sorted.filter { it.parentId == root.id }.map { row(it, 1) }
    }
}

/** Rows with the archive flags that the user just set, before the database reflects them. */
fun applyArchiveOverrides(rows: List<ChatListRow>, overrides: Map<Long, Boolean>): List<ChatListRow> =
    if (overrides.isEmpty()) rows else rows.map { row -> overrides[row.bufferId]?.let { row.copy(archived = it) } ?: row }

/**
 * Muted chats are left out. An incomplete flag is set when any counted chat has it. For example,
 * unread counts 3 and 2 plus a muted 5 sum to 5.
 */
internal fun summarizeFolder(rows: List<ChatListRow>): Rollup {
    val counted = rows.filterNot { it.muted }
    return Rollup(
        counted.sumOf { it.unreadCount },
        counted.sumOf { it.mentionCount },
        counted.any { it.unreadCountIncomplete },
        counted.any { it.mentionCountIncomplete },
    )
}

/**
 * Children are the chats to draw, which for a collapsed folder is only part of them; summary
 * always covers all of them.
 */
internal data class PresentedFolder(
    val folder: ChatFolderEntity,
    val expanded: Boolean,
    val children: List<ChatListRow>,
    val summary: Rollup,
)

/**
 * Ungrouped holds the chats drawn outside any folder.
 */
internal data class FolderPresentation(val folders: List<PresentedFolder>, val ungrouped: List<ChatListRow>)

/**
 * Folders in their order with the chats they hold, in list order; a collapsed folder still shows
 * its selected chats and the active one, so a selection never hides. Empty folders are left out.
 */
internal fun presentChatFolders(
    rows: List<ChatListRow>,
    folders: List<ChatFolderEntity>,
    selectedIds: Set<Long>,
    activeIds: Set<Long>,
): FolderPresentation {
    /**
     * Ids of the known folders; a chat pointing to a folder missing from the list is shown as
     * ungrouped rather than lost.
     */
    val known = folders.mapTo(HashSet()) { it.id }
    val presented = folders.sortedWith(compareBy({ it.ordering }, { it.id })).mapNotNull { folder ->
        val children = rows.filter { it.folderId == folder.id }
        // A folder with no chats is not presented.
        if (children.isEmpty()) return@mapNotNull null
        // A collapsed folder keeps only its selected and active chats, while its summary still
        // counts every child.
        val shown = if (folder.expanded) children else children.filter { it.bufferId in selectedIds || it.bufferId in activeIds }
        PresentedFolder(folder, folder.expanded, shown, summarizeFolder(children))
    }
    /**
     * Ungrouped keeps the rows' own order.
     */
    return FolderPresentation(presented, rows.filter { it.folderId == null || it.folderId !in known })
}

/**
 * A folder as a tab, with its chats and their totals.
 */
internal data class FolderTab(val folder: ChatFolderEntity, val children: List<ChatListRow>, val summary: Rollup)

/** One tab per folder, in folder order, each with its chats. */
internal fun presentFolderTabs(rows: List<ChatListRow>, folders: List<ChatFolderEntity>): List<FolderTab> =
    folders.sortedWith(compareBy({ it.ordering }, { it.id })).map { folder ->
        val children = rows.filter { it.folderId == folder.id }
        // Unlike presentChatFolders, tabs are kept for empty folders too.
        FolderTab(folder, children, summarizeFolder(children))
    }

/** The "All" tab: every chat, or only those in no folder. */
internal fun folderAllRows(rows: List<ChatListRow>, includeFolderChats: Boolean): List<ChatListRow> =
    if (includeFolderChats) rows else rows.filter { it.folderId == null }

/**
 * String resources for the removal confirmation.
 */
internal data class ChatRemovalCopy(@StringRes val title: Int, @StringRes val message: Int)

/** Leaving a channel parts it; the other chats are removed with their messages. */
internal fun chatRemovalCopy(type: BufferType): ChatRemovalCopy = when (type) {
    /**
     * Channels get their own message; every other buffer type shares the general one.
     */
    BufferType.CHANNEL -> ChatRemovalCopy(R.string.chatlist_delete_confirm_title, R.string.chatlist_delete_confirm_channel)
    else -> ChatRemovalCopy(R.string.chatlist_delete_confirm_title, R.string.chatlist_delete_confirm_message)
}

/**
 * Order is precedence: selection wins over invitations, then archive, then scope.
 */
internal fun chatListTopBarMode(selecting: Boolean, invitations: Boolean, archive: Boolean, scoped: Boolean): ChatListTopBarMode = when {
    selecting -> ChatListTopBarMode.SELECTION
    invitations -> ChatListTopBarMode.INVITATIONS
    archive -> ChatListTopBarMode.ARCHIVE
    scoped -> ChatListTopBarMode.SCOPED
    else -> ChatListTopBarMode.DEFAULT
}

/** A long press starts a selection; while one is open a tap toggles the chat instead of opening it; the last one out ends it. */
internal fun toggledSelection(selected: Set<Long>, bufferId: Long): Set<Long> =
    if (bufferId in selected) selected - bufferId else selected + bufferId

/**
 * A row archives once swiped 40% of its width; a 300 px swipe needs 120 px.
 */
internal fun archiveSwipePositionalThreshold(totalDistance: Float): Float = totalDistance * 0.4f

/** A haptic marks the swipe crossing into, or back out of, the archive position. */
internal fun shouldPerformArchiveSwipeHaptic(previous: SwipeToDismissBoxValue, current: SwipeToDismissBoxValue, enabled: Boolean): Boolean =
    enabled && previous != current && (current == SwipeToDismissBoxValue.EndToStart || previous == SwipeToDismissBoxValue.EndToStart)

/**
 * A revealed folder settles at a full row height; every other phase settles closed.
 */
internal fun archiveFolderPullSettleTarget(state: ArchiveFolderPullState, geometry: ArchiveFolderPullGeometry): Float =
    if (state.phase == ArchiveFolderPullPhase.REVEALED) geometry.rowPx else 0f

/** The pull that reveals the archive folder above the list. */
internal fun reduceArchiveFolderPull(
    state: ArchiveFolderPullState,
    event: ArchiveFolderPullEvent,
    geometry: ArchiveFolderPullGeometry,
): ArchiveFolderPullResult {
    // With invalid geometry every event is ignored and the state is returned unchanged, with no
    // effects.
    if (!geometry.isValid()) return ArchiveFolderPullResult(state)
    // The hidden state keeps gestureId, so ids keep increasing across resets.
    val hidden = ArchiveFolderPullState(gestureId = state.gestureId)
    return when (event) {
        is ArchiveFolderPullEvent.StartGesture -> ArchiveFolderPullResult(
            state.copy(gestureActive = true, gestureId = state.gestureId + 1, dwellStartedAtMs = null, hapticEmitted = false,
                gestureStartedRevealed = state.phase == ArchiveFolderPullPhase.REVEALED),
        )
        is ArchiveFolderPullEvent.DragDelta -> {
            // Drags from other sources or outside a gesture change nothing and consume nothing.
            if (event.source != ArchiveFolderPullSource.USER_INPUT || !state.gestureActive) return ArchiveFolderPullResult(state)
            val old = state.exposurePx
            val exposure = when {
                // A downward drag at the top moves 1:1 until the folder is a row tall, then the
                // rest is scaled by BeyondRowResistance. With rowPx 100, exposure 90 and a drag of
                // 30, 10 px move freely and 20 px are scaled.
                event.deltaY > 0f && event.listAtTop -> {
                    val free = (geometry.rowPx - old).coerceAtLeast(0f).coerceAtMost(event.deltaY)
                    old + free + (event.deltaY - free) * ArchiveFolderPull.BeyondRowResistance
                }
                // An upward drag closes the folder even when the list is not at the top; a
                // downward drag away from the top leaves it as it was.
                event.deltaY < 0f -> old + event.deltaY
                else -> old
            }.coerceIn(0f, geometry.maxExposurePx)
            // Nothing is consumed when the exposure did not change, so the list scrolls instead.
            // Otherwise the whole delta is consumed, even the part removed by resistance or
            // clamping.
            val consumed = if (exposure == old && event.deltaY > 0f && !event.listAtTop) 0f else if (exposure == old) 0f else event.deltaY
            // Each drag passes through settle, so arming can also happen during a drag.
            settle(state.copy(exposurePx = exposure), event.timestampMs, geometry, consumed)
        }
        is ArchiveFolderPullEvent.Tick -> settle(state, event.timestampMs, geometry, 0f)
        is ArchiveFolderPullEvent.Release, ArchiveFolderPullEvent.Cancel -> {
            // Release while armed reveals the folder. So does a release or cancel ending a gesture
            // that started revealed, while exposure stays at or above disarmPx. A cancel while
            // armed hides it.
            val reveal = state.phase == ArchiveFolderPullPhase.ARMED && event is ArchiveFolderPullEvent.Release ||
                state.gestureStartedRevealed && state.exposurePx >= geometry.disarmPx
            when {
                // Revealing snaps exposure to a full row; the shown announcement is made only when
                // the folder was not already revealed.
                reveal -> ArchiveFolderPullResult(
                    state.copy(phase = ArchiveFolderPullPhase.REVEALED, exposurePx = geometry.rowPx, gestureActive = false, dwellStartedAtMs = null),
                    effects = if (state.gestureStartedRevealed) emptyList() else listOf(ArchiveFolderPullEffect.AnnounceShown),
                )
                else -> ArchiveFolderPullResult(
                    hidden,
                    effects = if (state.gestureStartedRevealed) listOf(ArchiveFolderPullEffect.AnnounceHidden) else emptyList(),
                )
            }
        }
        // The accessibility action reveals the folder at once and announces it, even when it was
        // already revealed.
        ArchiveFolderPullEvent.RevealAccessibilityAction -> ArchiveFolderPullResult(
            state.copy(phase = ArchiveFolderPullPhase.REVEALED, exposurePx = geometry.rowPx, gestureActive = false),
            effects = listOf(ArchiveFolderPullEffect.AnnounceShown),
        )
        // Hidden is announced only when the folder was revealed before.
        ArchiveFolderPullEvent.RevealedRowHidden -> ArchiveFolderPullResult(
            hidden,
            effects = if (state.phase == ArchiveFolderPullPhase.REVEALED) listOf(ArchiveFolderPullEffect.AnnounceHidden) else emptyList(),
        )
        // Reset hides the folder without announcing it.
        ArchiveFolderPullEvent.Reset -> ArchiveFolderPullResult(hidden)
    }
}

/** Arms after the pull has held past the arm line for the dwell time; falling under the disarm line disarms. */
private fun settle(state: ArchiveFolderPullState, now: Long, geometry: ArchiveFolderPullGeometry, consumed: Float): ArchiveFolderPullResult {
    // While a gesture that started revealed is running the phase stays REVEALED, whatever the
    // exposure; Release or Cancel decide whether it hides.
    if (state.gestureStartedRevealed) {
        return ArchiveFolderPullResult(state.copy(phase = ArchiveFolderPullPhase.REVEALED), consumed)
    }
    // The dwell clock starts at the first event at or above dwellStartPx, keeps its start while
    // the pull stays there, and resets below it.
    val dwellStart = if (state.exposurePx >= geometry.dwellStartPx) state.dwellStartedAtMs ?: now else null
    val armed = state.phase == ArchiveFolderPullPhase.ARMED
    // Arming needs exposure at or above armPx and at least DwellMillis since the dwell began;
    // ticks let that time pass without drags. A dwell begun at 1000 arms at 1000 + DwellMillis.
    val arm = !armed && state.exposurePx >= geometry.armPx && dwellStart != null && now - dwellStart >= ArchiveFolderPull.DwellMillis
    val phase = when {
        // Once armed the pull stays armed until exposure falls under disarmPx, which can sit below
        // armPx.
        arm || armed && state.exposurePx >= geometry.disarmPx -> ArchiveFolderPullPhase.ARMED
        state.exposurePx > 0f -> ArchiveFolderPullPhase.PULLING
        else -> ArchiveFolderPullPhase.HIDDEN
    }
    // hapticEmitted is reset only by StartGesture or a hidden state, so the haptic fires at most
    // once per gesture.
    val haptic = arm && !state.hapticEmitted
    return ArchiveFolderPullResult(
        state.copy(phase = phase, dwellStartedAtMs = dwellStart, hapticEmitted = state.hapticEmitted || haptic),
        consumed,
        if (haptic) listOf(ArchiveFolderPullEffect.HapticThresholdActivated) else emptyList(),
    )
}

/** A problem the network activity sheet lists; higher severity first, then by episode. */
data class NetworkActivityIssue(
    val networkId: Long,
    val severity: Int,
    val episodeId: Long?,
    val message: String,
    val certificate: Boolean = false,
)

/** A chat whose history the sheet reports on. */
data class NetworkActivityChat(val bufferId: Long, val name: String, val indicator: ChatListSyncIndicator)

data class NetworkActivityState(
    val networks: List<NetworkActivityNetwork> = emptyList(),
    val issues: List<NetworkActivityIssue> = emptyList(),
)

/**
 * Larger numbers are more severe.
 */
internal const val SEVERITY_WARNING = 1
internal const val SEVERITY_ERROR = 2

/** Failed connections and certificates waiting for a decision become issues; every network lists its chats that are syncing. */
internal fun networkActivity(
    networks: List<NetworkEntity>,
    states: Map<Long, IrcClientState>,
    certificatePending: Set<Long>,
    rows: List<ChatListRow>,
    indicators: Map<Long, ChatListSyncIndicator>,
): NetworkActivityState {
    // Networks keep their saved order, and each lists only the chats whose indicator is not NONE.
    val items = networks.sortedWith(compareBy({ it.ordering }, { it.id })).map { n ->
        val history = rows.filter { it.networkId == n.id && (indicators[it.bufferId] ?: ChatListSyncIndicator.NONE) != ChatListSyncIndicator.NONE }
            .map { NetworkActivityChat(it.bufferId, it.displayName, indicators.getValue(it.bufferId)) }
        // Connection state is null for a network with no client state yet.
        NetworkActivityNetwork(n.id, n.name, states[n.id], history, n.id in certificatePending)
    }
    // Each network yields at most one issue. A pending certificate takes priority over a failed
    // connection, and its message is the network's name.
    val issues = items.mapNotNull { n ->
        val failed = n.connection as? IrcClientState.Failed
        when {
            n.certificatePending -> NetworkActivityIssue(n.id, SEVERITY_WARNING, null, n.name, certificate = true)
            // Fatal failures are errors and others warnings; the failure reason is the message.
            failed != null -> NetworkActivityIssue(n.id, if (failed.fatal) SEVERITY_ERROR else SEVERITY_WARNING, null, failed.reason)
            else -> null
        }
    }.sortedWith(EpisodeIdThenComparator(SeverityDescendingComparator()))
    // Networks come back in saved order, issues in the sorted order.
    return NetworkActivityState(items, issues)
}
