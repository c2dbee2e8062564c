/*
 * Renders AccountSetupViewModel's state as one of several branches. It shows success text when
 * done and a spinner while loading, busy, or activating without an error. Otherwise it shows a
 * verification step or the registration form. OFTC's verification shows an optional link and a
 * confirm button with no code field, while other providers ask for a code. Messages and errors
 * appear under whichever branch is active, and an error during activation adds a retry button.
 */
package io.github.renvimex.motd.ui.invite

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.AccountEnrollmentPhase
import io.github.renvimex.motd.data.prefs.AccountEnrollmentProvider
import io.github.renvimex.motd.ui.invite.ComposableSingletonsAccountSetupScreenKt as S

/** Registers an account for a network and turns SASL on; [returnChannel] is joined once signed in. */
@Composable
fun AccountSetupScreen(
    networkId: Long,
    returnChannel: String?,
    onBack: () -> Unit,
    viewModel: AccountSetupViewModel = hiltViewModel(),
) {
    // Keyed on networkId, and load ignores a repeat of the same id, so recomposing or returning
    // does not restart loading.
    LaunchedEffect(networkId) { viewModel.load(networkId, returnChannel) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    InviteScaffold(S.`lambda$1831451493`, S.`lambda$1270858757`, onBack) {
        when {
            state.done -> Text(stringResource(R.string.account_setup_success), style = MaterialTheme.typography.titleMedium)
            // && binds tighter than ||, so this reads as loading, or busy, or activating with no
            // error. An activation error skips the spinner and falls through to the form, with the
            // retry button below it.
            state.loading || state.busy || state.phase == AccountEnrollmentPhase.ACTIVATING && state.error == null -> {
                CircularProgressIndicator()
                // Shows the signing-in label only while activating; loading and busy show the
                // creating label.
                Text(stringResource(if (state.phase == AccountEnrollmentPhase.ACTIVATING) R.string.account_setup_signing_in else R.string.account_setup_creating))
            }
            // On OFTC, verify sends no code and goes straight to activation.
            state.phase == AccountEnrollmentPhase.AWAITING_VERIFICATION && state.provider == AccountEnrollmentProvider.OFTC -> {
                Text(stringResource(R.string.account_setup_oftc_verify_help))
                // The link button appears only when the registration reply contained a URL.
                state.verificationUrl?.let { url ->
                    Button(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }, content = S.`lambda$455279738`)
                }
                Button(onClick = viewModel::verify, content = S.`lambda$_218949160`)
                OutlinedButton(onClick = viewModel::restart, content = S.`lambda$_1047890214`)
            }
            state.phase == AccountEnrollmentPhase.AWAITING_VERIFICATION -> {
                Text(stringResource(R.string.account_setup_verify_help))
                OutlinedTextField(state.code, viewModel::setCode, Modifier.fillMaxWidth(), label = S.`lambda$_2084252213`, singleLine = true)
                // Verify stays disabled until a non-blank code is typed, and the view model trims
                // the code before sending it.
                Button(onClick = viewModel::verify, enabled = state.code.isNotBlank(), content = S.`lambda$_1533344351`)
                OutlinedButton(onClick = viewModel::restart, content = S.`lambda$_1047890214`)
            }
            else -> {
                Text(stringResource(R.string.account_setup_help))
                OutlinedTextField(state.account, viewModel::setAccount, Modifier.fillMaxWidth(), label = S.`lambda$_2080673410`, singleLine = true)
                // Only the IRCv3 path treats e-mail as optional. Libera and OFTC need one, and it
                // is checked only for containing '@'.
                val emailRequired = state.provider != AccountEnrollmentProvider.IRCV3
                OutlinedTextField(
                    state.email, viewModel::setEmail, Modifier.fillMaxWidth(), singleLine = true,
                    label = { Text(stringResource(if (emailRequired) R.string.account_setup_email_required else R.string.account_setup_email_optional)) },
                )
                if (state.provider == AccountEnrollmentProvider.LIBERA) Text(stringResource(R.string.account_setup_libera_email_help))
                Button(
                    onClick = viewModel::create,
                    enabled = state.account.isNotBlank() && (!emailRequired || '@' in state.email),
                    content = S.`lambda$_1833085740`,
                )
            }
        }
        // Hidden once done, so the last step's message does not linger under the success text.
        state.message?.takeIf { !state.done }?.let { Text(it) }
        state.error?.let {
            // An empty error string, such as a failure with no reason, falls back to the generic
            // failure text.
            Text(it.ifEmpty { stringResource(R.string.invite_failed) }, color = MaterialTheme.colorScheme.error)
            // Retry is offered only while activating, and it resumes from the stored draft.
            if (state.phase == AccountEnrollmentPhase.ACTIVATING) OutlinedButton(onClick = viewModel::retryActivation, content = S.`lambda$_1876800728`)
        }
    }
}
