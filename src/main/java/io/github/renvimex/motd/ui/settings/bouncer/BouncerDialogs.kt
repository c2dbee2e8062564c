/*
 * Holds the bouncer screen's form dialogs, each built on FormDialog and DialogField, with field
 * text kept in rememberSaveable state so it survives recreation. NetworkDialog gathers a
 * BouncerNetworkDraft for create or update, and SaslDialog gathers a user and password.
 * AdminDialogHost turns its fields into argument lists for callbacks.onRun, or a user name for
 * onDeleteUser. The dialogs only collect input; running the commands is left to the callbacks they
 * are given.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.settings.addnetwork.AddNetworkPreset

/** Creates a bouncer network, or edits [row]; blank fields stay as they are. */
@Composable
internal fun NetworkDialog(row: BouncerNetRow?, onDismiss: () -> Unit, onSave: (BouncerNetworkDraft) -> Unit) {
    // Only the name is prefilled from row. Address and every other field start empty, even when
    // editing an existing network.
    var name by rememberSaveable { mutableStateOf(row?.name.orEmpty()) }
    var address by rememberSaveable { mutableStateOf("") }
    var nick by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var commands by rememberSaveable { mutableStateOf("") }
    var saslPassword by rememberSaveable { mutableStateOf("") }
    FormDialog(
        title = { Text(stringResource(if (row == null) R.string.bouncer_network_create_title else R.string.bouncer_network_update_title)) },
        confirm = rowSlot(DialogSlots.`lambda$1505144451`),
        cancel = rowSlot(DialogSlots.`lambda$_858697211`),
        onConfirm = { onSave(BouncerNetworkDraft(name, address, nick, password, commands, saslPassword)) },
        onDismiss = onDismiss,
        confirmEnabled = row != null || address.isNotBlank(),
    ) {
        Text(stringResource(if (row == null) R.string.bouncer_network_create_help else R.string.bouncer_network_update_help), style = MaterialTheme.typography.bodySmall)
        slot(DialogSlots.`lambda$1792715891`)()
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AddNetworkPreset.entries.filter { it.host.isNotEmpty() }.forEach { preset ->
                val addr = "${if (preset.tls) "ircs" else "irc+insecure"}://${preset.host}:${preset.port}"
                // A chip is selected only while the address field equals its text exactly. Tapping
                // it fills the address and, if the name is still blank, uses the preset's host as
                // the name.
                FilterChip(address == addr, { address = addr; if (name.isBlank()) name = preset.host }, { Text(addr) })
            }
        }
        DialogField(name, { name = it }, { Text(stringResource(R.string.bouncer_field_name)) })
        DialogField(address, { address = it }, { Text(stringResource(R.string.bouncer_field_address)) })
        DialogField(nick, { nick = it }, { Text(stringResource(R.string.bouncer_field_nick)) })
        DialogField(password, { password = it }, slot(DialogSlots.`lambda$_592051966`), secret = true)
        // Commands is the only field that allows several lines.
        DialogField(commands, { commands = it }, slot(DialogSlots.`lambda$665675961`), supporting = slot(DialogSlots.`lambda$1875243526`), singleLine = false)
        DialogField(saslPassword, { saslPassword = it }, slot(DialogSlots.`lambda$_1410733157`), secret = true)
    }
}

/** SASL PLAIN credentials the bouncer uses upstream. */
@Composable
internal fun SaslDialog(onDismiss: () -> Unit, onSave: (String, String) -> Unit) {
    var user by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    FormDialog(
        title = { Text(stringResource(R.string.bouncer_sasl_set_title)) },
        confirm = { Text(stringResource(R.string.action_save)) },
        cancel = rowSlot(DialogSlots.`lambda$_716168596`),
        onConfirm = { onSave(user.trim(), password) },
        onDismiss = onDismiss,
        confirmEnabled = user.isNotBlank() && password.isNotEmpty(),
    ) {
        DialogField(user, { user = it }, { Text(stringResource(R.string.bouncer_username)) })
        DialogField(password, { password = it }, { Text(stringResource(R.string.bouncer_password)) }, secret = true)
    }
}

