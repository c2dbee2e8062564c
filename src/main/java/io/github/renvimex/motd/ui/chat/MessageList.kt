/*
 * Draws a room's timeline as a reversed lazy list over paged events, so index 0, the newest event,
 * sits at the bottom. Each row is compared with its older neighbour at index i+1 to decide on a
 * history gap shelf, a day separator, the read-marker line and sender grouping. It then branches
 * on the event kind: deleted text, a live DCC transfer, a system pill, or a chat message in
 * compact or bubble layout, followed by its image, link preview and audio. A footer item at the
 * older end reflects a ChatHistoryUiState, which footerCandidate derives from paging state. The
 * private helpers below draw day labels, gaps, audio players, transcripts and waveforms.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.AssistChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineAnchor
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.data.history.TimelineSeam
import io.github.renvimex.motd.data.history.seamAbove
import io.github.renvimex.motd.data.prefs.LayoutDensity
import io.github.renvimex.motd.irc.proto.IrcIdentityRules
import io.github.renvimex.motd.ui.components.CompactMessageRow
import io.github.renvimex.motd.ui.components.HistoryGapState
import io.github.renvimex.motd.ui.components.MessageBubble
import io.github.renvimex.motd.ui.components.ReactionChip
import io.github.renvimex.motd.ui.components.ReplyPreviewData
import io.github.renvimex.motd.ui.components.SystemEventPill
import io.github.renvimex.motd.ui.components.rememberMentionColor
import io.github.renvimex.motd.ui.components.rememberMessageTimeFormatter
import io.github.renvimex.motd.ui.theme.LocalNickColors
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import io.github.renvimex.motd.ui.chat.ComposableSingletonsMessageList as S

private val CHAT_KINDS = setOf(MessageKind.PRIVMSG, MessageKind.NOTICE, MessageKind.ACTION)
/**
 * Anything outside the three chat kinds, except REDACTED, counts as a system event; this includes
 * DCC_TRANSFER. That is why the DCC branch in MessageList must come before the isSystem branch.
 */
internal val MessageKind.isSystem get() = this !in CHAT_KINDS && this != MessageKind.REDACTED

/**
 * Day key is year × 400 + day of year in the default time zone. Day of year never exceeds 366, so
 * day 366 of year Y (Y×400+366) stays below day 1 of year Y+1 (Y×400+401), and distinct days never
 * share a key.
 */
private fun dayOf(time: Long) = Calendar.getInstance().apply { timeInMillis = time }.let { it.get(Calendar.YEAR) * 400 + it.get(Calendar.DAY_OF_YEAR) }

/** The line a system event shows (joins, parts, nick changes, topics...). */
internal fun systemEventText(row: TimelineEventEntity): String = when (row.kind) {
    MessageKind.JOIN -> "${row.sender} joined"
    // A PART or QUIT reason is appended in parentheses only when it is not blank, so an empty
    // reason gives just "nick left".
    MessageKind.PART -> "${row.sender} left" + row.text.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()
    MessageKind.QUIT -> "${row.sender} quit" + row.text.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()
    // Unlike PART and QUIT, the text here is appended verbatim with no check for blankness.
    MessageKind.KICK -> "${row.sender} kicked ${row.text}"
    MessageKind.NICK -> "${row.sender} is now ${row.text}"
    MessageKind.TOPIC -> "${row.sender} set the topic: ${row.text}"
    MessageKind.MODE -> "${row.sender} set mode ${row.text}"
    else -> row.text
}

/** What the older end of the timeline shows: loading, a retry, the start of history or a button to load more. */
internal fun footerCandidate(append: LoadState, historyComplete: Boolean, unsupported: Boolean): ChatHistoryUiState = when {
    // Order matters: an append that is loading or has failed takes precedence over unsupported. If
    // paging reached its end, historyComplete picks ConfirmedStart; otherwise LoadOlder offers a
    // manual request. For example, end reached with historyComplete false and unsupported false
    // gives LoadOlder. Not at the end gives Hidden.
    append is LoadState.Loading -> ChatHistoryUiState.Loading
    append is LoadState.Error -> ChatHistoryUiState.Retry
    unsupported -> ChatHistoryUiState.Unsupported
    append.endOfPaginationReached && historyComplete -> ChatHistoryUiState.ConfirmedStart
    append.endOfPaginationReached -> ChatHistoryUiState.LoadOlder
    else -> ChatHistoryUiState.Hidden
}

