/*
 * Wraps the view model's queue-clearing call as a no-argument function.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireClearQueueAction(
    private val viewModel: AgentwireViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearQueue()
    }
}
