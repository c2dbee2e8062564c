/*
 * Export result: success, or failure tagged with a BackupFailure category.
 */
package io.github.renvimex.motd.ui.settings

internal sealed interface BackupExportOutcome {
    data object Success : BackupExportOutcome

    data class Failure(
        val category: BackupFailure,
    ) : BackupExportOutcome
}
