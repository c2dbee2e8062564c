/*
 * Wraps the view model's discardContext as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class DiscardContextAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.discardContext()
    }
}
