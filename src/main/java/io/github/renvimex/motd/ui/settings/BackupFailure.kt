/*
 * Failure categories shared by backup export and import outcomes.
 */
package io.github.renvimex.motd.ui.settings

internal enum class BackupFailure {
    WRONG_PASSWORD_OR_CORRUPT,
    UNSUPPORTED_OR_INVALID,
    OVERSIZED,
    READ,
    WRITE,
    EXPORT,
    IMPORT,
}
