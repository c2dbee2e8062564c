/*
 * Wraps the view model's viewTranscript as a no-argument callback object.
 */
package io.github.renvimex.motd.agentwire

internal class ViewTranscriptAction(private val viewModel: AgentwireViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewTranscript()
    }
}
