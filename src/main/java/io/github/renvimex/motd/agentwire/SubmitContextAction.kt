/*
 * Wraps the view model's submitContext as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class SubmitContextAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submitContext()
    }
}
