/*
 * Forwards text to the view model's editContext and returns its Boolean result unchanged.
 */
package io.github.renvimex.motd.agentwire

internal class EditContextAction(private val viewModel: AgentwireViewModel) : (String) -> Boolean {
    override fun invoke(text: String): Boolean {
        return viewModel.editContext(text)
    }
}
