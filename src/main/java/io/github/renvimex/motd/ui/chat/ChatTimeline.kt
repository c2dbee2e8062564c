/*
 * Holds the models and pure helpers behind the chat timeline, where index 0 is the newest row and
 * higher indices are older. AutoFollowTracker decides whether new arrivals should pull the list to
 * the bottom; scrollToNewest and saveCurrentScrollPosition both read and change it. When the paged
 * window changes, timelinePresentationPin keeps the viewport on the same rows. Reporting helpers
 * (furthest displayed, saved position, seam demand) do nothing until the initial position has
 * settled. The last group supports the composer: command hints, finding the nick token at the
 * cursor, ranking completions and splicing the chosen one in.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.data.db.RoomEntity
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.db.UserEntity
import io.github.renvimex.motd.data.history.TimelineSeam
import io.github.renvimex.motd.data.history.seamAbove
import io.github.renvimex.motd.data.visibility.MessageVisibilityPolicy
import io.github.renvimex.motd.diagnostics.AutoFollowTrace
import io.github.renvimex.motd.diagnostics.DiagnosticLogger
import io.github.renvimex.motd.irc.client.HistoryAvailability
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.irc.format.plainIrcText

/** The footer at the older end of the timeline. */
enum class ChatHistoryUiState { Hidden, Loading, ConfirmedStart, Unsupported, Retry, LoadOlder }

sealed interface ChatSubtitleModel {
    data class Text(val value: String) : ChatSubtitleModel
}

/** A message the chat jumps to (a notification, a reply, a mention). */
data class ChatPositionTarget(val eventId: Long, val index: Int)

/** A saved viewport: the row at the top of the screen and its pixel offset. */
data class ChatScrollPosition(val eventId: Long, val serverTime: Long, val offset: Int)

data class ChatState(val buffer: RoomEntity? = null)

data class NickSheet(val nick: String, val user: UserEntity? = null)

data class Completion(val text: String, val isCommand: Boolean)

data class NickToken(val start: Int, val end: Int, val text: String)

/**
 * itemId is null when the row at index is an unloaded placeholder.
 */
data class TimelineViewportAnchor(val index: Int, val offset: Int, val itemId: Long?)

data class TimelinePin(val index: Int, val offset: Int)

data class TimelineWindow(val ids: List<Long?>) {
    /**
     * Null both for indices outside the window and for placeholder slots.
     */
    fun idAt(index: Int): Long? = ids.getOrNull(index)
}

data class TimelineSeamState(
    val seams: List<TimelineSeam>,
    val primaryIds: Set<Long>,
    val enabled: Boolean,
    val secondaryIds: Set<Long>,
)

/** Whether the list keeps following new messages at the bottom. */
class AutoFollowTracker {
    /**
     * liveEntryId is set whenever a newer row arrived, even when shouldFollow is false.
     */
    data class Decision(val shouldFollow: Boolean, val liveEntryId: Long?)

    var following = true
        private set
    var presentedItemCount = 0
        private set
    /**
     * Sort id of the newest row last seen; while null, no change counts as an arrival.
     */
    private var newest: Long? = null

    fun reset(count: Int, atBottom: Boolean, newestSortId: Long?) {
        presentedItemCount = count
        following = atBottom
        newest = newestSortId
    }

    /**
     * Example: newest 10, new call with 12 while following gives Decision(true, 12); when not
     * following, Decision(false, 12); 12 to 12, or null on either side, gives Decision(false,
     * null).
     */
    fun onTimelineChangedWithEntry(count: Int, newestSortId: Long?): Decision {
        val arrived = newestSortId != null && newest != null && newestSortId > newest!!
        presentedItemCount = count
        newest = newestSortId
        return Decision(arrived && following, newestSortId.takeIf { arrived })
    }

    fun requestFollow() {
        following = true
    }

    fun onScrollStateChanged(scrollInProgress: Boolean, movedForward: Boolean, atBottom: Boolean) {
        // During a scroll, any forward move turns following off for the rest of that scroll; once
        // the scroll ends, following is reset from atBottom alone.
        following = if (scrollInProgress) following && !movedForward else atBottom
    }
}

internal fun Set<Long>.appendLiveEntryId(id: Long?): Set<Long> = if (id == null) this else this + id

/**
 * True only when the receiver is the id of row 0 and rows 0 and 1 are both system kinds; fewer
 * than two rows is always false.
 */
