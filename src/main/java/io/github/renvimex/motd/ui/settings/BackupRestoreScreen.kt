/*
 * Lets the user export the configuration to a document, and read a backup back, preview it and
 * apply it. Export choices and the password live in saveable local state; the document picker's
 * result hands the URI, together with those values, to the view model. For import, the picked URI
 * goes to the view model, and its import phase decides what shows: progress, a password field, a
 * preview with a merge or replace choice, or completion. Every export or import outcome from the
 * view model's result stream becomes a snackbar, and a replace needs confirming in a dialog first.
 */
package io.github.renvimex.motd.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.backup.BackupImportMode
import io.github.renvimex.motd.data.backup.BackupSettingsGroup
import io.github.renvimex.motd.data.backup.ConfigurationBackupPreview
import io.github.renvimex.motd.ui.nav.SettingsTarget

/**
 * Minimum export password length. Only the export button checks it; the import password field has
 * no length check.
 */
private const val MIN_PASSWORD = 8

/**
 * Each failure category the view model can report needs an entry here, because getValue throws for
 * a missing key.
 */
private val failureTexts = mapOf(
    BackupFailure.WRONG_PASSWORD_OR_CORRUPT to R.string.backup_error_password_corrupt,
    BackupFailure.UNSUPPORTED_OR_INVALID to R.string.backup_error_invalid,
    BackupFailure.OVERSIZED to R.string.backup_error_oversized,
    BackupFailure.READ to R.string.backup_error_read,
    BackupFailure.WRITE to R.string.backup_error_write,
    BackupFailure.EXPORT to R.string.backup_error_export,
    BackupFailure.IMPORT to R.string.backup_error_import,
)
/**
 * Indexed by BackupSettingsGroup ordinal in PreviewCard, so the order must follow that enum's
 * declaration order, with one entry for each constant.
 */
private val groupNames = listOf(
    R.string.backup_settings_general, R.string.backup_settings_appearance, R.string.backup_settings_replies,
    R.string.backup_settings_content_previews, R.string.backup_settings_uploads, R.string.backup_settings_gesture_menu,
)

/** Export the configuration to a file, with or without passwords; read a backup, preview it and merge or replace. */
@Composable
fun BackupRestoreScreen(
    target: SettingsTarget?,
    onBack: () -> Unit,
    viewModel: BackupRestoreViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below the started lifecycle state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the same host outlives recompositions; the scaffold shows it, and the result
    // collector below posts to it.
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the view model, so collection starts once and restarts only for a new view model
    // instance. Any outcome that is neither a failure nor an import success counts as an export
    // success.
    LaunchedEffect(viewModel) {
        viewModel.results.collect { outcome ->
            val text = when (outcome) {
                is BackupExportOutcome.Failure -> failureTexts.getValue(outcome.category)
                is BackupImportOutcome.Failure -> failureTexts.getValue(outcome.category)
                is BackupImportOutcome.Success -> R.string.backup_import_success
                else -> R.string.backup_export_success
            }
            // showSnackbar suspends until the message leaves, so outcomes that arrive meanwhile
            // wait in the flow and show one after another.
            snackbar.showSnackbar(context.getString(text))
        }
    }
    // Saveable state survives configuration changes, so the user's choices and typed text are
    // still there when the system picker returns.
    var credentials by rememberSaveable { mutableStateOf(false) }
    var exportPassword by rememberSaveable { mutableStateOf("") }
    var importPassword by rememberSaveable { mutableStateOf("") }
    var confirmReplace by rememberSaveable { mutableStateOf(false) }
    // The callback reads credentials and exportPassword when the picker returns, not when the
    // button was pressed. A null URI, as on cancel, starts no export.
    val create = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { viewModel.export(it, credentials, exportPassword) }
    }
    // The picker accepts any file type (see the launch below); the view model decides whether the
    // file is a usable backup.
    val open = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(viewModel::readImport) }
    SettingsScaffold(stringResource(R.string.settings_backup_restore), onBack, snackbar) {
        Column(Modifier.settingsTarget(target, SettingsTarget.BACKUP_EXPORT)) {
            SettingsSection(stringResource(R.string.backup_export_title))
            Guidance(R.string.backup_export_guidance)
            SettingsChoices(
                listOf(false, true), credentials,
                { stringResource(if (it) R.string.backup_export_with_credentials else R.string.backup_export_without_credentials) },
                { stringResource(if (it) R.string.backup_export_with_credentials_desc else R.string.backup_export_without_credentials_desc) },
            ) { credentials = it }
            PasswordField(exportPassword, R.string.backup_export_password, stringResource(R.string.backup_password_requirements)) { exportPassword = it }
            // With credentials, the password must have at least 8 characters. Without them, it may
            // also be empty, which exports with no password. For example "abc" disables the button
            // in both modes; "" enables it only without credentials.
            val passwordOk = exportPassword.length >= MIN_PASSWORD || (!credentials && exportPassword.isEmpty())
            // Disabled while an export runs, so a second export cannot start before the first
            // reports back.
            Button(
                onClick = { create.launch("motd-backup.json") },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                enabled = passwordOk && state.exportPhase == BackupExportPhase.IDLE,
            ) {
                Text(stringResource(if (state.exportPhase == BackupExportPhase.EXPORTING) R.string.backup_export_progress else R.string.backup_choose_export_destination))
            }
        }
        Column(Modifier.settingsTarget(target, SettingsTarget.BACKUP_IMPORT)) {
            SettingsSection(stringResource(R.string.backup_import_title))
            Guidance(R.string.backup_import_guidance)
            // Always enabled: choosing a new file resets the whole import state in the view model,
            // dropping any earlier preview.
            Button(onClick = { open.launch(arrayOf("*/*")) }, Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(stringResource(R.string.backup_choose_import_file))
            }
            // Each import phase maps to one block; EMPTY shows nothing until a file is chosen.
            when (state.importPhase) {
                BackupImportPhase.READING -> Guidance(R.string.backup_preview_progress)
                BackupImportPhase.PASSWORD_REQUIRED -> {
                    // The typed password stays after submitting. A wrong one leaves the phase at
                    // PASSWORD_REQUIRED and reports through the snackbar, so the user can correct
                    // it and retry.
                    PasswordField(importPassword, R.string.backup_import_password, null) { importPassword = it }
                    Button(onClick = { viewModel.submitPassword(importPassword) }, Modifier.padding(horizontal = 16.dp)) { Text(stringResource(R.string.backup_preview_action)) }
                }
                // APPLYING keeps the preview and mode choice visible and disables the apply
                // button; a null preview shows nothing.
                BackupImportPhase.PREVIEW, BackupImportPhase.APPLYING -> state.preview?.let { preview ->
                    PreviewCard(preview, state.sourceFilename.orEmpty())
                    SettingsSection(stringResource(R.string.backup_import_mode))
                    SettingsChoices(
                        BackupImportMode.entries, state.mode,
                        { stringResource(if (it == BackupImportMode.MERGE) R.string.backup_import_merge else R.string.backup_import_replace) },
                        { stringResource(if (it == BackupImportMode.MERGE) R.string.backup_import_merge_desc else R.string.backup_import_replace_desc) },
                        onSelect = viewModel::setMode,
                    )
                    // Merge applies at once; replace only opens the confirmation dialog, and that
                    // dialog's confirm button calls apply.
                    Button(
                        onClick = { if (state.mode == BackupImportMode.REPLACE) confirmReplace = true else viewModel.apply() },
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        enabled = state.importPhase == BackupImportPhase.PREVIEW,
                    ) {
                        Text(stringResource(if (state.importPhase == BackupImportPhase.APPLYING) R.string.backup_apply_progress else R.string.backup_apply_action))
                    }
                    // Shown only after a replace was requested; confirming or dismissing closes
                    // it. The message is pluralised on the number of networks in the backup.
                    if (confirmReplace) {
                        AlertDialog(
                            onDismissRequest = { confirmReplace = false },
                            title = { Text(stringResource(R.string.backup_replace_confirm_title)) },
                            text = { Text(pluralStringResource(R.plurals.backup_replace_confirm_message, preview.networkNames.size, preview.networkNames.size)) },
                            confirmButton = {
                                TextButton(onClick = { confirmReplace = false; viewModel.apply() }) { Text(stringResource(R.string.backup_replace_confirm_action)) }
                            },
                            dismissButton = { TextButton(onClick = { confirmReplace = false }) { Text(stringResource(R.string.dialog_cancel)) } },
                        )
                    }
                }
                // After a successful apply the preview is hidden and only the success note
                // remains, until another file is chosen.
                BackupImportPhase.COMPLETE -> Guidance(R.string.backup_import_success)
                BackupImportPhase.EMPTY -> Unit
            }
        }
    }
}

