package io.github.renvimex.motd.ui.chat

import androidx.paging.PagingData
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.visibility.MessageVisibilitySpec
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.service.ConnectionActivitySnapshot
import io.github.renvimex.motd.ui.components.ReplyPreviewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Upper bound in milliseconds (8 s) to wait for entry history readiness.
 */
const val ENTRY_HISTORY_READY_TIMEOUT_MS = 8_000L

private const val MAX_REPLY_PREVIEW_CACHE = 128
private const val MAX_REACTION_WINDOW_MSGIDS = 500
private const val CTCP_DELIMITER = "\u0001"

internal fun TimelineEventEntity.toReplyPreviewData(): ReplyPreviewData =
    ReplyPreviewData(
        sender = sender,
        text = text,
        ircFormattedText = ircFormattedText,
    )

/**
 * Actions are resent through the "/me" command so they go out as actions again, not plain text.
 */
internal fun resendText(kind: MessageKind, text: String): String =
    if (kind == MessageKind.ACTION) "/me $text" else text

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
 * Settled wins over unresolved when both flags are set; messageUnavailable only matters for
 * Unresolved.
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
 * Inverse of restoredEntryPositionState: flags are (settled, unresolved, messageUnavailable), so a
 * round trip returns the same state.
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
 * Even a consumed jump still needs resolving while the entry position is Pending.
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
        IrcClientState.Connecting,
        IrcClientState.Registering,
        -> false
        // A missing progress entry counts as not progressing; Disconnected only counts before
        // connecting once initialization is complete.
        IrcClientState.Disconnected -> activity.initializationComplete && activity.progressing[networkId] != true
        is IrcClientState.Failed -> activity.progressing[networkId] != true
        null -> activity.initializationComplete && activity.progressing[networkId] != true
    }

/**
 * flatMapLatest cancels the paging flow of the previous spec whenever a new spec arrives.
 */
internal fun repositoryMessagePages(
    source: (MessageVisibilitySpec) -> Flow<PagingData<TimelineEventEntity>>,
    specs: Flow<MessageVisibilitySpec>,
): Flow<PagingData<TimelineEventEntity>> =
    specs.flatMapLatest(source)
