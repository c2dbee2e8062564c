/*
 * Two export states: idle, or an export in progress.
 */
package io.github.renvimex.motd.ui.settings

internal enum class BackupExportPhase {
    IDLE,
    EXPORTING,
}