internal fun Long.extendsSystemRun(count: Int, peek: (Int) -> TimelineEventEntity?): Boolean {
    if (count < 2) return false
    val newest = peek(0)?.takeIf { it.id == this } ?: return false
    return newest.kind.isSystem && peek(1)?.kind?.isSystem == true
}

internal val TimelineEventEntity.eventType: String get() = kind.name.lowercase()

/**
 * Also counts as bottom when row 0 sits exactly at offset 0, even if atBottom is false.
 */
internal fun LazyListState.isAtPresentedBottom(atBottom: Boolean): Boolean =
    atBottom || (firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0)

internal fun ItemSnapshotList<TimelineEventEntity>.toTimelineWindow() = TimelineWindow(map { it?.id })

/** Where the row that was on top sits in the new window, found through its nearest neighbour that both windows hold. */
internal fun timelinePresentationPin(anchor: TimelineViewportAnchor, oldWindow: TimelineWindow, newWindow: TimelineWindow): TimelinePin? {
    // Searches outward from the anchor by distance d, trying the older neighbour (index - d)
    // before the newer one (index + d). indexOf makes the worst case quadratic in window size.
    // Returns null when the old window is empty or shares no id with the new one.
    for (d in 0 until oldWindow.ids.size) {
        for (i in listOf(anchor.index - d, anchor.index + d)) {
            val id = oldWindow.idAt(i) ?: continue
            val at = newWindow.ids.indexOf(id).takeIf { it >= 0 } ?: continue
            // Shifts by the neighbour's distance. Example: anchor 5 is gone, old row 4 is found at
            // new index 7, so the pin is 7 - (4 - 5) = 8, keeping the old pixel offset.
            return TimelinePin((at - (i - anchor.index)).coerceAtLeast(0), anchor.offset)
        }
    }
    return null
}

/**
 * old_size is null when there was no previous window.
 */
internal fun timelineGenerationFields(
    generation: Long,
    old: TimelineWindow?,
    new: TimelineWindow,
    before: TimelineViewportAnchor,
    after: TimelineViewportAnchor,
    initialPositionSettled: Boolean,
    isScrollInProgress: Boolean,
    following: Boolean,
): Map<String, Any?> = mapOf(
    "generation" to generation, "old_size" to old?.ids?.size, "new_size" to new.ids.size,
    "before_index" to before.index, "before_id" to before.itemId, "after_index" to after.index, "after_id" to after.itemId,
    "settled" to initialPositionSettled, "scrolling" to isScrollInProgress, "following" to following,
)

/**
 * Loaded rows take priority: a non-empty list is RowsAvailable even when pagination has ended, and
 * empty counts as final only once the append end is reached.
 */
internal fun initialPagingPage(itemCount: Int, appendState: LoadState): InitialPagingPage = when {
    itemCount > 0 -> InitialPagingPage.RowsAvailable
    appendState.endOfPaginationReached -> InitialPagingPage.TerminalEmpty
    else -> InitialPagingPage.Pending
}

/**
 * Keys are compared with Any equality, so only a Long key matches; an Int key of the same value
 * does not.
 */
internal fun materializedTargetVisibleIndex(visible: List<Pair<Any, Int>>, rowId: Long): Int? =
    visible.firstOrNull { it.first == rowId }?.second

/**
 * A disconnect alone is not unreachable while history is Ready.
 */
internal fun historyUnreachable(availability: HistoryAvailability, state: IrcClientState): Boolean =
    availability is HistoryAvailability.Unsupported || state is IrcClientState.Failed ||
        (state is IrcClientState.Disconnected && availability !is HistoryAvailability.Ready)

/**
 * Any one of the three conditions is enough.
 */
internal fun shouldLiftEntryVeil(initialPositionSettled: Boolean, entryUnresolved: Boolean, initialPagingApplied: Boolean) =
    initialPositionSettled || entryUnresolved || initialPagingApplied

/**
 * Indices in layout order, not sorted.
 */
private fun visibleRange(listState: LazyListState) = listState.layoutInfo.visibleItemsInfo.map { it.index }

internal fun TimelineEventEntity.anchor() = TimelineAnchor(serverTime, id, timelineOrder)