/** The admin panel's dialogs: create, update, delete or run as a user, and the server notice. */
@Composable
internal fun AdminDialogHost(dialog: AdminDialog, callbacks: BouncerControlCallbacks, onDismiss: () -> Unit) {
    var user by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var text by rememberSaveable { mutableStateOf("") }
    var admin by rememberSaveable { mutableStateOf(false) }
    // Shared by the update, delete and run dialogs, so they all edit the same user state.
    val userField: @Composable () -> Unit = {
        DialogField(user, { user = it }, slot(DialogSlots.`lambda$_595917419`), supporting = { Text(stringResource(R.string.bouncer_user_target_help)) })
    }
    // All branches read the same four state holders, so text typed in one dialog is still there
    // when another opens while this host stays composed.
    when (dialog) {
        AdminDialog.CREATE_USER -> FormDialog(
            slot(DialogSlots.`lambda$_437590031`), rowSlot(DialogSlots.`lambda$1923382762`), rowSlot(DialogSlots.`lambda$1767402220`),
            { callbacks.onRun(listOf("user", "create", "-username", user.trim(), "-password", password, "-admin", admin.toString()), false) },
            onDismiss, user.isNotBlank() && password.isNotEmpty(),
        ) {
            DialogField(user, { user = it }, { Text(stringResource(R.string.bouncer_username)) })
            DialogField(password, { password = it }, slot(DialogSlots.`lambda$1190227202`), secret = true)
            Row {
                Text(stringResource(R.string.bouncer_user_admin), Modifier.weight(1f))
                Switch(admin, { admin = it })
            }
        }
        AdminDialog.UPDATE_USER -> FormDialog(
            slot(DialogSlots.`lambda$2124639169`), rowSlot(DialogSlots.`lambda$365823144`), rowSlot(DialogSlots.`lambda$1346777958`),
            {
                // Keeps only the flags with non-empty values and flattens each pair, so an empty
                // password with text "5" gives -max-networks 5. The limit is trimmed; the password
                // is not.
                val flags = listOf("-password" to password, "-max-networks" to text.trim()).filter { it.second.isNotEmpty() }.flatMap { it.toList() }
                // A blank user is left out of the list entirely, giving for example user update
                // -password p with no name.
                callbacks.onRun(listOf("user", "update") + listOfNotNull(user.trim().ifEmpty { null }) + flags, false)
            },
            onDismiss,
        ) {
            userField()
            DialogField(password, { password = it }, slot(DialogSlots.`lambda$_204340592`), secret = true, supporting = { Text(stringResource(R.string.bouncer_keep_unchanged)) })
            // Non-digits are dropped as they are typed, so this field holds only digits or
            // nothing.
            DialogField(text, { text = it.filter(Char::isDigit) }, slot(DialogSlots.`lambda$991440316`), supporting = { Text(stringResource(R.string.bouncer_keep_unchanged)) })
        }
        AdminDialog.DELETE_USER -> FormDialog(
            slot(DialogSlots.`lambda$_1638305485`), rowSlot(DialogSlots.`lambda$138129114`), rowSlot(DialogSlots.`lambda$_1185049832`),
            { callbacks.onDeleteUser(user.trim()) }, onDismiss, user.isNotBlank() && text.trim() == user.trim(),
        ) {
            Text(stringResource(R.string.bouncer_user_delete_help), style = MaterialTheme.typography.bodySmall)
            userField()
            DialogField(text, { text = it }, slot(DialogSlots.`lambda$44068546`))
        }
        AdminDialog.RUN_AS_USER, AdminDialog.SERVER_NOTICE -> {
            val notice = dialog == AdminDialog.SERVER_NOTICE
            FormDialog(
                { Text(stringResource(if (notice) R.string.bouncer_server_notice_title else R.string.bouncer_user_run_title)) },
                rowSlot(DialogSlots.`lambda$_700628611`), rowSlot(DialogSlots.`lambda$1628351931`),
                {
                    // The text is split on single spaces, so "a  b" becomes a, "", b. A server
                    // notice needs only text, while run as user also needs a user.
                    if (notice) callbacks.onRun(listOf("server", "notice") + text.trim().split(' '), false)
                    else callbacks.onRun(listOf("user", "run", user.trim()) + text.trim().split(' '), false)
                },
                onDismiss, text.isNotBlank() && (notice || user.isNotBlank()),
            ) {
                if (notice) Text(stringResource(R.string.bouncer_server_notice_warning), color = MaterialTheme.colorScheme.error) else userField()
                DialogField(text, { text = it }, { Text(stringResource(if (notice) R.string.bouncer_server_notice_message else R.string.bouncer_console_command)) })
            }
        }
    }
}
