/*
 * Runs backup export and import for the settings screen through one state flow and a buffered
 * channel of one-shot outcomes. Export asks the repository for the bytes on the I/O dispatcher and
 * writes them to the chosen URI. Import goes readImport, then submitPassword when the file is
 * encrypted, then apply: the read bytes are kept in a field between those calls, each preview
 * replaces the state's preview, and apply imports that preview in the chosen mode. Every failure
 * is mapped to a BackupFailure category by backupFailure, with a step-specific fallback.
 */
package io.github.renvimex.motd.ui.settings

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.github.renvimex.motd.data.backup.BackupFormatException
import io.github.renvimex.motd.data.backup.BackupImportMode
import io.github.renvimex.motd.data.backup.BackupPasswordException
import io.github.renvimex.motd.data.backup.ConfigurationBackupPreview
import io.github.renvimex.motd.data.backup.ConfigurationBackupRepository
import io.github.renvimex.motd.data.backup.MAX_BACKUP_BYTES
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Defaults mean no export running, no file chosen, and merge as the import mode.
 */
internal data class BackupRestoreUiState(
    val exportPhase: BackupExportPhase = BackupExportPhase.IDLE,
    val importPhase: BackupImportPhase = BackupImportPhase.EMPTY,
    val sourceFilename: String? = null,
    val preview: ConfigurationBackupPreview? = null,
    val mode: BackupImportMode = BackupImportMode.MERGE,
)

/** The category a failed backup step shows: a wrong password, a file that is no backup, one too large, or [otherwise]. */
internal fun backupFailure(error: Throwable, otherwise: BackupFailure): BackupFailure = when (error) {
    is BackupPasswordException -> BackupFailure.WRONG_PASSWORD_OR_CORRUPT
    is BackupFormatException -> BackupFailure.UNSUPPORTED_OR_INVALID
    is BackupDocumentTooLargeException -> BackupFailure.OVERSIZED
    else -> otherwise
}

/** Reads at most [MAX_BACKUP_BYTES]; a longer document throws [BackupDocumentTooLargeException]. */
internal fun InputStream.readBackup(): ByteArray =
    readNBytes(MAX_BACKUP_BYTES + 1).also { if (it.size > MAX_BACKUP_BYTES) throw BackupDocumentTooLargeException() }

/**
 * Hilt view model; the injected dispatcher runs repository and content resolver I/O off the main
 * thread.
 */
