/*
 * Wraps the view model's joinAgentwireChannel as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class JoinAgentwireChannelAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.joinAgentwireChannel()
    }
}
