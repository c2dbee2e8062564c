/*
 * Draws the session entry at index inside a lazy list, indented under its workspace row: a row at
 * depth 1 gets (1 + 1) * 14 = 28 dp. The entry counts as active when its id equals
 * state.activeSid, and its status is looked up in state.sessionStatuses by the same id.
 */
package io.github.renvimex.motd.agentwire

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.AgentwireStatusSheetItemContent(
    items: List<AgentwireListItem>,
    index: Int,
    row: AgentwireWorkspaceRow,
    state: AgentwireUiState,
    viewModel: AgentwireViewModel,
    dismiss: () -> Unit,
) {
    // Throws if index is outside items, so callers must pass a valid position.
    val item = items[index]

    // Sessions sit one indentation level below their workspace row.
    Box(Modifier.padding(start = ((row.depth + 1) * 14).dp)) {
        // The remember blocks keep each callback the same across recompositions until viewModel or
        // dismiss changes.
        AgentwireSessionRow(
            item,
            item.id == state.activeSid,
            state.actions,
            state.sessionStatuses[item.id],
            remember(viewModel, dismiss) {
                { sid, target ->
                    viewModel.switchSession(sid, target)
                    // Dismiss runs only after the switch request, so the sheet closes on
                    // selection.
                    dismiss()
                }
            },
            remember(viewModel) { viewModel::renameSession },
            remember(viewModel) { viewModel::closeSession },
            remember(viewModel) { viewModel::runSessionAction },
        )
    }
}
