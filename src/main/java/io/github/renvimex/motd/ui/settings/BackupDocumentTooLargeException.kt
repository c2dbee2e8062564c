/*
 * An IOException with no message or cause, for an oversized backup document.
 */
package io.github.renvimex.motd.ui.settings

import java.io.IOException

internal class BackupDocumentTooLargeException : IOException()
