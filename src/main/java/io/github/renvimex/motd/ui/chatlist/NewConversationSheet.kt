/*
 * Builds the new-conversation sheet. When there are several networks the user picks one, then
 * either joins a channel with an optional key or starts a direct message with nick suggestions.
 * NewConversationSheet only wraps the content in a fully expanded bottom sheet. The content owns
 * all input state and calls back with the chosen network id and the entered text. Suggestions come
 * from a caller-supplied flow per network and prefix, and are shown only while they still match
 * the current input.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.NetworkEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import io.github.renvimex.motd.ui.chatlist.NewConversationSheetSingletons as Slots

/** The sheet the chat list's button opens: join a channel or message a user on one of the networks. */
@Composable
internal fun NewConversationSheet(
    networks: List<NetworkEntity>,
    onDismiss: () -> Unit,
    onJoinChannel: (Long, String, String?) -> Unit,
    onStartDm: (Long, String) -> Unit,
    onBrowse: (Long) -> Unit,
    nickSuggestions: (NickSuggestionRequest) -> Flow<NickSuggestions>,
) {
    // skipPartiallyExpanded makes the sheet open at full height instead of stopping at a
    // half-expanded state.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        NewConversationSheetContent(networks, onJoinChannel, onStartDm, onBrowse, nickSuggestions)
    }
}

@Composable
fun NewConversationSheetContent(
    networks: List<NetworkEntity>,
    onJoinChannel: (Long, String, String?) -> Unit,
    onStartDm: (Long, String) -> Unit,
    onBrowse: (Long) -> Unit = {},
    nickSuggestions: (NickSuggestionRequest) -> Flow<NickSuggestions> = { emptyFlow() },
) {
    // With no networks only that slot is drawn, and the input state below is never created.
    if (networks.isEmpty()) {
        Slots.`lambda$2099421888`()
        return
    }
    // The saved id can outlive its network. If the id is no longer in the list, the first network
    // is used, but the saved id itself is not changed.
    var networkId by rememberSaveable { mutableStateOf(networks.first().id) }
    val network = networks.firstOrNull { it.id == networkId } ?: networks.first()
    // false selects joining a channel and true selects messaging a user; the segmented row below
    // sets it.
    var message by rememberSaveable { mutableStateOf(false) }
    var channel by rememberSaveable { mutableStateOf("") }
    var key by rememberSaveable { mutableStateOf("") }
    var nick by rememberSaveable { mutableStateOf("") }
    var picking by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.new_sheet_title), style = MaterialTheme.typography.titleLarge)
        // The network picker is shown only when there is more than one network; with a single
        // network, that network is used without asking.
        if (networks.size > 1) {
            ListItem(
                headlineContent = { Text(network.name) },
                overlineContent = { Text(stringResource(R.string.new_sheet_network)) },
                leadingContent = Slots.`lambda$1948650535`,
                modifier = Modifier.clickable { picking = true },
            )
            DropdownMenu(picking, onDismissRequest = { picking = false }) {
                networks.forEach { n -> DropdownMenuItem(text = { Text(n.name) }, onClick = { networkId = n.id; picking = false }) }
            }
        }
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
            // itemShape(index, count) gives the first and the second of two segments their rounded
            // outer ends.
            SegmentedButton(!message, onClick = { message = false }, shape = SegmentedButtonDefaults.itemShape(0, 2), icon = Slots.`lambda$1763439877`, label = Slots.`lambda$892618278`)
            SegmentedButton(message, onClick = { message = true }, shape = SegmentedButtonDefaults.itemShape(1, 2), icon = Slots.`lambda$-1679148292`, label = Slots.`lambda$-1020082211`)
        }
        if (!message) {
            // Text is trimmed on every change, so channel never holds surrounding spaces. The
            // prefix slot is shown only while the text does not start with '#'.
            OutlinedTextField(
                channel,
                { channel = it.trim() },
                Modifier.fillMaxWidth().testTag("new_sheet_channel"),
                label = Slots.`lambda$-2004721974`,
                leadingIcon = Slots.`lambda$160310860`,
                prefix = Slots.`lambda$-423072037`.takeIf { channel.firstOrNull() != '#' },
                supportingText = Slots.`lambda$1741960797`,
                singleLine = true,
            )
            OutlinedTextField(
                key,
                { key = it },
                Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.new_sheet_channel_password)) },
                supportingText = { Text(stringResource(R.string.new_sheet_channel_password_guidance)) },
                singleLine = true,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { onBrowse(network.id) }, content = Slots.`lambda$1744090193`)
                // Join passes the channel text as held, with or without '#', and passes a blank
                // key as null. The button stays disabled while the text is empty or only '#'
                // characters. Example: "#" and "##" keep it disabled, while "dev" and "#dev" both
                // enable it.
                Button(onClick = { onJoinChannel(network.id, channel, key.ifBlank { null }) }, enabled = channel.trimStart('#').isNotBlank()) {
                    Text(stringResource(R.string.new_sheet_join))
                }
            }
        } else {
            // The nick is trimmed on every change, like the channel field.
            OutlinedTextField(
                nick,
                { nick = it.trim() },
                Modifier.fillMaxWidth().testTag("new_sheet_nick"),
                label = Slots.`lambda$-574716629`,
                leadingIcon = Slots.`lambda$-691034067`,
                supportingText = Slots.`lambda$95334910`,
                singleLine = true,
            )
            // The request is the remember key, so any change of network or nick asks for a new
            // flow. The flow for the old request is no longer collected, and collection restarts
            // from null.
            val request = NickSuggestionRequest(network.id, nick)
            val suggestions by remember(request) { nickSuggestions(request) }.collectAsState(null)
            // A result is dropped if it belongs to another network or an older prefix, so a late
            // reply never lists candidates for text the user has since changed. The current nick
            // is removed from the candidates and at most five remain. Tapping a candidate fills
            // the field.
            suggestions?.takeIf { it.networkId == network.id && it.prefix == nick && nick.isNotEmpty() }?.candidates
                ?.filter { it.nick != nick }?.take(5)?.forEach { candidate ->
                    ListItem(headlineContent = { Text(candidate.nick) }, modifier = Modifier.clickable { nick = candidate.nick })
                }
            // Disabled while the nick is blank; the nick is sent as held, already trimmed.
            Button(onClick = { onStartDm(network.id, nick) }, enabled = nick.isNotBlank()) { Text(stringResource(R.string.new_sheet_message)) }
        }
    }
}