/** The newest row on screen is read: report it once the entry position has settled. */
internal fun recordFurthestDisplayed(
    listState: LazyListState,
    items: LazyPagingItems<TimelineEventEntity>,
    visibilityPolicy: MessageVisibilityPolicy,
    onFurthestDisplayedChanged: (TimelineAnchor) -> Unit,
    initialPositionSettled: MutableState<Boolean>,
) {
    // Before the entry position settles, no anchor is reported.
    if (!initialPositionSettled.value) return
    // Sorting ascending picks the smallest index, the newest row, that is in range, loaded and
    // shown by the policy; placeholders and hidden rows fall through to older ones.
    val newest = visibleRange(listState).sorted().firstNotNullOfOrNull { i ->
        i.takeIf { it < items.itemCount }?.let(items::peek)?.takeIf { visibilityPolicy.timeline(it) }
    } ?: return
    onFurthestDisplayedChanged(newest.anchor())
}

internal fun saveCurrentScrollPosition(
    listState: LazyListState,
    items: LazyPagingItems<TimelineEventEntity>,
    visibilityPolicy: MessageVisibilityPolicy,
    onClearScrollPosition: () -> Unit,
    onForgetScrollPosition: () -> Unit,
    traceBufferId: Long?,
    traceSessionId: Long?,
    onScrollPositionChanged: (ChatScrollPosition) -> Unit,
    initialPositionSettled: MutableState<Boolean>,
    autoFollow: AutoFollowTracker,
) {
    if (!initialPositionSettled.value) return
    val index = listState.firstVisibleItemIndex
    val outcome = when {
        // Following, or sitting exactly at row 0 offset 0, clears the saved position instead of
        // storing one.
        autoFollow.following || (index == 0 && listState.firstVisibleItemScrollOffset == 0) -> ScrollPositionOutcome.ParkAtBottom
        else -> index.coerceAtMost(items.itemCount - 1).takeIf { it >= 0 }?.let(items::peek)
            ?.takeIf(visibilityPolicy::timeline)?.let { ScrollPositionOutcome.Save(index, it) } ?: ScrollPositionOutcome.Forget
    }
    when (outcome) {
        ScrollPositionOutcome.ParkAtBottom -> onClearScrollPosition()
        ScrollPositionOutcome.Forget -> onForgetScrollPosition()
        is ScrollPositionOutcome.Save -> onScrollPositionChanged(ChatScrollPosition(outcome.row.id, outcome.row.serverTime, listState.firstVisibleItemScrollOffset))
    }
    AutoFollowTrace.event("scroll_position_saved", traceSessionId, traceBufferId) { mapOf("outcome" to outcome::class.simpleName) }
}

internal suspend fun scrollToNewest(
    traceBufferId: Long?,
    traceSessionId: Long?,
    autoFollow: AutoFollowTracker,
    listState: LazyListState,
    programmaticScrolls: MutableIntState,
    animate: Boolean,
    reason: String,
) {
    // The counter stays raised for the length of the scroll, and the finally block lowers it even
    // when the scroll is cancelled or throws.
    programmaticScrolls.intValue++
    try {
        // Following is set before scrolling, so during the scroll onScrollStateChanged keeps it on
        // unless a forward move is seen.
        autoFollow.requestFollow()
        if (animate) listState.animateScrollToItem(0) else listState.scrollToItem(0)
    } finally {
        programmaticScrolls.intValue--
    }
    // Traced only after a normal finish; a cancelled scroll rethrows before this line.
    AutoFollowTrace.event("scroll_to_newest", traceSessionId, traceBufferId) { mapOf("reason" to reason) }
}

internal fun reportDemand(
    onSeamPrefetchChanged: (TimelineAnchor, Int, Set<Long>) -> Unit,
    diagnostics: DiagnosticLogger,
    traceBufferId: Long?,
    items: LazyPagingItems<TimelineEventEntity>,
    timelineSeams: TimelineSeamState,
    initialPositionSettled: MutableState<Boolean>,
    source: String,
    firstIndex: Int,
    lastIndex: Int,
    rowAnchor: TimelineAnchor?,
    demandedSeams: Set<Long>,
) {
    // Nothing is reported until the position has settled and an anchor row is known.
    if (!initialPositionSettled.value || rowAnchor == null) return
    // Clamped to the last row; with no rows this passes -1.
    onSeamPrefetchChanged(rowAnchor, lastIndex.coerceAtMost(items.itemCount - 1), demandedSeams)
    diagnostics.record("chat_history", "seam_demand") {
        mapOf("buffer_id" to traceBufferId, "source" to source, "first" to firstIndex, "last" to lastIndex, "seams" to demandedSeams.size, "known" to timelineSeams.seams.size)
    }
}

