/*
 * Shows a bottom sheet for forwarding one timeline message to another chat, and decides which
 * messages can be forwarded and how the forwarded text is quoted. The sheet keeps only its search
 * text; everything else comes from MessageForwardState, and every user action goes out through a
 * callback. With no destination set it shows a searchable list of targets. Once a destination is
 * set it shows a quoted preview, an include-sender toggle and the confirm button.
 * canForwardMessage and forwardMessageText both pass the message and sender through
 * cleanForwardText, so whether a message can be forwarded and what is sent are judged on the same
 * cleaned text.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.MessageKind
import io.github.renvimex.motd.data.db.TimelineEventEntity
import io.github.renvimex.motd.irc.format.containsIrcFormatting
import io.github.renvimex.motd.irc.format.plainIrcText
import io.github.renvimex.motd.ui.chatlist.ChatListRowItem
import io.github.renvimex.motd.ui.share.filterShareTargets
import io.github.renvimex.motd.ui.theme.SheetSystemBars

/**
 * Stateless apart from the search query: the caller must update state in response to the
 * callbacks, or the sheet will not change mode or show progress.
 */
@Composable
fun MessageForwardSheet(
    state: MessageForwardState,
    targets: List<ChatListRow>,
    onSelectDestination: (ChatListRow) -> Unit,
    onChangeDestination: () -> Unit,
    onIncludeSenderChanged: (Boolean) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The sheet-state lambda and onDismissRequest are created once, so they read sending through
    // this holder rather than capturing the value from the first composition.
    val sendingState = rememberUpdatedState(state.sending)
    // Swipe-to-hide is vetoed only while a send is in progress; every other sheet value change is
    // allowed.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { it != SheetValue.Hidden || !sendingState.value },
        )
    // Keyed on the source id, so forwarding a different message starts with an empty query.
    var searchText by remember(state.source.id) { mutableStateOf("") }
    // A non-null acceptance is a final state: the message was stored but not sent, and the sheet
    // offers only Close.
    val saved = state.acceptance != null
    // TARGET_UNAVAILABLE and SEND_REJECTED leave confirming enabled so the user can retry or pick
    // another chat. SOURCE_UNAVAILABLE and SEND_FAILED lock every control except Cancel/Close.
    val canConfirm =
        !state.sending &&
            !saved &&
            state.error != MessageForwardError.SOURCE_UNAVAILABLE &&
            state.error != MessageForwardError.SEND_FAILED
    // Order sets precedence. If acceptance is set and an error is also present, the saved notice
    // is shown and the error is hidden.
    val error =
        when {
            saved -> R.string.chat_forward_saved_not_sent
            state.error == MessageForwardError.SOURCE_UNAVAILABLE -> R.string.chat_forward_source_unavailable
            state.error == MessageForwardError.TARGET_UNAVAILABLE -> R.string.chat_forward_target_unavailable
            state.error == MessageForwardError.SEND_REJECTED -> R.string.chat_send_rejected
            state.error == MessageForwardError.SEND_FAILED -> R.string.chat_forward_send_failed
            else -> null
        }

    // Back-press or outside taps during a send are ignored, matching the swipe veto above and the
    // disabled Cancel button.
    ModalBottomSheet(
        onDismissRequest = { if (!sendingState.value) onDismiss() },
        modifier = Modifier.testTag("message_forward_sheet"),
        sheetState = sheetState,
    ) {
        SheetSystemBars()
        Column(
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                stringResource(R.string.chat_forward_title),
                style = MaterialTheme.typography.titleLarge,
            )
            if (error != null) {
                // A polite live region makes accessibility services announce a new error without
                // the user moving focus.
                Text(
                    stringResource(error),
                    Modifier
                        .testTag("message_forward_error")
                        .semantics { liveRegion = LiveRegionMode.Polite },
                    color = MaterialTheme.colorScheme.error,
                )
            }
            val destination = state.destination
            // The destination decides the mode: null shows target search, and non-null shows the
            // preview and confirmation.
            if (destination == null) {
                OutlinedTextField(
                    value = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("message_forward_search"),
                    enabled = canConfirm,
                    singleLine = true,
                    label = { Text(stringResource(R.string.chat_forward_search_label)) },
                )
                // Filtering reruns only when the target list or the query changes, not on every
                // recomposition.
                val visibleTargets =
                    remember(targets, searchText) {
                        filterShareTargets(targets, searchText)
                    }
                // When confirming is blocked, the list is replaced by an empty box of the same
                // weight, so targets can't be picked. The "empty" text appears only when the
                // filter matched nothing.
                if (visibleTargets.isEmpty() || !canConfirm) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (visibleTargets.isEmpty()) {
                            Text(stringResource(R.string.chat_forward_empty))
                        }
                    }
                } else {
                    LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                        // bufferId is the item key, so it must be unique within targets;
                        // LazyColumn rejects duplicate keys.
                        items(visibleTargets.size, key = { visibleTargets[it].bufferId }) { index ->
                            val target = visibleTargets[index]
                            ChatListRowItem(
                                target,
                                true,
                                { onSelectDestination(target) },
                                {},
                                Modifier.testTag("message_forward_target_${target.bufferId}"),
                            )
                        }
                    }
                }
            } else {
                Text(destination.displayName, style = MaterialTheme.typography.titleMedium)
                Text(
                    destination.networkName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelLarge,
                )
                // The weighted, scrollable box keeps a long preview from pushing the action
                // buttons off the sheet.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Rebuilt only when the source or the sender toggle changes.
                    val preview =
                        remember(state.source, state.includeSender) {
                            forwardMessageText(state.source, state.includeSender)
                        }
                    Text(
                        preview,
                        Modifier
                            .fillMaxWidth()
                            .testTag("message_forward_preview"),
                    )
                }
                // Once saved, the destination and sender choice are fixed, so their controls are
                // hidden.
                if (!saved) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .testTag("message_forward_include_sender")
                            .toggleable(
                                value = state.includeSender,
                                enabled = canConfirm,
                                role = Role.Checkbox,
                                onValueChange = onIncludeSenderChanged,
                            )
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null onCheckedChange leaves click handling to the Row's toggleable, so
                        // the row and the box act as one checkbox control.
                        Checkbox(
                            checked = state.includeSender,
                            onCheckedChange = null,
                            enabled = canConfirm,
                        )
                        Text(
                            stringResource(R.string.chat_forward_include_sender),
                            Modifier.padding(start = 8.dp),
                        )
                    }
                    TextButton(
                        onClick = onChangeDestination,
                        modifier = Modifier.testTag("message_forward_change_destination"),
                        enabled = canConfirm,
                    ) { Text(stringResource(R.string.chat_forward_change_destination)) }
                }
            }
            FlowRow(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.testTag("message_forward_cancel"),
                    enabled = !state.sending,
                ) {
                    // Shows "Close" when no forward can follow, e.g. after SOURCE_UNAVAILABLE
                    // while not sending. During a send it shows "Cancel" but stays disabled.
                    Text(stringResource(if (saved || (!canConfirm && !state.sending)) R.string.ai_text_close else R.string.action_cancel))
                }
                if (destination != null && !saved) {
                    Button(
                        onClick = onConfirm,
                        modifier = Modifier.testTag("message_forward_confirm"),
                        enabled = canConfirm,
                    ) {
                        // canConfirm is false while sending, so the spinner always appears on a
                        // disabled button.
                        if (state.sending) {
                            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                        } else {
                            Text(stringResource(R.string.chat_action_forward))
                        }
                    }
                }
            }
        }
    }
}