@HiltViewModel
class BackupRestoreViewModel @Inject constructor(
    private val repository: ConfigurationBackupRepository,
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val _state = MutableStateFlow(BackupRestoreUiState())
    internal val state: StateFlow<BackupRestoreUiState> = _state.asStateFlow()
    /**
     * Carries both export and import outcomes as Any, so the screen tells them apart by type.
     */
    private val outcomes = Channel<Any>(Channel.BUFFERED)
    /** [BackupExportOutcome]s and [BackupImportOutcome]s, as they happen. */
    val results = outcomes.receiveAsFlow()
    /**
     * Bytes of the last file read successfully, kept so a later password submission can preview
     * them without reading the file again.
     */
    private var document: ByteArray? = null

    fun export(uri: Uri, includeCredentials: Boolean, password: String) = viewModelScope.launch {
        // EXPORTING disables the export button until the phase returns to IDLE below.
        _state.update { it.copy(exportPhase = BackupExportPhase.EXPORTING) }
        val outcome = try {
            // An empty password is passed as null.
            val bytes = withContext(ioDispatcher) { repository.export(includeCredentials, password.ifEmpty { null }?.toCharArray()) }
            try {
                // Mode "wt" opens the document for writing with truncation, so a longer old file
                // leaves no trailing bytes. A null stream is turned into an IOException and
                // reported as a write failure.
                withContext(ioDispatcher) { context.contentResolver.openOutputStream(uri, "wt")?.use { it.write(bytes) } ?: throw IOException("no output") }
                BackupExportOutcome.Success
            } catch (e: IOException) {
                BackupExportOutcome.Failure(BackupFailure.WRITE)
            }
        } catch (e: Exception) {
            // Anything thrown by the repository, or anything other than an IOException during the
            // write, falls here; categories not matched by backupFailure become EXPORT.
            BackupExportOutcome.Failure(backupFailure(e, BackupFailure.EXPORT))
        }
        // The phase goes back to IDLE before the outcome is sent, on success or failure alike.
        _state.update { it.copy(exportPhase = BackupExportPhase.IDLE) }
        outcomes.send(outcome)
    }

    /** Reads the file at [uri]; an encrypted one waits for its password before its preview. */
    fun readImport(uri: Uri) = viewModelScope.launch {
        // Replaces the whole state rather than copying it, so a new file drops any earlier preview
        // and returns the mode to merge.
        _state.update { BackupRestoreUiState(importPhase = BackupImportPhase.READING, sourceFilename = displayName(uri)) }
        try {
            // readBackup caps the read, so an oversized file fails as OVERSIZED; a null input
            // stream fails as READ.
            val bytes = withContext(ioDispatcher) { context.contentResolver.openInputStream(uri)?.use { it.readBackup() } ?: throw IOException("no input") }
            document = bytes
            // An encrypted file stops at PASSWORD_REQUIRED; a plain one goes straight to its
            // preview.
            if (repository.isEncrypted(bytes)) {
                _state.update { it.copy(importPhase = BackupImportPhase.PASSWORD_REQUIRED) }
            } else {
                showPreview(null)
            }
        } catch (e: Exception) {
            // Any read or preview failure resets the state to empty, so the screen shows no import
            // controls.
            _state.update { BackupRestoreUiState() }
            outcomes.send(BackupImportOutcome.Failure(backupFailure(e, BackupFailure.READ)))
        }
    }

    /**
     * On failure the state is left as it was, so an encrypted file stays at PASSWORD_REQUIRED and
     * the user can enter another password.
     */
    fun submitPassword(password: String) = viewModelScope.launch {
        try {
            showPreview(password.toCharArray())
        } catch (e: Exception) {
            outcomes.send(BackupImportOutcome.Failure(backupFailure(e, BackupFailure.READ)))
        }
    }

    private suspend fun showPreview(password: CharArray?) {
        // Returns quietly, leaving the phase unchanged, when no file has been read yet.
        val bytes = document ?: return
        val preview = withContext(ioDispatcher) { repository.preview(bytes, password) }
        _state.update { it.copy(importPhase = BackupImportPhase.PREVIEW, preview = preview) }
    }

    /**
     * Synchronous; the mode is read only when apply runs.
     */
    fun setMode(mode: BackupImportMode) = _state.update { it.copy(mode = mode) }

    fun apply() = viewModelScope.launch {
        // One snapshot of the state, so the mode and file name reported in the success outcome are
        // the ones used for the import.
        val current = _state.value
        // Without a preview there is nothing to import, and nothing happens.
        val preview = current.preview ?: return@launch
        _state.update { it.copy(importPhase = BackupImportPhase.APPLYING) }
        try {
            val result = withContext(ioDispatcher) { repository.import(preview, current.mode) }
            // COMPLETE is set before the success outcome is sent.
            _state.update { it.copy(importPhase = BackupImportPhase.COMPLETE) }
            outcomes.send(BackupImportOutcome.Success(result, current.sourceFilename.orEmpty(), preview.encrypted, current.mode))
        } catch (e: Exception) {
            // A failed import returns to PREVIEW, which enables the apply button again for a
            // retry.
            _state.update { it.copy(importPhase = BackupImportPhase.PREVIEW) }
            outcomes.send(BackupImportOutcome.Failure(backupFailure(e, BackupFailure.IMPORT)))
        }
    }

    /**
     * The provider's display name when the query gives a non-null first row. A thrown error, no
     * cursor, an empty cursor or a null value falls back to the URI's last path segment, or to ""
     * when the URI has none.
     */
    private fun displayName(uri: Uri): String =
        runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
        }.getOrNull() ?: uri.lastPathSegment.orEmpty()
}
