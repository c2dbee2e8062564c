/*
 * Renders one lazy-list item: for the row at an index it draws a GestureEditorRowItem followed by
 * a divider. The row's actions do not act themselves; they write the row's node into one of the
 * shared MutableState holders passed in, so whoever owns those states decides what happens next.
 */
package io.github.renvimex.motd.ui.settings.labs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import io.github.renvimex.motd.gesture.GestureNode

class GestureMenuEditorItem(
    private val items: List<GestureEditorRow>,
    private val callbacks: GestureEditorCallbacks,
    private val renaming: MutableState<GestureNode?>,
    private val picking: MutableState<GestureNode?>,
    private val deleting: MutableState<GestureNode?>,
    private val binding: MutableState<GestureNode.Leaf?>,
    private val configuring: MutableState<GestureNode.Provider?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        with(itemScope) {
            val row = items[index]
            // Each handler is remembered per row, so recomposing with the same row reuses the same
            // lambda rather than creating a new one.
            val onRename = remember(row) { { renaming.value = row.node } }
            val onPick = remember(row) { { picking.value = row.node } }
            val onDelete = remember(row) { { deleting.value = row.node } }
            val onBindOrConfigure =
                remember(row) {
                    {
                        // Only Leaf nodes go to binding and only Provider nodes go to configuring;
                        // any other node type leaves both states unchanged.
                        val node = row.node
                        if (node is GestureNode.Leaf) {
                            binding.value = node
                        } else if (node is GestureNode.Provider) {
                            configuring.value = node
                        }
                    }
                }
            GestureEditorRowItem(
                row = row,
                callbacks = callbacks,
                onRename = onRename,
                onPick = onPick,
                onDelete = onDelete,
                onBindOrConfigure = onBindOrConfigure,
            )
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant,
            )
        }
    }
}
