/*
 * Wraps the view model's clearError as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class ClearErrorAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearError()
    }
}
