/*
 * Shows the default notification mode, then a row for each network followed by that network's
 * channels, all from NotificationSettingsViewModel.state. Tapping a network row or a channel sets
 * an id that opens ModePicker, which sends the chosen mode to the view model and closes. Choices
 * are disabled until settings are available, and a failed load adds a retry row at the top.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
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
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.service.NotificationMode
import io.github.renvimex.motd.ui.components.notificationIcon
import io.github.renvimex.motd.ui.components.notificationModeName
import io.github.renvimex.motd.ui.components.summary

/** The default notification mode, and the mode of each network and of each of its channels. */
@Composable
fun NotificationSettingsScreen(
    onBack: () -> Unit,
    viewModel: NotificationSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept as the State object itself rather than a delegate so it can be handed to
    // notificationChannelItems; both picker ids are saveable, so an open picker reopens after
    // recreation.
    val channelPicker = rememberSaveable { mutableStateOf<Long?>(null) }
    var serverPicker by rememberSaveable { mutableStateOf<Long?>(null) }
    SettingsScaffold(stringResource(R.string.settings_notifications), onBack, scrolls = false) {
        LazyColumn {
            if (state.failed) {
                item {
                    Column(Modifier.padding(16.dp)) {
                        Text(stringResource(R.string.settings_notifications_unavailable))
                        TextButton(onClick = { viewModel.retryLoad() }) { Text(stringResource(R.string.channel_list_retry)) }
                    }
                }
            }
            item {
                Column {
                    SettingsSection(stringResource(R.string.settings_notifications_default))
                    // Disabled while the settings are not Ready, so no choice is made over the
                    // fallback config.
                    SettingsChoices(NotificationMode.entries, state.global, { stringResource(notificationModeName(it)) }, enabled = state.available, onSelect = viewModel::setGlobal)
                }
            }
            // Each network's channels are filtered from the full channel list and placed directly
            // under its row.
            state.servers.forEach { (network, presentation) ->
                item(key = "network_${network.id}") {
                    SettingsNavigationRow(network.name, notificationIcon(presentation), summary(presentation), enabled = state.available) { serverPicker = network.id }
                }
                notificationChannelItems(state.channels.filter { it.networkId == network.id }, state.available, channelPicker)
            }
        }
    }
    // The id is looked up in the current state; if the channel is gone no dialog shows, though the
    // id stays set.
    channelPicker.value?.let { id ->
        state.channels.firstOrNull { it.bufferId == id }?.let { channel ->
            ModePicker(channel.name, channel.notification.mode, { viewModel.setChannel(id, it) }) { channelPicker.value = null }
        }
    }
    serverPicker?.let { id ->
        state.servers.firstOrNull { it.first.id == id }?.let { (network, presentation) ->
            ModePicker(network.name, presentation.mode, { viewModel.setServer(id, it) }) { serverPicker = null }
        }
    }
}

@Composable
private fun ModePicker(title: String, current: NotificationMode, onSelect: (NotificationMode) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                // A choice is written and then the dialog closes, so one tap both selects and
                // dismisses; cancel closes without writing.
                SettingsChoices(NotificationMode.entries, current, { stringResource(notificationModeName(it)) }) {
                    onSelect(it)
                    onDismiss()
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.dialog_cancel)) } },
    )
}
