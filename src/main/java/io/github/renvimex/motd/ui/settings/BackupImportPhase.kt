/*
 * Names six import states: empty, reading, password required, preview, applying and complete.
 */
package io.github.renvimex.motd.ui.settings

internal enum class BackupImportPhase {
    EMPTY,
    READING,
    PASSWORD_REQUIRED,
    PREVIEW,
    APPLYING,
    COMPLETE,
}