/**
 * Small body text with the screen's side padding, used for guidance and progress notes.
 */
@Composable
private fun Guidance(text: Int) = Text(stringResource(text), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)

/**
 * Masked, single-line text field with a password keyboard. A null help produces a null
 * supportingText, so no supporting line is laid out.
 */
@Composable
private fun PasswordField(value: String, label: Int, help: String?, onChange: (String) -> Unit) = OutlinedTextField(
    value,
    onChange,
    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    label = { Text(stringResource(label)) },
    supportingText = help?.let { { Text(it) } },
    visualTransformation = PasswordVisualTransformation(),
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
    singleLine = true,
)

/**
 * Lists what the backup holds before it is applied: source file, encryption, networks, folder
 * count, settings groups, and whether credentials are included.
 */
@Composable
private fun PreviewCard(preview: ConfigurationBackupPreview, source: String) {
    SettingsSection(stringResource(R.string.backup_preview_title))
    // Each row is a title resource over a value string.
    val row: @Composable (Int, String) -> Unit = { title, value -> ListItem(headlineContent = { Text(stringResource(title)) }, supportingContent = { Text(value) }) }
    row(R.string.backup_selected_file, source)
    row(R.string.backup_preview_source, stringResource(if (preview.encrypted) R.string.backup_encrypted else R.string.backup_plain))
    // The pluralised count, followed by the names when there are any. Two networks "a" and "b"
    // give the count text plus ": a, b"; with none, takeIf yields null, and orEmpty adds nothing.
    row(R.string.backup_review_networks, pluralStringResource(R.plurals.backup_preview_networks, preview.networkNames.size, preview.networkNames.size) +
        preview.networkNames.joinToString(prefix = ": ").takeIf { preview.networkNames.isNotEmpty() }.orEmpty())
    row(R.string.backup_preview_folders, "${preview.folderCount}")
    val separator = stringResource(R.string.backup_settings_separator)
    // Groups sort in enum order, so the list reads the same whatever order the backup stored them
    // in; each is translated through groupNames and joined with the localised separator. An empty
    // set shows the "none" text.
    row(
        R.string.backup_preview_settings,
        preview.settingsGroups.sorted().map { stringResource(groupNames[it.ordinal]) }.joinToString(separator).ifEmpty { stringResource(R.string.backup_none) },
    )
    // Shown only when the backup carries credentials; otherwise nothing is said about them.
    if (preview.credentialsIncluded) ListItem(headlineContent = { Text(stringResource(R.string.backup_preview_credentials_included)) })
}
