/*
 * Wraps the view model's reviewContext as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class ReviewContextAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.reviewContext()
    }
}