/** The timeline, newest at the bottom: rows with day separators, the read-marker line and history seams. */
@Composable
internal fun MessageList(
    items: LazyPagingItems<TimelineEventEntity>,
    listState: LazyListState,
    density: LayoutDensity,
    readAnchor: TimelineAnchor?,
    seams: TimelineSeamState,
    footer: ChatHistoryUiState,
    reactions: Map<String, List<ReactionChip>>,
    knownNicks: Set<String>,
    identityRules: IrcIdentityRules,
    highlightId: Long?,
    replyPreview: (ReplyTarget) -> kotlinx.coroutines.flow.StateFlow<ReplyPreviewData>,
    onRetryGap: (Long) -> Unit,
    onLoadOlder: () -> Unit,
    onLongPress: (TimelineEventEntity) -> Unit,
    onReact: (TimelineEventEntity, String) -> Unit,
    onReplyClick: (ReplyTarget) -> Unit,
    onSenderClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    linkPreview: (String) -> kotlinx.coroutines.flow.StateFlow<io.github.renvimex.motd.ui.components.LinkPreviewRenderState>? = { null },
    onOpenLink: (String) -> Unit = {},
    networkId: Long? = null,
    onOpenImage: (String) -> Unit = {},
    audio: io.github.renvimex.motd.audio.AudioPlaybackState = io.github.renvimex.motd.audio.AudioPlaybackState(),
    audioOrigin: (TimelineEventEntity) -> io.github.renvimex.motd.audio.AudioPlaybackOrigin? = { null },
    onToggleAudio: (io.github.renvimex.motd.audio.AudioPlaybackRequest) -> Unit = {},
    transcripts: Map<String, VoiceTranscription> = emptyMap(),
    onTranscribe: ((io.github.renvimex.motd.audio.AudioPlaybackRequest, Boolean) -> Unit)? = null,
    audioDuration: (String) -> kotlinx.coroutines.flow.StateFlow<Long?>? = { null },
    dccTransfer: (Long) -> kotlinx.coroutines.flow.StateFlow<io.github.renvimex.motd.data.db.DccTransferEntity?>? = { null },
    onAcceptDcc: (io.github.renvimex.motd.data.db.DccTransferEntity) -> Unit = {},
    onRejectDcc: (io.github.renvimex.motd.data.db.DccTransferEntity) -> Unit = {},
) {
    val nickColors = LocalNickColors.current
    val mentionColor = rememberMentionColor(knownNicks, nickColors, identityRules)
    // Starts at 0 and is re-run by the effect below each time highlightId changes. Its value
    // scales the highlighted row's tint, at alpha 0.25 × pulse.
    val pulse = remember { Animatable(0f) }
    LaunchedEffect(highlightId) { if (highlightId != null) pulseHighlight(pulse) }
    val timeFormat = rememberMessageTimeFormatter()
    // With reverseLayout, item 0 is drawn at the bottom, and each item's Column still lays out
    // top-down. So anything emitted before the message (gap, day label, read marker) appears
    // between it and the older row above.
    LazyColumn(modifier.testTag("message_list"), state = listState, reverseLayout = true, contentPadding = PaddingValues(vertical = 8.dp)) {
        // Loaded rows are keyed by event id. Unloaded slots get distinct negative keys, -i-1: slot
        // 0 becomes -1 and slot 5 becomes -6. peek reads without triggering a page load.
        items(items.itemCount, key = { i -> items.peek(i)?.id ?: -i - 1L }) { i ->
            val row = items[i] ?: return@items Box(Modifier.height(40.dp))
            // The older neighbour is read with peek so that checking it does not trigger loading.
            // It is null at the list's end and for an unloaded slot, and both cases are treated as
            // a boundary below.
            val older = if (i + 1 < items.itemCount) items.peek(i + 1) else null
            Column(Modifier.background(if (row.id == highlightId) MaterialTheme.colorScheme.primary.copy(alpha = 0.25f * pulse.value) else Color.Transparent)) {
                seamAbove(row, older, seams.seams)?.let { GapShelf(it, seams, onRetryGap) }
                // A separator shows when the older row falls on another day or there is no older
                // row, so the oldest loaded row always gets one.
                if (older == null || dayOf(older.serverTime) != dayOf(row.serverTime)) DaySeparator(row.serverTime)
                // The marker goes above the first row past the read anchor whose older neighbour
                // is at or before the anchor, or has none; own messages are excluded. If the first
                // row past the anchor is one's own, no row gets the marker, because the next newer
                // row's neighbour is already past the anchor.
                if (readAnchor != null && !row.isSelf && TimelineAnchor(row.serverTime, row.id, row.timelineOrder) > readAnchor && (older == null || older.anchor() <= readAnchor)) {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp).testTag("read_marker"), verticalAlignment = Alignment.CenterVertically) {
                        HorizontalDivider(Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                        Text(stringResource(R.string.chat_new_messages), Modifier.padding(horizontal = 8.dp), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
                        HorizontalDivider(Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                    }
                }
                when {
                    row.kind == MessageKind.REDACTED -> Text(
                        "${row.sender}: message deleted", Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                        fontStyle = FontStyle.Italic, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
                    )
                    // The transfer is observed live by event id. If there is no flow or no entity
                    // yet, nothing is drawn. No onRemove is passed, so the timeline never offers
                    // Remove.
                    row.kind == MessageKind.DCC_TRANSFER -> dccTransfer(row.id)?.collectAsState()?.value?.let { DccTransferRow(it, { onAcceptDcc(it) }, { onRejectDcc(it) }) }
                    // The pill receives the event line, a count of 1 and a lambda that returns
                    // that same line as a single-element list.
                    row.kind.isSystem -> SystemEventPill(systemEventText(row), 1, { listOf(systemEventText(row)) }, row.id)
                    else -> {
                        // A reply target exists only when the row carries at least one of a reply
                        // msgid or a reply event id.
                        val target = ReplyTarget(row.replyToMsgid, row.replyToEventId).takeIf { it.msgid != null || it.eventId != null }
                        // While the preview's sender is still empty, no reply block is passed on.
                        val reply = target?.let { replyPreview(it).collectAsState().value }?.takeIf { it.sender.isNotEmpty() }
                        // Reactions are looked up by msgid, so rows without one never show chips.
                        val chips = row.msgid?.let { reactions[it] }.orEmpty()
                        val link = messageUrls(row.text).linkUrl
                        val image = messageUrls(row.text).imageUrl
                        val previewState = link?.let { linkPreview(it) }?.collectAsState()?.value
                        // Only the Available state yields a preview; Loading sets the separate
                        // flag below, and any other state leaves both unset.
                        val preview = (previewState as? io.github.renvimex.motd.ui.components.LinkPreviewRenderState.Available)?.preview
                        val previewLoading = previewState == io.github.renvimex.motd.ui.components.LinkPreviewRenderState.Loading
                        // Grouping applies when the older row has the same sender, is not a system
                        // row, and is under 300_000 ms (5 min) older. A reply 4 min later hides
                        // the sender and uses 1dp instead of 4dp vertical padding; only the bubble
                        // layout uses this.
                        val sameSender = older != null && older.sender == row.sender && !older.kind.isSystem && row.serverTime - older.serverTime < 300_000
                        // The compact row receives the image and link preview as parameters. The
                        // bubble path instead draws them as separate boxes below the bubble.
                        if (density == LayoutDensity.COMPACT) {
                            CompactMessageRow(
                                sender = row.sender, displaySender = row.sender, networkId = networkId, text = row.ircFormattedText ?: row.text,
                                formattedTime = timeFormat(row.serverTime), isSelf = row.isSelf, isBot = row.isBot, kind = row.kind,
                                nickColors = nickColors, hasMention = row.hasMention, failed = row.failed, pending = row.pendingLabel != null && !row.failed,
                                reply = reply, onReplyClick = target?.let { { onReplyClick(it) } }, reactions = chips, knownNicks = knownNicks,
                                identityRules = identityRules, onLongPress = { onLongPress(row) }, onReact = { onReact(row, it) },
                                onSenderClick = { onSenderClick(row.sender) }, linkPreview = preview, linkPreviewLoading = previewLoading,
                                linkPreviewResolved = preview != null, onLinkPreviewClick = { link?.let(onOpenLink) },
                                imageUrl = image, onImageClick = onOpenImage,
                            )
                        } else {
                            MessageBubble(
                                sender = row.sender, text = row.ircFormattedText ?: row.text, serverTime = row.serverTime, isOwn = row.isSelf, kind = row.kind,
                                links = true, replyTo = reply, modifier = Modifier.padding(horizontal = 8.dp, vertical = if (sameSender) 1.dp else 4.dp),
                                showSender = !sameSender, pending = row.pendingLabel != null && !row.failed, failed = row.failed, hasMention = row.hasMention,
                                mentionColor = mentionColor, reactions = chips, onReact = { onReact(row, it) }, onReplyClick = target?.let { { onReplyClick(it) } },
                                onSenderClick = { onSenderClick(row.sender) }, onLongPress = { onLongPress(row) },
                            )
                            // The image box is aligned to the end for own messages and to the
                            // start for others, matching the bubble side, and capped at 280×200dp
                            // with a 4:3 ratio.
                            if (image != null) Box(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), contentAlignment = if (row.isSelf) Alignment.CenterEnd else Alignment.CenterStart) {
                                io.github.renvimex.motd.ui.components.InlineMediaPreview(
                                    image, networkId, Modifier.widthIn(max = 280.dp).heightIn(max = 200.dp).aspectRatio(4f / 3f).clip(RoundedCornerShape(8.dp)), onOpenImage, { onLongPress(row) },
                                )
                            }
                            if (link != null && io.github.renvimex.motd.ui.components.shouldShowLinkPreview(preview, previewLoading, preview != null)) {
                                Box(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), contentAlignment = if (row.isSelf) Alignment.CenterEnd else Alignment.CenterStart) {
                                    io.github.renvimex.motd.ui.components.LinkPreviewCard(preview, previewLoading, { onOpenLink(link) }, null)
                                }
                            }
                        }
                        // Audio players are drawn in both layouts, one per audio attachment found
                        // in the text. Each request carries the attachment and the row's playback
                        // origin.
                        messageUrls(row.text).audio.forEach { attachment ->
                            val request = io.github.renvimex.motd.audio.AudioPlaybackRequest(attachment, audioOrigin(row))
                            // When onTranscribe is null, no transcript controls appear. Otherwise
                            // it is wrapped so the player only supplies the again flag.
                            InlineAudio(attachment, audio, audioDuration(attachment.url)?.collectAsState()?.value, row.isSelf, transcripts[attachment.playbackId], onTranscribe?.let { t -> { again: Boolean -> t(request, again) } }) { onToggleAudio(request) }
                        }
                    }
                }
            }
        }
        // Emitted after all rows, so with reverseLayout it sits at the top, the older end of
        // history.
        item(key = "footer") {
            Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                when (footer) {
                    ChatHistoryUiState.Loading -> LinearProgressIndicator(Modifier.fillMaxWidth(0.5f))
                    // Retry and LoadOlder both call onLoadOlder; only their button content
                    // differs.
                    ChatHistoryUiState.Retry -> TextButton(onClick = onLoadOlder, content = S.lambda1167688527)
                    ChatHistoryUiState.LoadOlder -> TextButton(onClick = onLoadOlder, content = S.lambdaNeg1455049537)
                    ChatHistoryUiState.ConfirmedStart -> Text(stringResource(R.string.chat_history_start), style = MaterialTheme.typography.labelMedium)
                    ChatHistoryUiState.Unsupported -> Text(stringResource(R.string.chat_history_footer_unsupported), style = MaterialTheme.typography.labelMedium)
                    ChatHistoryUiState.Hidden -> Unit
                }
            }
        }
    }
}

