/*
 * This zero-argument callback is bound to one receipt and asks the view model to check that
 * receipt's action status.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireCheckActionStatus(
    private val viewModel: AgentwireViewModel,
    private val receipt: AgentwireActionReceipt,
) : () -> Unit {
    override fun invoke() {
        viewModel.checkActionStatus(receipt)
    }
}
