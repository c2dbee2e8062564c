/*
 * Zero-argument callback that asks the view model to refresh diagnostics.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireRefreshDiagnostics(
    private val receiver: AgentwireViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.refreshDiagnostics()
    }
}