@Composable
private fun DaySeparator(time: Long) {
    val today = dayOf(System.currentTimeMillis())
    val label = when (dayOf(time)) {
        today -> stringResource(R.string.chat_day_today)
        // Subtracting 86_400_000 ms from now gives yesterday's day key. Any other day is formatted
        // as a medium date in the default locale.
        dayOf(System.currentTimeMillis() - 86_400_000) -> stringResource(R.string.chat_day_yesterday)
        else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))
    }
    Box(Modifier.fillMaxWidth().padding(vertical = 6.dp).testTag("day_separator"), contentAlignment = Alignment.Center) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** A hole in the stored history above a row: it fills as it scrolls into view; a failed fill shows the retry pill. */
@Composable
private fun GapShelf(seam: TimelineSeam, seams: TimelineSeamState, onRetry: (Long) -> Unit) {
    // The checks run in order: an id in primaryIds shows Loading even if it is also in
    // secondaryIds. After that comes Failed, then Unrecoverable for a seam that cannot be
    // recovered, and otherwise Idle.
    val state = RowSeam(
        seam.gapId,
        when {
            seam.gapId in seams.primaryIds -> HistoryGapState.Loading
            seam.gapId in seams.secondaryIds -> HistoryGapState.Failed
            !seam.recoverable -> HistoryGapState.Unrecoverable
            else -> HistoryGapState.Idle
        },
    )
    Row(Modifier.fillMaxWidth().padding(8.dp).testTag("history_gap"), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        when (state.state) {
            HistoryGapState.Loading -> Text(stringResource(R.string.chat_history_gap_loading), style = MaterialTheme.typography.labelMedium)
            // Failed and Idle both send the gap id through onRetry. Loading and Unrecoverable show
            // text only.
            HistoryGapState.Failed -> AssistChip(onClick = { onRetry(state.gapId) }, label = { Text(stringResource(R.string.chat_retry)) })
            HistoryGapState.Unrecoverable -> Text(stringResource(R.string.chat_history_gap_unavailable), style = MaterialTheme.typography.labelMedium)
            // Idle uses the same button content as the footer's LoadOlder case.
            HistoryGapState.Idle -> TextButton(onClick = { onRetry(state.gapId) }, content = S.lambdaNeg1455049537)
        }
    }
}

