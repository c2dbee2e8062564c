/*
 * Draws the Channels, Account, Admin and Console panels of the bouncer screen from one
 * BouncerNetworksUiState. Every action goes out through BouncerControlCallbacks instead of
 * reaching the view model directly. Channels and Console add items to a lazy list, while Account
 * and Admin are ordinary composables. Most command buttons are disabled while state.commandBusy is
 * set, which matches the one-command-at-a-time rule in the view model. Form text, open editors and
 * pending dialogs are kept in rememberSaveable state, so they survive recreation but are not
 * shared between panels.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.bouncer.ChannelCommandFields
import java.text.DateFormat
import java.util.Date

/**
 * Adds one header item and then one row for each configured channel.
 */
internal fun LazyListScope.channelsPanel(state: BouncerNetworksUiState, callbacks: BouncerControlCallbacks) {
    item {
        Text(stringResource(R.string.bouncer_channels_help), style = MaterialTheme.typography.bodySmall)
        // Picking a chip here reloads channels for that network right away, while the chips in the
        // Account panel only select it.
        NetworkChips(state, PanelSlots.`lambda$-1020471349`, callbacks.onLoadChannels)
        // Reloads the channels of the network that is already chosen.
        OutlinedButton({ callbacks.onLoadChannels(state.channelNetwork) }, enabled = !state.commandBusy, content = PanelSlots.`lambda$1625592047`)
        // The add field appears only when the selected network has an app child network, which is
        // the same condition addChannel needs before it does anything.
        if (state.networks.any { it.name == state.channelNetwork && it.childNetworkId != null }) {
            var name by rememberSaveable { mutableStateOf("") }
            DialogField(name, { name = it }, PanelSlots.`lambda$441475892`)
            // The field is cleared right after the callback, whether or not the join later
            // succeeds.
            OutlinedButton({ callbacks.onAddChannel(name).also { name = "" } }, enabled = name.isNotBlank(), content = PanelSlots.`lambda$1114337832`)
        }
        Text(stringResource(R.string.bouncer_channels_configured), style = MaterialTheme.typography.titleSmall)
        if (state.channels.isEmpty()) Text(stringResource(R.string.bouncer_channels_empty))
    }
    // Channel names serve as the lazy list keys, which Compose requires to be unique within the
    // list.
    items(state.channels, key = { it.name }) { ChannelRow(it, callbacks) }
}

/** A channel of the bouncer, with its detach settings behind a tap. */
@Composable
private fun ChannelRow(channel: BouncerChannelRow, callbacks: BouncerControlCallbacks) {
    // Each row keeps its own flags for the editor and the delete dialog.
    var editing by rememberSaveable { mutableStateOf(false) }
    var deleting by rememberSaveable { mutableStateOf(false) }
    ListItem(
        headlineContent = { Text(channel.name) },
        supportingContent = { Text(channel.status) },
        modifier = Modifier.clickable { editing = !editing },
    )
    // Returning here takes the editor's state out of composition, so after closing and reopening,
    // the editor starts again from channel.detached and empty fields.
    if (!editing) return
    // The status line only tells whether the channel is detached, so the other fields start blank.
    var detached by rememberSaveable { mutableStateOf(channel.detached) }
    var relay by rememberSaveable { mutableStateOf("") }
    var reattachOn by rememberSaveable { mutableStateOf("") }
    var detachAfter by rememberSaveable { mutableStateOf("") }
    var detachOn by rememberSaveable { mutableStateOf("") }
    Column {
        Text(stringResource(R.string.bouncer_channel_editor), style = MaterialTheme.typography.titleSmall)
        Row {
            Text(stringResource(R.string.bouncer_channel_detached), Modifier.weight(1f))
            Switch(detached, { detached = it })
        }
        DialogField(relay, { relay = it }, { Text(stringResource(R.string.bouncer_channel_relay_detached)) })
        // reattach-on and detach-on share the same supporting text.
        DialogField(reattachOn, { reattachOn = it }, { Text(stringResource(R.string.bouncer_channel_reattach_on)) }, supporting = PanelSlots.`lambda$328854650`)
        DialogField(detachAfter, { detachAfter = it }, PanelSlots.`lambda$786039251`, supporting = PanelSlots.`lambda$2004614374`)
        DialogField(detachOn, { detachOn = it }, { Text(stringResource(R.string.bouncer_channel_detach_on)) }, supporting = PanelSlots.`lambda$328854650`)
        Row {
            TextButton({
                editing = false
                // Blank text fields are passed as null, and detached is passed as the switch shows
                // it. The editor closes before the callback runs.
                callbacks.onUpdateChannel(channel.name, ChannelCommandFields(detached, relay.ifBlank { null }, reattachOn.ifBlank { null }, detachAfter.ifBlank { null }, detachOn.ifBlank { null }))
            }, content = PanelSlots.`lambda$719752294`)
            // Delete only opens the confirmation; nothing is sent yet.
            TextButton({ deleting = true }, content = PanelSlots.`lambda$2032001723`)
            TextButton({ editing = false }, content = PanelSlots.`lambda$1533352129`)
        }
    }
    if (deleting) {
        AlertDialog(
            onDismissRequest = { deleting = false },
            title = PanelSlots.`lambda$180025920`,
            text = { Text(stringResource(R.string.bouncer_channel_delete_message)) },
            confirmButton = { TextButton({ deleting = false; editing = false; callbacks.onDeleteChannel(channel.name) }, content = PanelSlots.`lambda$2071834727`) },
            dismissButton = { TextButton({ deleting = false }, content = PanelSlots.`lambda$723701157`) },
        )
    }
}

