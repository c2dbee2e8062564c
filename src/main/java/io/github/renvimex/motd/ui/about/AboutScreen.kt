/*
 * Builds the About settings page. `AboutScreen` wires the view model's diagnostics state, export
 * results and document picker into the stateless `AboutContent`, which draws the blurb, version,
 * licence link and diagnostics controls. Export runs as a chain: the user picks a file, the view
 * model writes it, and the result comes back as a snackbar.
 */
package io.github.renvimex.motd.ui.about

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.BuildConfig
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.nav.SettingsTarget
import io.github.renvimex.motd.ui.settings.SettingsNavigationRow
import io.github.renvimex.motd.ui.settings.SettingsScaffold
import io.github.renvimex.motd.ui.settings.SettingsSection
import io.github.renvimex.motd.ui.settings.SettingsSwitchRow
import io.github.renvimex.motd.ui.settings.settingsTarget

/**
 * `target`, when given, marks the settings row to highlight; only the diagnostics switch responds
 * to it here.
 */
@Composable
fun AboutScreen(target: SettingsTarget?, onBack: () -> Unit, viewModel: AboutViewModel = hiltViewModel()) {
    val diagnostics by viewModel.diagnostics.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the view model, so collection of export results restarts only if a different view
    // model is supplied. Each result shows the success or failure snackbar.
    LaunchedEffect(viewModel) {
        viewModel.exportResults.collect {
            snackbar.showSnackbar(context.getString(if (it) R.string.about_export_diagnostics_success else R.string.about_export_diagnostics_failure))
        }
    }
    // The picker creates a plain-text document. Cancelling it returns a null uri, and then nothing
    // is exported.
    val export = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri -> uri?.let(viewModel::export) }
    // Read during composition, because `stringResource` cannot be called inside the click lambda.
    val licence = stringResource(R.string.about_license_url)
    SettingsScaffold(stringResource(R.string.about_title), onBack, snackbar) {
        // Opening the licence is wrapped in `runCatching`, so a device with no app for the VIEW
        // intent does nothing instead of crashing.
        AboutContent(
            diagnostics = diagnostics,
            onOpenSourceLicenses = { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(licence))) } },
            onDiagnosticsEnabledChange = viewModel::setEnabled,
            onExportDiagnostics = { export.launch("motd-diagnostics.txt") },
            target = target,
        )
    }
}

/** The blurb and version, the licence, and diagnostic logging with its export. */
@Composable
fun AboutContent(
    diagnostics: AboutDiagnosticsUiState,
    onOpenSourceLicenses: () -> Unit,
    onDiagnosticsEnabledChange: (Boolean) -> Unit,
    onExportDiagnostics: () -> Unit,
    target: SettingsTarget? = null,
) = Column {
    Text(stringResource(R.string.about_blurb), Modifier.padding(16.dp), style = MaterialTheme.typography.bodyLarge)
    Text(stringResource(R.string.about_version, BuildConfig.VERSION_NAME), Modifier.padding(horizontal = 16.dp))
    SettingsSection(stringResource(R.string.about_project_section))
    SettingsNavigationRow(stringResource(R.string.about_license), summary = stringResource(R.string.about_license_gpl), onClick = onOpenSourceLicenses)
    Text(stringResource(R.string.about_legal_notice), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
    SettingsSection(stringResource(R.string.about_support_section))
    // `settingsTarget` ties this switch to the DIAGNOSTICS target, so a screen opened for that
    // target can single out this row.
    SettingsSwitchRow(
        stringResource(R.string.about_diagnostic_logging), stringResource(R.string.about_diagnostic_logging_summary), diagnostics.enabled,
        Modifier.settingsTarget(target, SettingsTarget.DIAGNOSTICS), onCheckedChange = onDiagnosticsEnabledChange,
    )
    // Export stays disabled while logging is off or while an export is in progress, which prevents
    // overlapping exports.
    SettingsNavigationRow(
        stringResource(R.string.about_export_diagnostics),
        summary = stringResource(R.string.about_export_diagnostics_summary),
        enabled = diagnostics.enabled && !diagnostics.exporting,
        onClick = onExportDiagnostics,
    )
}
