/*
 * Wraps the view model's loadOlderHistory as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class LoadOlderHistoryAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadOlderHistory()
    }
}
