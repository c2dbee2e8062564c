/*
 * Callback object that asks the view model to turn off auto review.
 */
package io.github.renvimex.motd.agentwire

private class AgentwireStatusSheetDisableAutoReview(
    private val viewModel: AgentwireViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.disableAutoReview()
    }
}
