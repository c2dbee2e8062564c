/*
 * Shows a chat-picking dialog while the store holds a share: the search field writes the view
 * model's query, the list shows the filtered targets, a tap goes to pick, and cancelling or
 * dismissing clears the share.
 */
package io.github.renvimex.motd.ui.share

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R

/** While something shared with the app waits, asks which chat it goes to and opens that chat. */
@Composable
fun SharePicker(onOpen: (Long) -> Unit, viewModel: SharePickerViewModel = hiltViewModel()) {
    val share by viewModel.share.collectAsStateWithLifecycle()
    // Returning early skips the collectors below, so targets and query are collected only while
    // the dialog shows.
    if (share == null) return
    val targets by viewModel.targets.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    AlertDialog(
        onDismissRequest = viewModel::dismiss,
        title = { Text(stringResource(R.string.share_picker_title)) },
        text = {
            Column {
                // Writes straight into the view model's query flow, which refilters the targets.
                OutlinedTextField(query, { viewModel.query.value = it }, placeholder = { Text(stringResource(R.string.share_picker_search)) }, singleLine = true)
                // The message sits above the list, which stays on screen, empty.
                if (targets.isEmpty()) Text(stringResource(R.string.share_picker_empty))
                LazyColumn(Modifier.heightIn(max = 400.dp).testTag("share_targets")) {
                    // Keyed by buffer id, so rows keep their identity as the filter changes the
                    // list.
                    items(targets, key = { it.bufferId }) { row ->
                        ListItem({ Text(row.displayName) }, Modifier.clickable { viewModel.pick(row.bufferId, onOpen) }.testTag("share_${row.bufferId}"), supportingContent = { Text(row.networkName) })
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(viewModel::dismiss) { Text(stringResource(R.string.action_cancel)) } },
    )
}
