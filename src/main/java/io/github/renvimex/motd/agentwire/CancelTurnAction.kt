/*
 * Wraps the view model's cancelTurn as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class CancelTurnAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.cancelTurn()
    }
}
