/*
 * Renders the add-network form from AddNetworkViewModel's state and sends every edit back as a
 * setter call, so the screen holds no form state of its own. The form first picks a plain network
 * or a bouncer of kind soju or ZNC. For plain networks it offers server presets, then shows the
 * server details and either ZNC login fields or the shared auth step. The bottom item switches
 * between a progress bar while testing, a failure with retry, keep and edit actions, and the
 * connect button. Two dialogs ask before a plaintext connection and before a duplicate, and once
 * doneId is set the screen reports through onDone.
 */
package io.github.renvimex.motd.ui.settings.addnetwork

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.onboarding.AuthStep
import io.github.renvimex.motd.ui.onboarding.ConnectionChoice
import io.github.renvimex.motd.ui.onboarding.Field
import io.github.renvimex.motd.ui.onboarding.OptionRow
import io.github.renvimex.motd.ui.onboarding.ServerStep
import io.github.renvimex.motd.ui.settings.NetworkScaffold
import io.github.renvimex.motd.ui.settings.networkSection

/** Adds a network or a bouncer; [onDone] gets the saved network and whether it is a soju bouncer. */
@Composable
fun AddNetworkScreen(onBack: () -> Unit, onDone: (Long, Boolean) -> Unit, viewModel: AddNetworkViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on doneId, so onDone fires once per saved network rather than on every recomposition.
    // The flag passed is true only for a bouncer whose kind is not ZNC: BOUNCER with kind "soju"
    // gives true, and NETWORK gives false.
    LaunchedEffect(state.doneId) {
        state.doneId?.let { onDone(it, state.choice == ConnectionChoice.BOUNCER && !state.isZnc) }
    }
    NetworkScaffold(stringResource(R.string.add_network_title), onBack) {
        networkSection(R.string.add_network_type_section) {
            OptionRow(state.choice == ConnectionChoice.NETWORK, stringResource(R.string.add_network_kind_network)) { viewModel.setChoice(ConnectionChoice.NETWORK) }
            OptionRow(state.choice == ConnectionChoice.BOUNCER, stringResource(R.string.add_network_kind_bouncer)) { viewModel.setChoice(ConnectionChoice.BOUNCER) }
            // Kinds are passed as the plain strings "soju" and "znc", and isZnc compares against
            // "znc". The soju row counts as selected whenever ZNC is not, so with the default kind
            // it starts checked.
            if (state.choice == ConnectionChoice.BOUNCER) {
                OptionRow(!state.isZnc, stringResource(R.string.bouncer_kind_soju), stringResource(R.string.bouncer_kind_soju_desc)) { viewModel.setBouncerKind("soju") }
                OptionRow(state.isZnc, stringResource(R.string.bouncer_kind_znc), stringResource(R.string.bouncer_kind_znc_desc)) { viewModel.setBouncerKind("znc") }
            }
        }
        // The preset list is hidden for bouncers, though any preset applied earlier stays in the
        // server fields.
        if (state.choice == ConnectionChoice.NETWORK) {
            networkSection(R.string.add_network_preset_section) {
                AddNetworkPreset.entries.forEach { preset ->
                    val (title, detail) = when (preset) {
                        // Both Libera presets share one title and differ by their endpoint line,
                        // while CUSTOM has its own title and description.
                        AddNetworkPreset.LIBERA_TLS -> R.string.add_network_preset_libera_motd to R.string.add_network_preset_tls_endpoint
                        AddNetworkPreset.LIBERA_PLAIN -> R.string.add_network_preset_libera_motd to R.string.add_network_preset_plain_endpoint
                        AddNetworkPreset.CUSTOM -> R.string.add_network_preset_custom to R.string.add_network_preset_custom_desc
                    }
                    // The security tag comes from the preset's tls flag. CUSTOM shows only its
                    // description, while the others join endpoint and tag, so LIBERA_PLAIN reads
                    // as the plain endpoint text, " · ", then the unencrypted label.
                    val security = if (preset.tls) R.string.add_network_preset_secure else R.string.add_network_preset_unencrypted
                    val description = if (preset == AddNetworkPreset.CUSTOM) stringResource(detail) else "${stringResource(detail)} · ${stringResource(security)}"
                    OptionRow(state.preset == preset, stringResource(title), description) { viewModel.applyPreset(preset) }
                }
            }
        }
        networkSection(R.string.add_network_details_section) {
            ServerStep(state.server, viewModel::setServer)
            // ZNC replaces the shared auth step with username, network and password fields. Each
            // edit copies the current znc form with one field changed.
            if (state.isZnc) {
                Text(stringResource(R.string.bouncer_znc_login_guidance), style = MaterialTheme.typography.bodySmall)
                // The no-slash error appears as soon as the username contains '/', as in "me/net".
                // Otherwise takeIf yields null and no error is passed.
                Field(state.znc.username, { viewModel.setZnc(state.znc.copy(username = it)) }, R.string.bouncer_username, R.string.bouncer_znc_no_slash.takeIf { '/' in state.znc.username })
                Field(state.znc.network, { viewModel.setZnc(state.znc.copy(network = it)) }, R.string.bouncer_znc_network)
                Field(state.znc.password, { viewModel.setZnc(state.znc.copy(password = it)) }, R.string.bouncer_password, secret = true)
            } else {
                // A certificate alias picked in AuthStep is stored by copying the current auth
                // form with certAlias set.
                AuthStep(state.choice, state.auth, viewModel::setAuth) { alias -> viewModel.setAuth(state.auth.copy(certAlias = alias)) }
            }
        }
        item {
            val failure = state.failure
            // Order matters here: testing wins over a failure, and the connect button shows only
            // when neither is set. Because canConnect also needs failure to be null, after a
            // failed test the user must retry, keep or edit.
            when {
                state.testing -> {
                    Text(stringResource(R.string.add_network_testing))
                    LinearProgressIndicator(Modifier.padding(vertical = 8.dp))
                }
                failure != null -> {
                    Text(stringResource(R.string.add_network_failed), color = MaterialTheme.colorScheme.error)
                    Text(failure, style = MaterialTheme.typography.bodySmall)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Retry retests the network already saved, Save anyway keeps it as doneId,
                        // and Edit deletes it and returns to the form.
                        Button(viewModel::retry) { Text(stringResource(R.string.add_network_retry)) }
                        OutlinedButton(viewModel::saveAnyway) { Text(stringResource(R.string.add_network_save_anyway)) }
                        TextButton(viewModel::edit) { Text(stringResource(R.string.add_network_edit)) }
                    }
                }
                else -> Button({ viewModel.connect() }, Modifier.padding(vertical = 16.dp), enabled = state.canConnect) {
                    Text(stringResource(R.string.add_network_connect_save))
                }
            }
        }
    }
    // Shown when connect found TLS off. Continuing calls connect again with plaintextConfirmed,
    // and either dismissal clears both dialog flags.
    if (state.plaintextWarning) {
        AlertDialog(
            onDismissRequest = viewModel::dismissDialogs,
            title = { Text(stringResource(R.string.add_network_plaintext_title)) },
            text = { Text(stringResource(R.string.add_network_plaintext_message)) },
            confirmButton = { TextButton({ viewModel.connect(plaintextConfirmed = true) }) { Text(stringResource(R.string.add_network_plaintext_continue)) } },
            dismissButton = { TextButton(viewModel::dismissDialogs) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
    // Raised when an existing network has the same host, port and nick. Saving anyway also passes
    // plaintextConfirmed, because this dialog comes only after the plaintext question was answered
    // or not needed.
    if (state.duplicate) {
        AlertDialog(
            onDismissRequest = viewModel::dismissDialogs,
            text = { Text(stringResource(R.string.add_network_duplicate)) },
            confirmButton = { TextButton({ viewModel.connect(plaintextConfirmed = true, duplicateConfirmed = true) }) { Text(stringResource(R.string.add_network_save_anyway)) } },
            dismissButton = { TextButton(viewModel::dismissDialogs) { Text(stringResource(R.string.action_cancel)) } },
        )
    }
}