/** A confirmation before a command that changes the account or the whole bouncer. */
private data class Confirmation(val title: Int, val message: Int, val args: List<String>, val perNetwork: Boolean)

/**
 * Sets the account's nick and realname, and manages SASL and CertFP for the network chosen with
 * the chips.
 */
@Composable
internal fun AccountPanel(state: BouncerNetworksUiState, callbacks: BouncerControlCallbacks) {
    /**
     * confirm is an index into the list built below: 0 asks for the SASL reset, 1 asks for CertFP
     * generation, and null shows no dialog.
     */
    var confirm by rememberSaveable { mutableStateOf<Int?>(null) }
    var sasl by rememberSaveable { mutableStateOf(false) }
    var nick by rememberSaveable { mutableStateOf("") }
    var realname by rememberSaveable { mutableStateOf("") }
    val busy = state.commandBusy
    Column {
        Text(stringResource(R.string.bouncer_account_identity), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(R.string.bouncer_account_identity_help), style = MaterialTheme.typography.bodySmall)
        DialogField(nick, { nick = it }, PanelSlots.`lambda$-2031135539`)
        DialogField(realname, { realname = it }, PanelSlots.`lambda$-2014795260`)
        // Example: nick "bob" with a blank realname gives -nick bob. When both are blank the list
        // is empty and the button stays disabled.
        val identity = listOf("-nick" to nick, "-realname" to realname).filter { it.second.isNotBlank() }.flatMap { it.toList() }
        // user update applies to the whole account, so it is sent without a network flag.
        OutlinedButton({ callbacks.onRun(listOf("user", "update") + identity, false) }, enabled = !busy && identity.isNotEmpty(), content = PanelSlots.`lambda$-1201934173`)
        Text(stringResource(R.string.bouncer_account_upstream_auth), style = MaterialTheme.typography.titleSmall)
        // These chips only set channelNetwork, which the per-network commands below read through
        // networkFlag.
        NetworkChips(state, PanelSlots.`lambda$1957809078`, callbacks.onPickNetwork)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // With network "libera" chosen this runs sasl status -network libera; with none it
            // runs sasl status.
            OutlinedButton({ callbacks.onRun(listOf("sasl", "status"), true) }, enabled = !busy, content = PanelSlots.`lambda$351377339`)
            OutlinedButton({ sasl = true }, enabled = !busy, content = PanelSlots.`lambda$641200569`)
            OutlinedButton({ confirm = 0 }, enabled = !busy, content = PanelSlots.`lambda$670802630`)
        }
        Text(stringResource(R.string.bouncer_certfp_help), style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton({ confirm = 1 }, enabled = !busy, content = PanelSlots.`lambda$29880817`)
            OutlinedButton({ callbacks.onRun(listOf("certfp", "fingerprint"), true) }, enabled = !busy, content = PanelSlots.`lambda$682631027`)
        }
        Replies(state)
    }
    confirm?.let { which ->
        val c = listOf(
            Confirmation(R.string.bouncer_sasl_reset_title, R.string.bouncer_sasl_reset_message, listOf("sasl", "reset"), true),
            Confirmation(R.string.bouncer_certfp_generate_title, R.string.bouncer_certfp_generate_message, listOf("certfp", "generate"), true),
        )[which]
        ConfirmDialog(c, callbacks) { confirm = null }
    }
    /**
     * With network "libera" chosen, user bob and password secret become sasl set-plain -network
     * libera bob secret.
     */
    if (sasl) SaslDialog({ sasl = false }) { user, password -> callbacks.onRun(listOf("sasl", "set-plain", user, password), true) }
}

