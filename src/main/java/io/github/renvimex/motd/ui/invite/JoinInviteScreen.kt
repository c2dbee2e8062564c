/*
 * Drives the join flow from an invite payload through the view model's steps: review, nick choice,
 * connecting, joining, then ready or failed. The screen only reads state and forwards button
 * presses. A buffer id appearing in the state opens the chat once, and a network id enables the
 * account setup path. Channel invites show the channel and whether a key is included, while
 * contact invites show the nick to be opened.
 */
package io.github.renvimex.motd.ui.invite

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.invite.JoinInviteV1
import io.github.renvimex.motd.invite.JoinInviteV2
import io.github.renvimex.motd.ui.invite.ComposableSingletonsJoinInviteScreenKt as S

/** Reviews an invite link, connects with a nick of the user's choice, joins and opens the chat. */
@Composable
fun JoinInviteScreen(
    payload: String,
    onBack: () -> Unit,
    onOpenChat: (Long) -> Unit,
    onAccountSetup: (networkId: Long, channel: String?) -> Unit,
    viewModel: JoinInviteViewModel = hiltViewModel(),
) {
    // Keyed on payload, so a different payload reloads the view model.
    LaunchedEffect(payload) { viewModel.load(payload) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the id, so onOpenChat fires once per distinct buffer id and not on every
    // recomposition.
    state.bufferId?.let { LaunchedEffect(it) { onOpenChat(it) } }
    val invite = state.invite
    InviteScaffold(S.`lambda$_63802659`, S.`lambda$424881021`, onBack) {
        // Before load finishes the invite is null and the body is empty; the failure text appears
        // only when the payload was marked invalid.
        if (state.invalid || invite == null) {
            if (state.invalid) {
                Text(stringResource(R.string.invite_failed), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.invite_ask_sender))
            }
            return@InviteScaffold
        }
        // Contact invites have no channel, so account setup receives null for them.
        val channel = (invite as? JoinInviteV1)?.channel
        when (invite) {
            is JoinInviteV1 -> {
                Text(stringResource(R.string.invite_review_title), style = MaterialTheme.typography.titleMedium)
                Text(invite.channel, style = MaterialTheme.typography.headlineSmall)
            }
            is JoinInviteV2 -> {
                Text(stringResource(R.string.contact_invite_review_title), style = MaterialTheme.typography.titleMedium)
                Text(invite.nick, style = MaterialTheme.typography.headlineSmall)
                Text(stringResource(R.string.contact_invite_review_explanation))
            }
        }
        // Falls back to the host when the invite carries no network name.
        Text(stringResource(R.string.invite_on_network, invite.networkName ?: invite.host))
        Detail(R.string.invite_detail_server, invite.host)
        Detail(R.string.invite_detail_port, invite.port.toString())
        Detail(R.string.invite_detail_security, stringResource(if (invite.tls) R.string.invite_detail_tls else R.string.invite_detail_plaintext))
        // Only channel invites can carry a key, and only its presence is shown, never its value.
        if ((invite as? JoinInviteV1)?.key != null) Text(stringResource(R.string.invite_contains_key))
        // Each step shows its own controls below the shared invite details.
        when (state.step) {
            JoinInviteStep.REVIEW -> {
                Text(stringResource(R.string.invite_review_warning))
                Button(onClick = viewModel::proceed, content = S.`lambda$_726386457`)
            }
            JoinInviteStep.IDENTITY -> {
                Text(stringResource(R.string.invite_identity_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.invite_identity_help))
                OutlinedTextField(state.nick, viewModel::setNick, Modifier.fillMaxWidth(), label = S.`lambda$_1208618081`, singleLine = true)
                // Disabled until the nick has a non-blank character.
                Button(onClick = { viewModel.connect() }, enabled = state.nick.isNotBlank(), content = S.`lambda$_572948875`)
            }
            // One progress view covers both steps. Its text checks CONNECTING first, then picks
            // the opening text for contact invites, and the joining text for everything else.
            JoinInviteStep.CONNECTING, JoinInviteStep.JOINING -> {
                CircularProgressIndicator()
                Text(
                    stringResource(
                        when {
                            state.step == JoinInviteStep.CONNECTING -> R.string.invite_connecting
                            invite is JoinInviteV2 -> R.string.contact_invite_opening
                            else -> R.string.invite_joining
                        },
                    ),
                )
            }
            JoinInviteStep.READY -> {
                Text(stringResource(R.string.invite_ready), style = MaterialTheme.typography.titleMedium)
                // Shown only when the view model reports the nick it connected with.
                state.connectedNick?.let { Text(stringResource(R.string.invite_connected_as, it)) }
                // Account setup is offered only when a network id exists; the channel is passed
                // along for a channel invite.
                state.networkId?.let { id -> Button(onClick = { onAccountSetup(id, channel) }, content = S.`lambda$1494081279`) }
            }
            JoinInviteStep.FAILED -> {
                Text(stringResource(R.string.invite_failed), style = MaterialTheme.typography.titleMedium)
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Row {
                    // The retry always passes plaintextAccepted as true, whatever the invite's
                    // security setting.
                    OutlinedButton(onClick = { viewModel.connect(plaintextAccepted = true) }, content = S.`lambda$303046868`)
                    val id = state.networkId
                    // The account button needs both the account-required flag and a known network
                    // id.
                    if (state.accountRequired && id != null) Button(onClick = { onAccountSetup(id, channel) }, content = S.`lambda$1494081279`)
                }
            }
        }
    }
    // Outside the scaffold so it overlays the screen. Confirm, dismiss button and outside
    // dismissal all report to decidePlaintext, and a dismissal counts as a refusal.
    if (state.plaintextWarning) {
        AlertDialog(
            onDismissRequest = { viewModel.decidePlaintext(false) },
            confirmButton = { Button(onClick = { viewModel.decidePlaintext(true) }, content = S.`lambda$_1797851686`) },
            dismissButton = { TextButton(onClick = { viewModel.decidePlaintext(false) }, content = S.`lambda$_2028480151`) },
            title = S.`lambda$2143287790`,
            text = S.`lambda$_336192017`,
        )
    }
}

/**
 * One label and value line of the invite details; label is a string resource id resolved during
 * composition.
 */
@Composable
internal fun Detail(label: Int, value: String) {
    Text("${stringResource(label)}: $value")
}
