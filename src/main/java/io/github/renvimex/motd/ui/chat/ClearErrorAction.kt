/*
 * Wraps viewModel.clearError as a plain () -> Unit callback object.
 */
package io.github.renvimex.motd.ui.chat

internal class ClearErrorAction(
    private val viewModel: AttachmentViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearError()
    }
}
