/*
 * Holds reused composable lambdas for the labs screen. They provide the gesture configuration text
 * and its description, a repository label, and a LabsContent render whose callbacks do nothing.
 */
package io.github.renvimex.motd.ui.settings.labs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import io.github.renvimex.motd.R

internal object ComposableSingletonsLabsScreenKt {
    val lambda_43480373: @Composable() () -> Unit = {
        Text(stringResource(R.string.labs_gestures_configure))
    }
    /**
     * The five empty lambdas follow LabsUiState in LabsContent's positional argument order, so any
     * change to that signature must be mirrored here.
     */
    val lambda_270528842: @Composable() () -> Unit = {
        // Preview content with no-op callbacks
        LabsContent(
            LabsUiState(true),
            {},
            {},
            {},
            {},
            {},
        )
    }
    val lambda_1239618674: @Composable() () -> Unit = {
        Text(stringResource(R.string.labs_gestures_configure_desc))
    }
    val lambda_1700588630: @Composable() () -> Unit = {
        Text(stringResource(R.string.labs_agentwire_repo))
    }
}