/** A voice message or audio link under its message: play/pause, progress and time. */
@Composable
private fun InlineAudio(
    attachment: io.github.renvimex.motd.audio.AudioAttachment, state: io.github.renvimex.motd.audio.AudioPlaybackState, durationMs: Long?, isSelf: Boolean,
    transcript: VoiceTranscription?, onTranscribe: ((Boolean) -> Unit)?, onToggle: () -> Unit,
) {
    // Only the attachment whose playbackId matches the shared state's activeId shows live playback
    // state. Every other player shows as idle.
    val active = state.activeId == attachment.playbackId
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start) {
        Row(Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(20.dp)).background(MaterialTheme.colorScheme.surfaceVariant).padding(end = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            androidx.compose.material3.IconButton(onClick = onToggle) {
                if (active && state.isLoading) androidx.compose.material3.CircularProgressIndicator(Modifier.height(20.dp).aspectRatio(1f), strokeWidth = 2.dp)
                else androidx.compose.material3.Icon(
                    if (active && state.isPlaying) androidx.compose.material.icons.Icons.Filled.Pause else androidx.compose.material.icons.Icons.Filled.PlayArrow,
                    if (active && state.isPlaying) "Pause voice message" else "Play voice message",
                )
            }
            // A waveform is drawn only for the active attachment with non-empty peaks, which also
            // keeps Waveform from dividing by zero. Otherwise a linear bar is used, fixed at 0
            // when inactive.
            val waveform = state.waveform.takeIf { active }
            if (waveform.isNullOrEmpty()) LinearProgressIndicator({ if (active) state.progress ?: 0f else 0f }, Modifier.weight(1f))
            else Waveform(waveform, state.progress ?: 0f, Modifier.weight(1f).height(24.dp).testTag("audio_waveform"))
            // Shows elapsed time while playing, the state's duration while the active attachment
            // is paused, and otherwise the separately loaded duration, or 0. 83_000 ms gives
            // 83_000/60_000 = 1 and 83_000/1000 % 60 = 23, shown as "1:23".
            val ms = if (active) (if (state.isPlaying) state.progressMs else state.durationMs) else durationMs ?: 0L
            // With no known duration on an inactive player, a plain label replaces the time.
            Text(if (active || durationMs != null) "%d:%02d".format(ms / 60_000, ms / 1000 % 60) else if (attachment.encrypted) "Voice message" else "Audio", Modifier.padding(start = 8.dp), style = MaterialTheme.typography.labelMedium)
        }
        if (active && state.errorMessage != null) Text(state.errorMessage, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
        // The "http:" check is case-insensitive and does not match "https:", so only plain HTTP
        // links ask before transcribing.
        if (onTranscribe != null) VoiceTranscript(transcript, attachment.url.startsWith("http:", ignoreCase = true), onTranscribe)
    }
}