/**
 * Rows beyond the last visible one that are also checked for seams.
 */
private const val SEAM_PREFETCH_ROWS = 25

/** Seams that sit above a row within the visible range and the prefetch band beyond its older end. */
internal fun seamsWithinPrefetch(
    firstVisibleIndex: Int,
    lastVisibleIndex: Int,
    itemCount: Int,
    peekItem: (Int) -> TimelineEventEntity?,
    seams: List<TimelineSeam>,
): Set<Long> {
    if (seams.isEmpty() || itemCount == 0) return emptySet()
    // Example: visible 0..10 with 20 rows gives last = min(35, 19) = 19; if the first index is
    // past last, the range is empty.
    val last = (lastVisibleIndex + SEAM_PREFETCH_ROWS).coerceAtMost(itemCount - 1)
    return (firstVisibleIndex.coerceAtLeast(0)..last).mapNotNullTo(mutableSetOf()) { i ->
        val row = peekItem(i) ?: return@mapNotNullTo null
        // Each row is paired with its older neighbour (i + 1), or null at the end; collecting into
        // a set merges duplicate gap ids.
        seamAbove(row, if (i + 1 < itemCount) peekItem(i + 1) else null, seams)?.gapId
    }
}

/**
 * Rows that are unloaded or have a null msgid are skipped; order follows the layout.
 */
internal fun visibleReactionMsgids(items: LazyPagingItems<TimelineEventEntity>, listState: LazyListState): List<String> =
    visibleRange(listState).mapNotNull { if (it < items.itemCount) items.peek(it)?.msgid else null }

private val COMMANDS = listOf("/away", "/back", "/invite", "/join", "/kick", "/me", "/mode", "/msg", "/nick", "/notice", "/part", "/query", "/quote", "/topic", "/whois")
private val CHANNEL_ONLY = setOf("/invite", "/kick", "/mode", "/part", "/topic")

/**
 * Removing CHANNEL_ONLY keeps the original order of the remaining commands.
 */
fun commandHintsFor(isChannel: Boolean): List<String> = if (isChannel) COMMANDS else COMMANDS - CHANNEL_ONLY

/** The word under the cursor; [NickToken.start] includes a leading `@`, [NickToken.text] does not. */
fun nickTokenAt(text: String, cursor: Int): NickToken? {
    // The cursor is clamped, then the scan runs back to the previous whitespace or the start of
    // the text.
    val end = cursor.coerceIn(0, text.length)
    var start = end
    while (start > 0 && !text[start - 1].isWhitespace()) start--
    val word = text.substring(start, end)
    // Null when the cursor is at the start or directly after whitespace.
    if (word.isEmpty()) return null
    // A lone "@" gives a token with empty text, not null; only one leading "@" is removed.
    return NickToken(start, end, word.removePrefix("@"))
}

/** Members whose nick starts with [prefix], recent speakers first (most recent first), then by name. */
fun rankNickCompletions(prefix: String, members: List<String>, recent: List<String>, normalize: (String) -> String): List<String> {
    val p = normalize(prefix)
    // associate keeps the last duplicate, so a nick listed twice takes its later index; a lower
    // index sorts first.
    val rank = recent.withIndex().associate { normalize(it.value) to it.index }
    return members.filter { normalize(it).startsWith(p) }
        .sortedWith(compareBy<String> { rank[normalize(it)] ?: Int.MAX_VALUE }.thenBy(normalize))
}

/** Puts [picked] in place of [token]; at the start of the line a nick is followed by `: `. */
fun applyCompletion(text: String, token: NickToken, picked: String): CompletionResult {
    // Example: "al" becomes "alice: ", while "hi al" becomes "hi alice " because text precedes the
    // token after IRC formatting is stripped.
    val suffix = if (text.substring(0, token.start).plainIrcText().isEmpty()) ": " else " "
    // One leading space of the rest is dropped so the added suffix does not double it.
    val rest = text.substring(token.end).let { if (it.startsWith(" ")) it.substring(1) else it }
    val head = text.substring(0, token.start) + picked + suffix
    // The second value is head's length, the position just after the inserted suffix.
    return CompletionResult(head + rest, head.length)
}
