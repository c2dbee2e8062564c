/*
 * Wraps the view model's keepContextForLater as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class KeepContextForLaterAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.keepContextForLater()
    }
}
