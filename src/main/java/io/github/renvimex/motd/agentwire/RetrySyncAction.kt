/*
 * Wraps the view model's retrySync as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class RetrySyncAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.retrySync()
    }
}
