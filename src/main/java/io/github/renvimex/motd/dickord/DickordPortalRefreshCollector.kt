/*
 * Shows a snackbar for each emitted Boolean: the refresh-requested text when true, otherwise the
 * refresh-unavailable text.
 */
package io.github.renvimex.motd.dickord

import androidx.compose.material3.SnackbarHostState

import kotlinx.coroutines.flow.FlowCollector

internal class DickordPortalRefreshCollector(
    private val snackbarHostState: SnackbarHostState,
    private val refreshRequested: String,
    private val refreshUnavailable: String,
) : FlowCollector<Boolean> {
    /**
     * showSnackbar suspends until the snackbar is dismissed, so each emission waits for the one
     * before.
     */
    override suspend fun emit(value: Boolean) {
        snackbarHostState.showSnackbar(if (value) refreshRequested else refreshUnavailable)
    }
}
