/*
 * Shows a channel invite: the channel name, its network, warnings about plaintext or bouncer
 * connections, and, once a link can be built, its QR code with share and copy buttons. An optional
 * channel key moves through three views driven by view model flags: a text button that calls
 * editKey, a text field with an include button, and a note that the key is in the link. Including
 * the key first raises an alert dialog whose answer goes to decideIncludeKey. Only a confirmed
 * answer puts the key into the link.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.invite.ComposableSingletonsCreateInviteScreenKt as S

/** The link and QR code that invite others into the channel of [bufferId]. */
@Composable
fun CreateInviteScreen(bufferId: Long, onBack: () -> Unit, viewModel: CreateInviteViewModel = hiltViewModel()) {
    // Keyed on bufferId; load returns early for the id it last loaded.
    LaunchedEffect(bufferId) { viewModel.load(bufferId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    InviteScaffold(S.`lambda$_1552081652`, S.`lambda$_700430932`, onBack) {
        if (!state.loaded) return@InviteScaffold
        // A null endpoint means the network has nothing to publish, so only the channel name and
        // the guest warning are shown.
        val endpoint = state.endpoint
        Text(state.channel, style = MaterialTheme.typography.headlineSmall)
        if (endpoint == null) {
            Text(stringResource(R.string.invite_create_guest_warning), color = MaterialTheme.colorScheme.error)
            return@InviteScaffold
        }
        Text(stringResource(R.string.invite_on_network, endpoint.networkName))
        // Plaintext and bouncer warnings are independent, so both can appear together.
        if (!endpoint.tls) Text(stringResource(R.string.invite_create_plaintext_warning), color = MaterialTheme.colorScheme.error)
        if (endpoint.viaBouncer) Text(stringResource(R.string.invite_create_guest_warning))
        val link = state.link
        // The link exists whenever encoding succeeds, with or without a key, so the QR code shows
        // before any key decision.
        if (link != null) InviteQrImage(link, stringResource(R.string.invite_qr_description))
        // Three branches: key confirmed, key being edited or prefilled from the stored channel
        // keys, or no key entered yet.
        if (state.includeKey) {
            Text(stringResource(R.string.invite_detail_key_included))
        } else if (state.editingKey || state.key.isNotEmpty()) {
            OutlinedTextField(
                state.key, viewModel::setKey, Modifier.fillMaxWidth(), singleLine = true,
                label = { Text(stringResource(R.string.invite_channel_key_optional)) },
            )
            // Disabled for a blank key, because the link trims the key and would drop it anyway.
            Button(onClick = viewModel::requestIncludeKey, enabled = state.key.isNotBlank(), content = S.`lambda$1744382423`)
        } else {
            TextButton(onClick = viewModel::editKey, content = S.`lambda$_191193940`)
        }
        if (link != null) {
            val body = stringResource(R.string.invite_share_body)
            Row {
                OutlinedButton(onClick = { context.shareInviteLink(body, link) }, content = S.`lambda$1666303102`)
                OutlinedButton(onClick = { context.copyInviteLink(link) }, content = S.`lambda$_1480470411`)
            }
        }
    }
    // Drawn outside the scaffold so it overlays the whole screen; dismissing it counts as
    // declining.
    if (state.keyWarning) {
        AlertDialog(
            onDismissRequest = { viewModel.decideIncludeKey(false) },
            confirmButton = { Button(onClick = { viewModel.decideIncludeKey(true) }, content = S.`lambda$_724981879`) },
            dismissButton = { TextButton(onClick = { viewModel.decideIncludeKey(false) }, content = S.`lambda$_689691240`) },
            title = S.`lambda$_845776483`,
            text = S.`lambda$_2114446562`,
        )
    }
}