/**
 * Closes itself before running, so the dialog is gone even if the view model drops the command
 * because it is busy.
 */
@Composable
private fun ConfirmDialog(c: Confirmation, callbacks: BouncerControlCallbacks, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    title = { Text(stringResource(c.title)) },
    text = { Text(stringResource(c.message)) },
    confirmButton = { TextButton({ onDismiss(); callbacks.onRun(c.args, c.perNetwork) }) { Text(stringResource(R.string.action_continue)) } },
    dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.action_cancel)) } },
)

/**
 * Runs user and server admin commands: the status commands and debug off run at once, while the
 * others open a dialog first.
 */
@Composable
internal fun AdminPanel(state: BouncerNetworksUiState, callbacks: BouncerControlCallbacks) {
    // Only one admin dialog is open at a time; AdminDialogHost receives the choice and clears it
    // through its dismiss callback.
    var dialog by rememberSaveable { mutableStateOf<AdminDialog?>(null) }
    var debug by rememberSaveable { mutableStateOf(false) }
    val busy = state.commandBusy
    Column {
        Text(stringResource(R.string.bouncer_admin_users), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(R.string.bouncer_admin_users_help), style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton({ callbacks.onRun(listOf("user", "status"), false) }, enabled = !busy, content = PanelSlots.`lambda$1822095408`)
            OutlinedButton({ dialog = AdminDialog.CREATE_USER }, enabled = !busy, content = PanelSlots.`lambda$-1633025746`)
            OutlinedButton({ dialog = AdminDialog.UPDATE_USER }, enabled = !busy, content = PanelSlots.`lambda$-752065881`)
            OutlinedButton({ dialog = AdminDialog.DELETE_USER }, enabled = !busy, content = PanelSlots.`lambda$-52281157`)
            OutlinedButton({ dialog = AdminDialog.RUN_AS_USER }, enabled = !busy, content = PanelSlots.`lambda$-1127899352`)
        }
        Text(stringResource(R.string.bouncer_admin_server), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(R.string.bouncer_admin_server_help), style = MaterialTheme.typography.bodySmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton({ callbacks.onRun(listOf("server", "status"), false) }, enabled = !busy, content = PanelSlots.`lambda$-2090563559`)
            OutlinedButton({ dialog = AdminDialog.SERVER_NOTICE }, enabled = !busy, content = PanelSlots.`lambda$1842694551`)
            // Turning debug on asks for confirmation first, while turning it off on the next
            // button runs at once.
            OutlinedButton({ debug = true }, enabled = !busy, content = PanelSlots.`lambda$-1668576562`)
            OutlinedButton({ callbacks.onRun(listOf("server", "debug", "false"), false) }, enabled = !busy, content = PanelSlots.`lambda$-1958399792`)
        }
        Replies(state)
    }
    if (debug) {
        ConfirmDialog(Confirmation(R.string.bouncer_debug_enable_title, R.string.bouncer_debug_enable_warning, listOf("server", "debug", "true"), false), callbacks) { debug = false }
    }
    dialog?.let { AdminDialogHost(it, callbacks) { dialog = null } }
}

/**
 * Adds the console help, then the stored BouncerServ transcript, then a command field at the end.
 */
internal fun LazyListScope.consolePanel(state: BouncerNetworksUiState, callbacks: BouncerControlCallbacks) {
    item {
        Text(stringResource(R.string.bouncer_console_help), style = MaterialTheme.typography.bodySmall)
        // Shows the unverified text until a probe returns a verified set, including before any
        // probe has run.
        val verified = state.bouncerCapabilities?.verified == true
        Text(stringResource(if (verified) R.string.bouncer_commands_verified else R.string.bouncer_commands_unverified), style = MaterialTheme.typography.labelSmall)
    }
    // A placeholder item stands in for an empty transcript.
    if (state.transcript.isEmpty()) item(content = PanelSlots.`lambda$1864457792`)
    items(state.transcript) { entry ->
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(entry.serverTime))
        Text(
            "$time ${entry.sender}: ${entry.text}",
            color = if (entry.isSelf) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    // The fixed key keeps the field's remembered text attached to this item while new transcript
    // items are added above it.
    item(key = "command") {
        var command by rememberSaveable { mutableStateOf("") }
        OutlinedTextField(
            command, { command = it }, Modifier.fillMaxWidth(), label = PanelSlots.`lambda$-1063069418`, singleLine = true,
            trailingIcon = { IconButton({ callbacks.onConsole(command).also { command = "" } }, enabled = command.isNotBlank() && !state.commandBusy, content = PanelSlots.`lambda$1861965111`) },
        )
    }
}
