/*
 * Turns custom font import events into user feedback. A FAILED event shows a snackbar with the
 * supplied message, and every other event is ignored.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class AppearanceSettingsScreenFontImportCollector(
    private val snackbarHostState: SnackbarHostState,
    private val importFailedMessage: String,
) : FlowCollector<CustomFontImportEvent> {
    override suspend fun emit(value: CustomFontImportEvent) {
        // showSnackbar suspends until the snackbar is dismissed, so the next event waits until
        // then.
        if (value == CustomFontImportEvent.FAILED) snackbarHostState.showSnackbar(importFailedMessage)
    }
}
