/*
 * Shows a bottom sheet for one nick with its WHOIS details and a row per action, plus two dialogs
 * that local flags switch on. Message and mention go straight to their callbacks. Invite and kick
 * first open an AlertDialog: invite lists the given channels, and kick collects a reason. Each
 * dialog clears its own flag before it calls back. The dialogs are composed after the sheet, not
 * inside it, and closing the sheet itself is left to onDismiss.
 */
package io.github.renvimex.motd.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.chat.ComposableSingletonsNickActionSheet as S

/** A tapped nick: who it is (from WHOIS), and message, mention, invite to another channel or kick with a reason. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NickActionSheet(
    sheet: NickSheet,
    canKick: Boolean,
    onDismiss: () -> Unit,
    onMessage: () -> Unit,
    onMention: () -> Unit,
    onKick: (String) -> Unit,
    channels: List<String>,
    onInvite: (String) -> Unit,
) {
    // These flags decide whether each dialog is composed at all; they are remembered state, so
    // they reset when the sheet leaves composition.
    var kicking by remember { mutableStateOf(false) }
    var inviting by remember { mutableStateOf(false) }
    // The reason outlives the kick dialog and is not cleared after onKick, so reopening the dialog
    // shows the last text typed.
    var reason by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            Text(sheet.nick, style = MaterialTheme.typography.titleLarge)
            // The detail lines appear only when WHOIS data is present; otherwise the sheet shows
            // just the nick. Each present item gets its own line: realname, then username and
            // hostmask joined by "@", then the account. For username "bob" with no hostmask the
            // middle line is just "bob"; with neither, the joined string is empty, ifEmpty turns
            // it into null, and listOfNotNull drops the line.
            sheet.user?.let { user ->
                listOfNotNull(user.realname, listOfNotNull(user.username, user.hostmask).joinToString("@").ifEmpty { null }, user.account?.let { "account: $it" })
                    .forEach { Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                // Away is only a flag here, so the line is a fixed string, not the away message.
                if (user.away) Text(stringResource(R.string.nick_sheet_away), style = MaterialTheme.typography.bodyMedium)
            }
        }
        // Message and mention call back without closing the sheet; the caller decides whether to
        // dismiss.
        ListItem(headlineContent = { Text(stringResource(R.string.nick_sheet_message)) }, modifier = Modifier.clickable(onClick = onMessage))
        ListItem(headlineContent = { Text(stringResource(R.string.nick_sheet_mention)) }, modifier = Modifier.clickable(onClick = onMention))
        // Invite is offered even with no channels to pick; the dialog then shows the
        // no-other-channels text and an empty list.
        ListItem(headlineContent = { Text(stringResource(R.string.nick_sheet_invite_to_channel)) }, modifier = Modifier.clickable { inviting = true })
        // Kick is only offered when the caller passes canKick.
        if (canKick) ListItem(headlineContent = { Text(stringResource(R.string.nick_sheet_kick)) }, modifier = Modifier.clickable { kicking = true })
        Spacer(Modifier.height(16.dp))
    }
    // The dialog is composed alongside the sheet, so it shows over it while the sheet stays open.
    if (inviting) {
        AlertDialog(
            onDismissRequest = { inviting = false },
            title = { Text(stringResource(R.string.irc_invite_user_title)) },
            text = {
                Column {
                    // The prompt switches on an empty list, so the dialog always explains why
                    // nothing can be tapped.
                    Text(stringResource(if (channels.isEmpty()) R.string.irc_invite_no_other_channels else R.string.irc_invite_tap_channel))
                    // A tap closes the dialog before onInvite, so each tap invites to exactly one
                    // channel.
                    channels.forEach { channel -> ListItem(headlineContent = { Text(channel) }, modifier = Modifier.clickable { inviting = false; onInvite(channel) }) }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { inviting = false }, content = S.lambda1378841506) },
        )
    }
    if (kicking) {
        // Confirm passes the reason as typed, including an empty one. Dismissing by the button or
        // outside the dialog closes it without calling onKick.
        AlertDialog(
            onDismissRequest = { kicking = false },
            title = { Text(stringResource(R.string.nick_sheet_kick_title)) },
            text = { OutlinedTextField(reason, { reason = it }, placeholder = S.lambda709206220) },
            confirmButton = { TextButton(onClick = { kicking = false; onKick(reason) }, content = S.lambda1090022116) },
            dismissButton = { TextButton(onClick = { kicking = false }, content = S.lambda1378841506) },
        )
    }
}
