/*
 * Two Compose screens driven by FolderManagementViewModel. The first lists the folders in order
 * and hands each row to ManageFoldersItemContent, with toolbar actions for auto-grouping and
 * creating a folder and a final button that resets ignored patterns. The second creates a folder
 * (id 0) or edits one. It keeps the name, icon, chat selection and search query in local
 * remembered state until Save passes them to viewModel.save. Delete is confirmed in a dialog
 * first, then calls viewModel.delete. The static lambdas in Slots supply the fixed texts and
 * icons.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.repo.FolderIconRef
import io.github.renvimex.motd.ui.components.FolderIcon
import io.github.renvimex.motd.ui.components.FolderIconChoices
import io.github.renvimex.motd.ui.chatlist.FolderManagementScreenSingletons as Slots

/** The folders in their order: reorder by drag or the arrows, open one to edit, create one, or ask for suggestions. */
@Composable
fun FolderManagementScreen(
    onBack: () -> Unit,
    onEdit: (Long) -> Unit,
    onAutoGroup: () -> Unit,
    viewModel: FolderManagementViewModel = hiltViewModel(),
) {
    // The State holder itself, not just its value, is handed to each item's content.
    val stateDelegate = viewModel.state.collectAsStateWithLifecycle()
    val folders = stateDelegate.value.folders
    // The add action opens the editor with id 0, which the editor treats as a new folder.
    Scaffold(
        topBar = {
            TopAppBar(
                title = Slots.`lambda-1`,
                navigationIcon = { IconButton(onClick = onBack, content = Slots.`lambda-2`) },
                actions = {
                    IconButton(onClick = onAutoGroup, content = Slots.`lambda-3`)
                    IconButton(onClick = { onEdit(0L) }, content = Slots.`lambda-4`)
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            // Items are keyed by folder id so rows keep their identity when the order changes.
            items(folders.size, key = { folders[it].id }) { ManageFoldersItemContent(folders, viewModel, onEdit, stateDelegate).invoke(this, it) }
            // The reset entry is a fixed last item with its own key, placed after all folders.
            item(key = "reset") { TextButton(onClick = { viewModel.resetIgnored() }, modifier = Modifier.padding(16.dp), content = Slots.`lambda-7`) }
        }
    }
}

/** Creates (folder 0) or edits a folder: its name, icon and chats; an existing one can be deleted, its chats kept. */
@Composable
fun FolderEditorScreen(
    folderId: Long,
    onBack: () -> Unit,
    viewModel: FolderManagementViewModel = hiltViewModel(),
) {
    // error holds the message of the last failed save and is shown under the name field.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    // folder stays null for id 0, and also while the state has not yet loaded the folder.
    val folder = state.folders.firstOrNull { it.id == folderId }
    // Keyed by folder id, so the field refills once the folder loads, going from null to its id;
    // it is also saveable, so typed text survives recreation.
    var name by rememberSaveable(folder?.id) { mutableStateOf(folder?.displayName.orEmpty()) }
    // Follows the same keying but is not saveable; new folders start with the first icon choice.
    var icon by remember(folder?.id) { mutableStateOf(folder?.let { FolderIconRef(it.iconKind, it.iconKey) } ?: FolderIconChoices.first().ref) }
    // Null means the user has not toggled anything yet, so the selection still follows the stored
    // assignments.
    var chosen by remember { mutableStateOf<Set<Long>?>(null) }
    // Until the first toggle, the selection is the chats currently in this folder; for a new
    // folder (id 0) it starts empty.
    val picked = chosen ?: state.chats.filter { folderId != 0L && it.folderId == folderId }.mapTo(HashSet()) { it.bufferId }
    // The search text only filters what the list shows; hidden chats keep their selection.
    var query by rememberSaveable { mutableStateOf("") }
    var pickIcon by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (folderId == 0L) R.string.folders_create else R.string.folders_edit)) },
                navigationIcon = { IconButton(onClick = onBack, content = Slots.`lambda-14`) },
                actions = {
                    if (folder != null) IconButton(onClick = { confirmDelete = true }, content = Slots.`lambda-15`)
                    TextButton(onClick = { viewModel.save(folderId, name, icon, picked, onBack) }, enabled = name.isNotBlank(), content = Slots.`lambda-13`)
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(horizontal = 16.dp)) {
            // The field is marked as an error while the view model reports one, with the message
            // as supporting text.
            OutlinedTextField(
                name,
                { name = it },
                Modifier.fillMaxWidth().testTag("folder_name"),
                label = Slots.`lambda-9`,
                isError = error != null,
                supportingText = error?.let { { Text(it) } },
                singleLine = true,
            )
            // Shows the current icon next to the button that opens the icon picker.
            Row(verticalAlignment = Alignment.CenterVertically) {
                FolderIcon(icon, Modifier.size(24.dp))
                TextButton(onClick = { pickIcon = true }) { Slots.`lambda-10`() }
            }
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = Slots.`lambda-11`, placeholder = Slots.`lambda-12`, singleLine = true)
            LazyColumn {
                // Matches the trimmed query anywhere in the name, ignoring case; a blank query
                // shows every chat.
                val chats = state.chats.filter { query.isBlank() || it.displayName.contains(query.trim(), ignoreCase = true) }
                items(chats.size, key = { chats[it].bufferId }) { index ->
                    val chat = chats[index]
                    // The first toggle copies the derived selection into chosen, so later changes
                    // to stored assignments no longer change it.
                    val toggle = { chosen = toggledSelection(picked, chat.bufferId) }
                    ListItem(
                        headlineContent = { Text(chat.displayName) },
                        supportingContent = { Text(chat.networkName) },
                        leadingContent = { Checkbox(chat.bufferId in picked, onCheckedChange = { toggle() }) },
                        modifier = Modifier.clickable(onClick = toggle),
                    )
                }
            }
        }
    }
    // Picking an icon sets it and closes the dialog; the current choice is shown in bold.
    if (pickIcon) {
        AlertDialog(
            onDismissRequest = { pickIcon = false },
            title = { Slots.`lambda-10`() },
            text = {
                LazyColumn {
                    items(FolderIconChoices.size) { index ->
                        val item = FolderIconChoices[index]
                        Row(Modifier.fillMaxWidth().clickable { icon = item.ref; pickIcon = false }.padding(10.dp)) {
                            FolderIcon(item.ref, Modifier.size(24.dp))
                            Text(item.name, Modifier.padding(start = 12.dp), fontWeight = if (item.ref == icon) FontWeight.Bold else null)
                        }
                    }
                }
            },
            confirmButton = {},
        )
    }
    // Closes the dialog before deleting; onBack runs only after viewModel.delete finishes.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = Slots.`lambda-16`,
            text = Slots.`lambda-17`,
            confirmButton = { TextButton(onClick = { confirmDelete = false; viewModel.delete(folderId, onBack) }, content = Slots.`lambda-18`) },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = Slots.`lambda-19`) },
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }
}
