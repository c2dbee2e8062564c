/*
 * Draws the per-network tools screen as items in one NetworkScaffold list: ignore masks, mute
 * switches, a MODE form, an OPER login and operator commands. Text fields keep their own saveable
 * state and return their current text on each composition, and buttons pass those values to
 * NetworkToolsViewModel. KILL, SQUIT, CONNECT and REHASH wait for a confirmation dialog held in
 * pending, while MODE and OPER are sent at once. The result of the last action shows as a line at
 * the top.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.BufferType
import io.github.renvimex.motd.ui.onboarding.Field

/** An operator command waiting for the user's confirmation. */
private data class PendingCommand(val title: Int, val body: Int, val send: () -> Unit)

@Composable
fun NetworkToolsScreen(networkId: Long, onBack: () -> Unit, viewModel: NetworkToolsViewModel = hiltViewModel()) {
    /**
     * Keyed on networkId, so the effect runs again only when the id changes, and load ignores a
     * repeated id anyway.
     */
    LaunchedEffect(networkId) { viewModel.load(networkId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    /**
     * Held with remember rather than rememberSaveable, so an open confirmation does not survive a
     * configuration change.
     */
    var pending by remember { mutableStateOf<PendingCommand?>(null) }

    @Composable
    fun input(label: Int, secret: Boolean = false, keyboard: KeyboardType = KeyboardType.Text): String {
        // The label is a reset key, so the field starts empty if a different label reaches this
        // call site. The text survives recomposition and saved-state restore.
        var value by rememberSaveable(label) { mutableStateOf("") }
        Field(value, { value = it }, label, secret = secret, keyboard = keyboard)
        // Returns the current text, so the button lambdas built in the same composition capture
        // the latest values.
        return value
    }

    /**
     * The title and the network name are joined with a middle dot. The name is empty until the
     * ViewModel has read the network.
     */
    NetworkScaffold(listOf(stringResource(R.string.network_tools_title), state.networkName).joinToString(" · "), onBack) {
        state.status?.let { status -> item { Text(stringResource(status), color = MaterialTheme.colorScheme.primary) } }
        networkSection(R.string.network_tools_privacy_section) {
            Text(stringResource(R.string.network_tools_ignore_help), style = MaterialTheme.typography.bodySmall)
            var mask by rememberSaveable { mutableStateOf("") }
            Field(mask, { mask = it }, R.string.network_tools_ignore_hint)
            // The field is cleared as soon as the add is launched, whether or not it succeeds. The
            // outcome shows in the status line.
            OutlinedButton({ viewModel.addIgnore(mask).also { mask = "" } }) { Text(stringResource(R.string.network_tools_add_ignore)) }
            if (state.ignores.isEmpty()) Text(stringResource(R.string.network_tools_ignores_empty))
        }
        // The keys carry a prefix so that ignore rows and buffer rows, whose ids may overlap, stay
        // distinct from each other and from the section keys in the one lazy list.
        items(state.ignores, key = { "ignore ${it.id}" }) { ignore ->
            ListItem(
                headlineContent = { Text(ignore.pattern) },
                supportingContent = { Text(stringResource(if (ignore.enabled) R.string.network_tools_enabled else R.string.network_tools_disabled)) },
                trailingContent = {
                    Row {
                        Switch(ignore.enabled, { viewModel.setIgnoreEnabled(ignore.id, it) })
                        IconButton({ viewModel.deleteIgnore(ignore.id) }) { Icon(Icons.Outlined.Delete, stringResource(R.string.action_delete)) }
                    }
                },
            )
        }
        networkSection(R.string.network_tools_mutes_section) {
            // The note depends on muted buffers only. The rows below list every buffer except
            // server buffers, muted or not.
            if (state.buffers.none { it.muted }) Text(stringResource(R.string.network_tools_mutes_empty))
        }
        items(state.buffers.filter { it.type != BufferType.SERVER }, key = { "buffer ${it.bufferId}" }) { buffer ->
            ListItem(headlineContent = { Text(buffer.displayName) }, trailingContent = { Switch(buffer.muted, { viewModel.setMuted(buffer.bufferId, it) }) })
        }
        networkSection(R.string.network_tools_modes) {
            Text(stringResource(R.string.network_tools_mode_help), style = MaterialTheme.typography.bodySmall)
            val target = input(R.string.network_tools_target)
            // A blank target means the MODE goes to the user's own nick, which sendMode fills in.
            if (target.isBlank()) Text(stringResource(R.string.network_tools_target_self), style = MaterialTheme.typography.bodySmall)
            val modes = input(R.string.network_tools_mode_args)
            OutlinedButton({ viewModel.sendMode(target, modes) }) { Text(stringResource(R.string.network_tools_send_mode)) }
        }
        networkSection(R.string.network_tools_operator_section) {
            Text(stringResource(R.string.network_tools_operator_help), style = MaterialTheme.typography.bodySmall)
            val user = input(R.string.network_tools_oper_user)
            val password = input(R.string.network_tools_oper_password, secret = true)
            // OPER needs both user and password to be non-blank, or the ViewModel reports missing
            // fields.
            OutlinedButton({ viewModel.send("OPER", listOf(user, password)) }) { Text(stringResource(R.string.network_tools_send_oper)) }
        }
        networkSection(R.string.network_tools_ircop_header) {
            Text(stringResource(R.string.network_tools_ircop_desc), style = MaterialTheme.typography.bodySmall)
            val nick = input(R.string.network_tools_kill_nick)
            val killReason = input(R.string.network_tools_kill_reason)
            // The send lambda captures nick and reason as they are when the button is clicked, so
            // edits made while the dialog is open do not change what is sent.
            OutlinedButton({ pending = PendingCommand(R.string.network_tools_confirm_kill_title, R.string.network_tools_confirm_kill_body) { viewModel.send("KILL", listOf(nick, killReason)) } }) {
                Text(stringResource(R.string.network_tools_send_kill))
            }
            val server = input(R.string.network_tools_squit_server)
            val squitReason = input(R.string.network_tools_squit_reason)
            OutlinedButton({ pending = PendingCommand(R.string.network_tools_confirm_squit_title, R.string.network_tools_confirm_squit_body) { viewModel.send("SQUIT", listOf(server, squitReason)) } }) {
                Text(stringResource(R.string.network_tools_send_squit))
            }
            val connectTarget = input(R.string.network_tools_connect_server)
            val port = input(R.string.network_tools_connect_port, keyboard = KeyboardType.Number)
            val remote = input(R.string.network_tools_connect_remote)
            // Server and port are required. The remote server is optional and is dropped when
            // blank.
            OutlinedButton({ pending = PendingCommand(R.string.network_tools_confirm_connect_title, R.string.network_tools_confirm_connect_body) { viewModel.send("CONNECT", listOf(connectTarget, port), listOf(remote)) } }) {
                Text(stringResource(R.string.network_tools_send_connect))
            }
            Text(stringResource(R.string.network_tools_rehash_server), style = MaterialTheme.typography.titleSmall)
            // REHASH has no parameters, so only the connection check can stop it.
            OutlinedButton({ pending = PendingCommand(R.string.network_tools_confirm_rehash_title, R.string.network_tools_confirm_rehash_body) { viewModel.send("REHASH", emptyList()) } }) {
                Text(stringResource(R.string.network_tools_send_rehash))
            }
        }
    }
    /**
     * Dismissing and both buttons clear pending, and Continue clears it before sending.
     */
    pending?.let { command ->
        AlertDialog(
            onDismissRequest = { pending = null },
            title = { Text(stringResource(command.title)) },
            text = { Text(stringResource(command.body)) },
            confirmButton = { TextButton({ pending = null; command.send() }) { Text(stringResource(R.string.action_continue)) } },
            dismissButton = { TextButton({ pending = null }) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}
