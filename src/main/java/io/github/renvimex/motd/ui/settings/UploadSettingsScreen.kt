/*
 * Shows one text field for the upload endpoint and a save button that writes the trimmed value
 * back through the view model's update call, picking the backend from whether that value is empty.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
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
import io.github.renvimex.motd.attachment.PasteBackend

/** Where uploads go: the backend's upload address. */
@Composable
internal fun UploadSettingsScreen(onBack: () -> Unit, viewModel: AttachmentSettingsViewModel = hiltViewModel()) {
    val config by viewModel.config.collectAsStateWithLifecycle()
    // Keyed on config.endpoint, so the field resets to the stored value whenever the stored value
    // changes, and otherwise keeps the typed text across recreation.
    var endpoint by rememberSaveable(config.endpoint) { mutableStateOf(config.endpoint) }
    SettingsScaffold(stringResource(R.string.settings_uploads), onBack) {
        SettingsSection(stringResource(R.string.settings_upload_destination))
        OutlinedTextField(
            endpoint,
            { endpoint = it },
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            label = { Text(stringResource(R.string.settings_upload_custom_url)) },
            supportingText = { Text(stringResource(R.string.settings_upload_custom_desc)) },
            singleLine = true,
        )
        // Saving trims the text first. An empty result stores an empty endpoint with the SOJU
        // backend, and anything else stores the CUSTOM backend. The button stays disabled while
        // the trimmed text equals the stored endpoint, so "  x " against a stored "x" cannot be
        // saved again.
        Button(
            onClick = { val e = endpoint.trim(); viewModel.update { it.copy(endpoint = e, backend = if (e.isEmpty()) PasteBackend.SOJU else PasteBackend.CUSTOM) } },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            enabled = endpoint.trim() != config.endpoint,
        ) { Text(stringResource(R.string.action_save)) }
    }
}
