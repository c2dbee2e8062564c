/*
 * Shows a bottom sheet of connection issues followed by one entry per network. Each issue and
 * network row offers connect, settings and server-messages buttons, and every button also closes
 * the sheet. Issues and networks are listed in the order NetworkActivityState gives them.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.irc.event.IrcClientState

/** Connection problems first, worst first, then every network with its state, chats still syncing, and actions. */
@Composable
internal fun NetworkActivitySheet(
    activity: NetworkActivityState,
    onDismiss: () -> Unit,
    onConnect: (Long) -> Unit,
    onSettings: (Long) -> Unit,
    onServerMessages: (Long) -> Unit,
) {
    // Maps an issue's button to the matching callback; any other action value does nothing but
    // still closes the sheet.
    val onIssueAction: (NetworkActivityIssue, NetworkActivityAction) -> Unit = { issue, action ->
        when (action) {
            NetworkActivityAction.CONNECT -> onConnect(issue.networkId)
            NetworkActivityAction.SETTINGS -> onSettings(issue.networkId)
            NetworkActivityAction.SERVER_MESSAGES -> onServerMessages(issue.networkId)
            else -> Unit
        }
        onDismiss()
    }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        LazyColumn(Modifier.padding(bottom = 16.dp)) {
            // Each issue's network is found by id; when it is not found, the network name line is
            // left out.
            items(activity.issues) { issue -> ActivityIssue(issue, activity.networks.firstOrNull { it.id == issue.networkId }, onIssueAction) }
            // Network rows are keyed by network id.
            items(activity.networks, key = { it.id }) { network ->
                ActivityNetwork(network, { onConnect(it.id); onDismiss() }, { onSettings(it.id); onDismiss() }, { onServerMessages(it.id); onDismiss() })
            }
        }
    }
}

@Composable
internal fun ActivityIssue(issue: NetworkActivityIssue, network: NetworkActivityNetwork?, onIssueAction: (NetworkActivityIssue, NetworkActivityAction) -> Unit) {
    // Issues at or above SEVERITY_ERROR use the error colour; the rest use the normal text colour.
    ListItem(
        overlineContent = network?.let { { Text(it.name) } },
        headlineContent = {
            Text(issue.message, color = if (issue.severity >= SEVERITY_ERROR) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface)
        },
        supportingContent = {
            FlowRow {
                TextButton(onClick = { onIssueAction(issue, NetworkActivityAction.CONNECT) }) { Text(stringResource(R.string.drawer_connect)) }
                TextButton(onClick = { onIssueAction(issue, NetworkActivityAction.SETTINGS) }) { Text(stringResource(R.string.drawer_network_settings)) }
                // Certificate issues get no server-messages button.
                if (!issue.certificate) {
                    TextButton(onClick = { onIssueAction(issue, NetworkActivityAction.SERVER_MESSAGES) }) { Text(stringResource(R.string.drawer_server_messages)) }
                }
            }
        },
    )
}

@Composable
internal fun ActivityNetwork(
    network: NetworkActivityNetwork,
    onConnect: (NetworkActivityNetwork) -> Unit,
    onSettings: (NetworkActivityNetwork) -> Unit,
    onServerMessages: (NetworkActivityNetwork) -> Unit,
) {
    ListItem(
        headlineContent = { Text(network.name) },
        supportingContent = {
            Column {
                // A Failed network shows its own reason text; any state not listed here reads as
                // disconnected.
                Text(
                    when (val state = network.connection) {
                        is IrcClientState.Ready -> stringResource(R.string.drawer_state_connected)
                        IrcClientState.Connecting -> stringResource(R.string.drawer_state_connecting)
                        IrcClientState.Registering -> stringResource(R.string.drawer_state_registering)
                        is IrcClientState.Failed -> state.reason
                        else -> stringResource(R.string.drawer_state_disconnected)
                    },
                )
                // Each chat still syncing is shown with its indicator name in lower case, for
                // example "SYNCING" as "syncing".
                network.history.forEach { chat -> Text("${chat.name}: ${chat.indicator.name.lowercase()}", style = MaterialTheme.typography.labelSmall) }
                FlowRow {
                    // The connect button is shown only when the network is not Ready.
                    if (network.connection !is IrcClientState.Ready) TextButton(onClick = { onConnect(network) }) { Text(stringResource(R.string.drawer_connect)) }
                    TextButton(onClick = { onSettings(network) }) { Text(stringResource(R.string.drawer_network_settings)) }
                    TextButton(onClick = { onServerMessages(network) }) { Text(stringResource(R.string.drawer_server_messages)) }
                }
            }
        },
    )
}
