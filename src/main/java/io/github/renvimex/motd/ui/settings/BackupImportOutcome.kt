/*
 * Import result. Success carries the import result, the source filename, whether the backup was
 * encrypted, and the mode used, while failure carries a BackupFailure category.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.backup.BackupImportMode
import io.github.renvimex.motd.data.backup.ConfigurationImportResult

internal sealed interface BackupImportOutcome {
    data class Success(
        val result: ConfigurationImportResult,
        val sourceFilename: String,
        val encrypted: Boolean,
        val mode: BackupImportMode,
    ) : BackupImportOutcome

    data class Failure(
        val category: BackupFailure,
    ) : BackupImportOutcome
}
