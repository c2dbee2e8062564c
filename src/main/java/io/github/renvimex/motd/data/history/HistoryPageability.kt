/*
 * Decides whether, and from where, the next older-history page may be requested. olderPageability
 * returns End for an unrecoverable focused gap, for completed history, or for a page that neither
 * inserted rows nor moved its reference. Otherwise it pages from the focused gap's newer edge or
 * from the oldest of cursor, local row and gap floor, and it seeds latest when none of these is
 * known.
 */
package io.github.renvimex.motd.data.history

import io.github.renvimex.motd.data.db.HistoryGapEntity
import io.github.renvimex.motd.irc.client.ChatHistoryReference

internal const val NO_APPEND_PROGRESS = "no_append_progress"

internal fun olderPageability(
    focusedGap: HistoryGapEntity?, historyComplete: Boolean, cursorOldest: ChatHistoryReference?,
    oldestLocalRow: ChatHistoryReference?, progress: PageProgress?, gapFloor: ChatHistoryReference? = null,
): Pageability {
    if (focusedGap != null && !focusedGap.recoverable) {
        return Pageability.End(if (progress == null) "unrecoverable_focused_gap" else "exhausted_focused_gap")
    }
    if (historyComplete && focusedGap == null) return Pageability.End("history_complete")
    val reference = if (focusedGap != null) {
        ChatHistoryReference(msgid = focusedGap.newerMsgid, serverTime = focusedGap.newerServerTime)
    } else {
        // A cursor with neither msgid nor server time counts as absent, so it cannot hide the
        // local row.
        olderOf(olderOf(cursorOldest?.takeUnless { it.msgid == null && it.serverTime == null }, oldestLocalRow), gapFloor)
    }
    if (progress != null && progress.insertedCount == 0 && !reference.advancedFrom(progress.previous)) {
        return Pageability.End(NO_APPEND_PROGRESS)
    }
    return if (reference != null) Pageability.Page(reference, focusedGap?.id) else Pageability.SeedLatest
}

internal fun openGapFloor(gaps: List<HistoryGapEntity>): ChatHistoryReference? = gaps.minByOrNull { it.olderServerTime }
    ?.let { ChatHistoryReference(msgid = it.olderMsgid, serverTime = it.olderServerTime) }

internal fun olderOf(a: ChatHistoryReference?, b: ChatHistoryReference?): ChatHistoryReference? = when {
    a == null -> b
    b == null -> a
    // A reference without server time loses to one with it, so comparing (no time) with (time 5)
    // picks time 5.
    a.serverTime == null -> b
    b.serverTime == null -> a
    b.serverTime < a.serverTime -> b
    else -> a
}

internal fun ChatHistoryReference?.advancedFrom(previous: ChatHistoryReference?): Boolean = when {
    // Two nulls count as no advance, while null against non-null counts as one.
    this == null || previous == null -> this != previous
    serverTime != previous.serverTime -> true
    else -> msgid != null && msgid != previous.msgid
}
