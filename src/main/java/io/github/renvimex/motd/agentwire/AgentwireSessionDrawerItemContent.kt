/*
 * Draws one session drawer row by index. It passes on whether the session.attach action is
 * offered, along with the shared select callback. The attach check runs again each time a row
 * composes.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AgentwireSessionDrawerItemContent(
    private val items: List<AgentwireDrawerRow>,
    private val actions: Set<String>,
    private val onSelect: (AgentwireDrawerRow) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row = items[index]
        AgentwireDrawerRowItem(row, actions.contains("session.attach"), onSelect)
    }
}