/**
 * True only in channel or query buffers, and only for PRIVMSG, NOTICE and ACTION. Both text and
 * sender must still be non-blank after cleaning, so a message made only of formatting codes or
 * control characters gives false.
 */
internal fun canForwardMessage(
    message: TimelineEventEntity,
    bufferType: BufferType,
): Boolean {
    if (bufferType != BufferType.CHANNEL && bufferType != BufferType.QUERY) return false
    return when (message.kind) {
        MessageKind.PRIVMSG, MessageKind.NOTICE, MessageKind.ACTION ->
            cleanForwardText(message.text).isNotBlank() &&
                cleanForwardText(message.sender, singleLine = true).isNotBlank()
        else -> false
    }
}

/**
 * Quotes every line of the cleaned body. Example: text "hi\r\nyo", sender "nick", includeSender
 * true gives "> nick: hi\n> nick: yo".
 */
internal fun forwardMessageText(
    message: TimelineEventEntity,
    includeSender: Boolean,
): String {
    val body = cleanForwardText(message.text)
    // The sender is cleaned in single-line mode, so a line break in it becomes a space and cannot
    // split the prefix.
    val prefix = if (includeSender) "> ${cleanForwardText(message.sender, true)}: " else "> "
    // The capacity covers only one prefix; the builder grows when the body has more lines.
    return buildString(body.length + prefix.length) {
        append(prefix)
        body.forEach { char ->
            append(char)
            // The prefix goes after each newline, so a body ending in a line break yields output
            // ending in a bare prefix.
            if (char == '\n') append(prefix)
        }
    }
}

// Strips IRC formatting and control characters; tabs become spaces, CR/LF/CRLF become one line break
// (or a space when singleLine).
private fun cleanForwardText(
    raw: String,
    singleLine: Boolean = false,
): String {
    // Formatting is stripped only when detected; otherwise the raw string goes on unchanged.
    val plain = if (raw.containsIrcFormatting()) raw.plainIrcText() else raw
    // Fast path: with no C0 control or DEL left, the text is returned as is and tabs, CRs and the
    // like need no handling.
    if (plain.none { it.code < 0x20 || it.code == 0x7F }) return plain
    return buildString(plain.length) {
        // A CR emits the break and a following LF is skipped because its predecessor is CR. So
        // "a\r\nb" becomes "a\nb", while "a\n\nb" keeps two breaks. Any other control character or
        // DEL is dropped.
        plain.forEachIndexed { index, char ->
            when (char) {
                '\t' -> append(' ')
                '\n' -> if (index == 0 || plain[index - 1] != '\r') append(if (singleLine) ' ' else '\n')
                '\r' -> append(if (singleLine) ' ' else '\n')
                else -> if (char >= ' ' && char != '\u007F') append(char)
            }
        }
    }
}
