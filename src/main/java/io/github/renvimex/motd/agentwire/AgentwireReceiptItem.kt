/*
 * Renders one lazy-list row for an action receipt. It reads the receipt at the row index, asks the
 * view model whether its status can be checked, and passes both to AgentwireActionRow along with a
 * check callback.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class AgentwireReceiptItem(
    private val items: List<*>,
    private val viewModel: AgentwireViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val receipt = items[i] as AgentwireActionReceipt
        val canCheck = viewModel.canCheckActionStatus(receipt)
        // Keyed on the view model and the receipt, so one callback object is reused across
        // recompositions until either changes.
        val check = remember(viewModel, receipt) {
            AgentwireCheckActionStatus(viewModel, receipt)
        }
        AgentwireActionRow(receipt, canCheck, check)
    }
}
