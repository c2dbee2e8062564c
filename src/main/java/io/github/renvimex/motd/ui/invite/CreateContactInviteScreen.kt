/*
 * Shows a contact invite for one connected network. It starts the view model's load for the
 * preferred network id and collects its state. Nothing renders until the first list of connected
 * networks arrives. Tapping a network row calls select, which rebuilds the link. The QR image and
 * the share and copy buttons appear only while the state holds a link, so a network whose endpoint
 * cannot be published shows the list without them.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.invite.ComposableSingletonsCreateContactInviteScreenKt as S

/** The user's own contact invite on a connected network, as a QR code and a link. */
@Composable
fun CreateContactInviteScreen(
    preferredNetworkId: Long?,
    onBack: () -> Unit,
    viewModel: CreateContactInviteViewModel = hiltViewModel(),
) {
    // Keyed on preferredNetworkId, but load returns early after its first call, so a later id
    // changes nothing.
    LaunchedEffect(preferredNetworkId) { viewModel.load(preferredNetworkId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    InviteScaffold(S.`lambda$_2078206840`, S.`lambda$_1446838296`, onBack) {
        // Until load's first emission the body stays empty, rather than briefly showing the
        // no-networks text.
        if (!state.loaded) return@InviteScaffold
        // Empty means no network is currently in the Ready state, not that none are stored.
        if (state.networks.isEmpty()) {
            Text(stringResource(R.string.contact_invite_no_connected_networks))
            return@InviteScaffold
        }
        Text(stringResource(R.string.contact_invite_create_explanation))
        Row(verticalAlignment = Alignment.CenterVertically) {
            S.`lambda$1131802628`()
            S.`lambda$_164652286`()
        }
        state.networks.forEach { network ->
            Row(
                Modifier.selectable(network.id == state.selected) { viewModel.select(network.id) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null because the row's selectable modifier already handles the tap,
                // which makes the whole row the touch target.
                RadioButton(selected = network.id == state.selected, onClick = null)
                Text("${network.name} (${network.nick})", style = MaterialTheme.typography.bodyLarge)
            }
        }
        // The link is null when nothing is selected, the endpoint resolves to nothing or encoding
        // fails; the QR code and buttons are then hidden.
        val link = state.link ?: return@InviteScaffold
        InviteQrImage(link, stringResource(R.string.contact_invite_qr_description))
        // Read here in composition, because stringResource is composable and cannot be called
        // inside the click lambda.
        val body = stringResource(R.string.invite_share_body)
        Row {
            OutlinedButton(onClick = { context.shareInviteLink(body, link) }, content = S.`lambda$924738913`)
            OutlinedButton(onClick = { context.copyInviteLink(link) }, content = S.`lambda$1467349706`)
        }
    }
}