/** Under a voice message: Transcribe (an unencrypted link asks first), its stage, then the text (or why not) with Transcribe again. */
@Composable
private fun VoiceTranscript(transcript: VoiceTranscription?, plainHttp: Boolean, onTranscribe: (Boolean) -> Unit) {
    val small = MaterialTheme.typography.labelSmall
    // Null means no dialog is shown. Otherwise it holds the again flag, which is forwarded to
    // onTranscribe only if the user confirms.
    var asking by remember { mutableStateOf<Boolean?>(null) }
    val start: (Boolean) -> Unit = { again -> if (plainHttp) { asking = again } else { onTranscribe(again) } }
    asking?.let { again ->
        androidx.compose.material3.AlertDialog(
            onDismissRequest = { asking = null },
            title = { Text(stringResource(R.string.voice_transcription_http_title)) },
            text = { Text(stringResource(R.string.voice_transcription_http_message)) },
            confirmButton = { TextButton(onClick = { asking = null; onTranscribe(again) }) { Text(stringResource(R.string.voice_transcription_http_confirm)) } },
            dismissButton = { TextButton(onClick = { asking = null }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
    // Null offers the first Transcribe. Preparing and Running show their stage only; Done and
    // Failed show a result plus Transcribe again.
    when (transcript) {
        null -> TextButton(onClick = { start(false) }) { Text(stringResource(R.string.voice_transcription_start)) }
        VoiceTranscription.Preparing -> Text(stringResource(R.string.voice_transcription_preparing), style = small)
        VoiceTranscription.Running -> Text(stringResource(R.string.voice_transcription_running), style = small)
        is VoiceTranscription.Done, is VoiceTranscription.Failed -> Column(Modifier.widthIn(max = 280.dp)) {
            if (transcript is VoiceTranscription.Done) {
                Text(stringResource(if (transcript.cached) R.string.voice_transcription_cached else R.string.voice_transcription_title), style = small)
                // A blank transcript shows the no-speech message instead of empty text.
                Text(transcript.text.ifBlank { stringResource(R.string.voice_transcription_no_speech) }, style = MaterialTheme.typography.bodyMedium)
            } else if (transcript is VoiceTranscription.Failed) {
                // A specific detail, when present, replaces the generic failure message resource.
                Text(transcript.detail ?: stringResource(transcript.message), color = MaterialTheme.colorScheme.error, style = small)
            }
            // Passes again = true, which reaches onTranscribe as the request to transcribe once
            // more, after the HTTP prompt if needed.
            TextButton(onClick = { start(true) }) { Text(stringResource(R.string.voice_transcription_again)) }
        }
    }
}

/** One bar a peak; the played part in the primary colour. */
@Composable
private fun Waveform(peaks: List<Float>, progress: Float, modifier: Modifier) {
    val played = MaterialTheme.colorScheme.primary
    val rest = MaterialTheme.colorScheme.outline
    androidx.compose.foundation.Canvas(modifier) {
        // Each peak gets an equal horizontal slot. The caller only draws this with a non-empty
        // list, so the count is never zero.
        val step = size.width / peaks.size
        peaks.forEachIndexed { i, peak ->
            val h = maxOf(2.dp.toPx(), peak * size.height)
            // A bar counts as played when its centre fraction (i + 0.5) / n is at or below
            // progress. With 10 peaks at 0.5, bars 0–4 (centres 0.05–0.45) are played and bar 5
            // (centre 0.55) is not. Each bar fills the middle 60% of its slot, centred vertically.
            drawRect(if ((i + 0.5f) / peaks.size <= progress) played else rest, androidx.compose.ui.geometry.Offset(i * step + step * 0.2f, (size.height - h) / 2), androidx.compose.ui.geometry.Size(step * 0.6f, h))
        }
    }
}
