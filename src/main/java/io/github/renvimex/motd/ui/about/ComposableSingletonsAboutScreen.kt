package io.github.renvimex.motd.ui.about

import androidx.compose.runtime.Composable

/**
 * Holds one shared composable lambda, so it is created once rather than on every recomposition.
 */
internal object ComposableSingletonsAboutScreen {
    // About content with default diagnostics state and no-op callbacks.
    internal val lambda121224170: @Composable () -> Unit = {
        AboutContent(diagnostics = AboutDiagnosticsUiState(), onOpenSourceLicenses = {}, onDiagnosticsEnabledChange = {}, onExportDiagnostics = {})
    }
}
