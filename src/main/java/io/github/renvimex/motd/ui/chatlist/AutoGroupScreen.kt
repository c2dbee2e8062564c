/*
 * Lists folder proposals from AutoGroupViewModel, scoped to the given network, and renders each
 * one as an AutoGroupProposalCard. A card picks a destination: a new folder by default, with an
 * editable name and a cycled icon, or one of the existing folders. Approve hands the proposal and
 * these choices back, and reject hands back the proposal. The choices are remembered per proposal
 * value, so an updated proposal starts fresh.
 */
package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.ChatFolderEntity
import io.github.renvimex.motd.data.repo.FolderIconRef
import io.github.renvimex.motd.ui.components.FolderIcon
import io.github.renvimex.motd.ui.components.FolderIconChoices
import io.github.renvimex.motd.ui.chatlist.AutoGroupScreenSingletons as Slots

/** Folder suggestions from shared channel prefixes, each to approve into a new or existing folder, or reject. */
@Composable
fun AutoGroupScreen(networkId: Long?, onBack: () -> Unit, viewModel: AutoGroupViewModel = hiltViewModel()) {
    // The scope is pushed again whenever networkId changes; null shows proposals from every
    // network.
    LaunchedEffect(networkId) { viewModel.scopeTo(networkId) }
    // The state holder itself is kept and passed on to ItemContent, alongside the value read on
    // the next line.
    val stateDelegate = viewModel.state.collectAsStateWithLifecycle()
    val proposals = stateDelegate.value.proposals
    Scaffold(
        topBar = { TopAppBar(title = Slots.`lambda$_1587655207`, navigationIcon = { IconButton(onClick = onBack, content = Slots.`lambda$_964314823`) }) },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize()) {
            // The empty message appears only when there are no proposals at all, after scoping and
            // rejected prefixes are applied.
            if (proposals.isEmpty()) item { Text(stringResource(R.string.folders_auto_group_empty), Modifier.padding(16.dp)) }
            // The key pairs the network with the normalized prefix, the same pair the proposals
            // are grouped by, so keys are unique and each card keeps its item identity across list
            // updates.
            items(proposals.size, key = { proposals[it].networkId to proposals[it].normalizedPrefix }) { index ->
                remember(proposals) { ItemContent(proposals, viewModel, stateDelegate) }(this, index)
            }
        }
    }
}

@Composable
internal fun AutoGroupProposalCard(
    proposal: AutoGroupProposal,
    folders: List<ChatFolderEntity>,
    onApprove: (AutoGroupProposal, Long?, String, FolderIconRef) -> Unit,
    onReject: (AutoGroupProposal) -> Unit,
) {
    // remember(proposal) resets the destination, name and icon when a different proposal value
    // arrives. A null destination means a new folder.
    var destination by remember(proposal) { mutableStateOf<Long?>(null) }
    var name by remember(proposal) { mutableStateOf(proposal.suggestedName) }
    var icon by remember(proposal) { mutableStateOf(proposal.icon) }
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(Modifier.padding(16.dp)) {
            // The header shows the suggested name even after the user edits the name field below.
            Text(proposal.suggestedName, style = MaterialTheme.typography.titleMedium)
            // matchedPrefix is the prefix as written in the group's first chat, not its normalized
            // form.
            Text("${stringResource(R.string.folders_matched_prefix)} ${proposal.matchedPrefix}", style = MaterialTheme.typography.labelMedium)
            Text(proposal.chats.joinToString { it.displayName }, style = MaterialTheme.typography.bodySmall)
            FlowRow {
                // The first chip selects a new folder, and it is selected by default.
                FilterChip(destination == null, onClick = { destination = null }, label = Slots.`lambda$359771977`, modifier = Modifier.padding(end = 8.dp))
                folders.forEach { folder ->
                    FilterChip(destination == folder.id, onClick = { destination = folder.id }, label = { Text(folder.displayName) }, modifier = Modifier.padding(end = 8.dp))
                }
            }
            // Name and icon are only editable for a new folder. Their state survives while hidden,
            // so switching back to a new folder restores the edits.
            if (destination == null) {
                OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$_5156956`, singleLine = true)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    FolderIcon(icon, Modifier.size(24.dp))
                    // The button cycles through FolderIconChoices. indexOfFirst gives -1 when the
                    // current icon is not among them, so +1 lands on index 0. With 5 choices,
                    // index 4 wraps to (4 + 1) % 5 = 0.
                    TextButton(
                        onClick = { icon = FolderIconChoices[(FolderIconChoices.indexOfFirst { it.ref == icon } + 1) % FolderIconChoices.size].ref },
                        content = Slots.`lambda$744322255`,
                    )
                }
            }
            Row {
                // Enabled for an existing folder, or for a new one with a non-blank name. The name
                // is passed untrimmed, and with a destination it and the icon are passed but not
                // used by the view model's approve.
                Button(onClick = { onApprove(proposal, destination, name, icon) }, enabled = destination != null || name.isNotBlank(), content = Slots.`lambda$_11570605`)
                // Reject hands back only the proposal; no folder choice is involved.
                TextButton(onClick = { onReject(proposal) }, content = Slots.`lambda$336917521`)
            }
        }
    }
}
