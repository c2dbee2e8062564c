/*
 * Zero-argument callback that triggers the view model's refreshSessionBrowser.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireRefreshSessionBrowser(
    private val receiver: AgentwireViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.refreshSessionBrowser()
    }
}
