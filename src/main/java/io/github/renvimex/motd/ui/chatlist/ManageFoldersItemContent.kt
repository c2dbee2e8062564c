/*
 * Renders one row of the folder management list as a callable object that a lazy list invokes with
 * its item scope and an index. The row takes its folder from the given items and shows its icon,
 * name and a count of chats assigned to it. It also offers dragging, tap-to-edit and move up and
 * move down buttons. The chat count and whether each button is enabled come from the current UI
 * state rather than from items, so the two lists are read independently. Each handler is wrapped
 * in remember, keyed on the values it captures, so recomposition reuses it until those values
 * change.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.repo.FolderIconRef
import io.github.renvimex.motd.ui.components.FolderIcon

internal class ManageFoldersItemContent(
    private val items: List<ChatFolderEntity>,
    private val viewModel: FolderManagementViewModel,
    private val onEdit: (Long) -> Unit,
    private val stateDelegate: State<FolderManagementUiState>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Reads items directly by index, so index must lie within items or this throws.
        val folder = items[index]
        // Drag offset state handed to the pointer handler; reset whenever the folder id changes
        val dragOffset = remember(folder.id) { mutableFloatStateOf(0f) }
        // Position in the state's folder list, or -1 when the folder is absent there, which
        // disables both move buttons below.
        val folderIndex = stateDelegate.value.folders.indexOfFirst { it.id == folder.id }
        // The pointerInput key is the folder id, so the drag handler restarts when the row shows a
        // different folder.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .pointerInput(folder.id, remember(dragOffset, viewModel, folder) { FolderDragGestureHandler(viewModel, folder, dragOffset) })
                    .clickable(onClick = remember(onEdit, folder) { FolderEditAction(onEdit, folder) })
                    .testTag("folder_manage_${folder.id}")
                    .padding(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            FolderIcon(
                ref = FolderIconRef(kind = folder.iconKind, key = folder.iconKey),
                modifier = Modifier.size(24.dp),
            )
            // A weight of 1 lets the text column fill the space left between the icon and the
            // buttons.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 0.dp),
            ) {
                Text(text = folder.displayName)
                // The same count is passed twice: once to pick the plural form and once as the
                // format argument.
                Text(
                    pluralStringResource(
                        R.plurals.folders_assigned_count,
                        stateDelegate.value.chats.count { it.folderId == folder.id },
                        stateDelegate.value.chats.count { it.folderId == folder.id },
                    ),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Enabled for every position except the first; an index of 0 or -1 disables it.
            IconButton(
                onClick = remember(viewModel, folder) { FolderMoveUpAction(viewModel, folder) },
                modifier = Modifier.testTag("folder_move_up_${folder.id}"),
                enabled = folderIndex > 0,
                content = FolderManagementScreenSingletons.`lambda-5`,
            )
            // The range stops before lastIndex, so the last folder and -1 are excluded; with three
            // folders (lastIndex 2), only indices 0 and 1 can move down.
            IconButton(
                onClick = remember(viewModel, folder) { FolderMoveDownAction(viewModel, folder) },
                modifier = Modifier.testTag("folder_move_down_${folder.id}"),
                enabled = folderIndex in 0 until stateDelegate.value.folders.lastIndex,
                content = FolderManagementScreenSingletons.`lambda-6`,
            )
        }
    }
}
