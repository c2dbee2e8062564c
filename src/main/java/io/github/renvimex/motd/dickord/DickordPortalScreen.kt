/*
 * Draws the Dickord portal: a narrow rail with a fixed direct-messages entry followed by one entry
 * per guild group, beside a pane listing the chosen group's conversations. All data comes from
 * DickordPortalViewModel's state flow. Taps go back into the view model (select, refresh, mark
 * read, mute, pin, archive) or out to the caller's onOpenChat and onOpenInfo with a buffer id.
 * Guild names that several groups share get their network appended by serverLabel, from a set
 * computed each time the rail row composes. Refresh outcomes arrive as a one-shot flow and go to a
 * collector that holds the snackbar host.
 */
package io.github.renvimex.motd.dickord

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.components.Avatar
import io.github.renvimex.motd.dickord.ComposableSingletonsDickordPortalScreenKt as S

/** A guild's rail label; names shared by guilds of several networks carry their network. */
internal fun serverLabel(group: DickordPortalGroup, duplicateServerNames: Set<String>): String {
    // A group without a guild name falls back to its guild id, then to an empty string.
    val name = group.displayName ?: group.guildId.orEmpty()
    // Only names in the duplicate set get a suffix, taken from the network of the group's first
    // conversation. For example, two guilds both named "Lounge" on networks A and B show as
    // "Lounge (A)" and "Lounge (B)". A group with no conversations gets empty parentheses.
    return if (name in duplicateServerNames) "$name (${group.conversations.firstOrNull()?.row?.networkName.orEmpty()})" else name
}

/**
 * Rail cell: the selected cell gets the secondary container colour, and the others get the surface
 * colour. The label is the click label for accessibility, and the test tag lets tests find the
 * cell.
 */
@Composable
internal fun PortalRailAction(label: String, testTag: String, selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box(
        Modifier.padding(6.dp).background(if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface, RoundedCornerShape(12.dp))
            .clickable(onClickLabel = label, onClick = onClick).padding(4.dp).testTag(testTag),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/**
 * Artwork is an avatar built from the display name; a blank name becomes "?" so the avatar always
 * has a character to draw.
 */
@Composable
internal fun DickordServerArtwork(group: DickordPortalGroup, displayName: String) {
    Avatar(displayName.ifBlank { "?" }, size = 44.dp, isChannel = true, networkId = group.networkId)
}

@Composable
internal fun DickordConversationRow(
    conversation: DickordPortalConversation,
    isDm: Boolean,
    selected: Boolean,
    onClick: (DickordPortalConversation) -> Unit,
    onInfo: (DickordPortalConversation) -> Unit,
    onMarkRead: (DickordPortalConversation) -> Unit,
    onToggleMuted: (DickordPortalConversation, Boolean) -> Unit,
    onTogglePinned: (DickordPortalConversation, Boolean) -> Unit,
    onToggleArchived: (DickordPortalConversation, Boolean) -> Unit,
) {
    // Whether the row is a DM is decided by the caller through isDm, not by the row's buffer type.
    val row = conversation.row
    // Per-row menu flag, kept only while this row stays in composition; every menu item sets it
    // back to false before running its callback.
    var menu by remember { mutableStateOf(false) }
    // Direct messages show the buffer name as it is. Channels show "# " plus the descriptor's
    // name, or the buffer name with its leading '#' characters removed; for example, "#general"
    // without a descriptor becomes "# general".
    val name = if (isDm) row.displayName else "# " + (conversation.descriptor?.name ?: row.displayName.trimStart('#'))
    // The row's background is tinted only when selected, and the test tag carries the buffer id so
    // each row can be found on its own.
    ListItem(
        headlineContent = { Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        supportingContent = row.lastMessageText?.let { { Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis) } },
        leadingContent = if (row.pinned) S.lambda_817112935 else null,
        trailingContent = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The unread count appears only when it is above zero.
                if (row.unreadCount > 0) Text("${row.unreadCount}", color = MaterialTheme.colorScheme.primary)
                IconButton(onClick = { menu = true }, content = S.lambda_202987905)
                // The dropdown is anchored in the trailing row, so it opens next to the overflow
                // button that sets the menu flag.
                DropdownMenu(menu, { menu = false }) {
                    // Mark read and info pass the whole conversation, so the handlers can reach
                    // both the row and the descriptor.
                    DropdownMenuItem(S.lambda_1571921420, { menu = false; onMarkRead(conversation) }, leadingIcon = S.lambda_403227217)
                    DropdownMenuItem(S.lambda_794681798, { menu = false; onInfo(conversation) }, leadingIcon = S.lambda_1052386473)
                    // Pin, mute and archive each send the opposite of the row's current flag, so
                    // one item serves both directions. The label is chosen the same way.
                    DropdownMenuItem({ Text(stringResource(if (row.pinned) R.string.chatlist_unpin else R.string.chatlist_pin)) }, { menu = false; onTogglePinned(conversation, !row.pinned) }, leadingIcon = S.lambda_817112935)
                    DropdownMenuItem({ Text(stringResource(if (row.muted) R.string.chatlist_unmute else R.string.chatlist_mute)) }, { menu = false; onToggleMuted(conversation, !row.muted) },
                        leadingIcon = { Icon(Icons.Outlined.Notifications, null) })
                    DropdownMenuItem({ Text(stringResource(if (row.archived) R.string.chatlist_unarchive else R.string.chatlist_archive)) }, { menu = false; onToggleArchived(conversation, !row.archived) },
                        leadingIcon = { Icon(Icons.Outlined.Archive, null) })
                }
            }
        },
        modifier = Modifier.clickable { onClick(conversation) }.let { if (selected) it.background(MaterialTheme.colorScheme.secondaryContainer) else it }
            .testTag("dickord_conversation_${row.bufferId}"),
    )
}

/** The portal: a rail of the direct messages and the guilds, and the chosen group's chats. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DickordPortalScreen(onExit: () -> Unit, onOpenChat: (Long) -> Unit, onOpenInfo: (Long) -> Unit, viewModel: DickordPortalViewModel = hiltViewModel()) {
    // Every change to the view model state recomposes the screen from this one snapshot.
    val state by viewModel.state.collectAsState()
    // The snackbar host is remembered, so it survives recomposition and the refresh collector
    // always targets the same host.
    val snackbar = remember { SnackbarHostState() }
    // Both refresh texts are resolved here in composition, because stringResource cannot be called
    // from inside the collecting coroutine.
    val requested = stringResource(R.string.dickord_portal_refresh_requested)
    val unavailable = stringResource(R.string.dickord_portal_refresh_unavailable)
    // Keyed on the view model, so collection starts once and restarts only if another view model
    // instance is supplied. Each refresh() call sends one Boolean that reaches this collector.
    LaunchedEffect(viewModel) { viewModel.refreshResults.collect(DickordPortalRefreshCollector(snackbar, requested, unavailable)) }
    // Open flag for the top bar's overflow menu.
    var more by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.labs_dickord)) },
                navigationIcon = { IconButton(onClick = onExit, content = S.lambda_591212378) },
                actions = {
                    IconButton(onClick = { viewModel.refresh() }, content = S.lambda_292814919)
                    IconButton(onClick = { more = true }, content = S.lambda_202987905)
                    DropdownMenu(more, { more = false }) {
                        // Mark all read with no argument uses the view model's default, which is
                        // the conversations of the currently selected group only.
                        DropdownMenuItem(S.lambda_498631146, { more = false; viewModel.markAllRead() }, leadingIcon = S.lambda_906150995)
                        // Setting showArchived writes the saved state, which re-emits the state
                        // flow with archived chats included or excluded.
                        DropdownMenuItem({ Text(stringResource(if (state.showArchived) R.string.chatlist_archived_hidden_announcement else R.string.chatlist_archived_reveal_action)) },
                            { more = false; viewModel.showArchived = !state.showArchived })
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The offline banner is shown only once loading is over and no listed network is
            // ready; its button retries through the same refresh as the top bar.
            if (state.offline && !state.loading) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    S.lambda_605179820()
                    TextButton(onClick = { viewModel.refresh() }, content = S.lambda_1653131160)
                }
            }
            Row(Modifier.fillMaxSize()) {
                // Guild groups are every group except the fixed "dms" one. The view model always
                // places "dms" first, so here it is removed rather than assumed absent.
                val guilds = state.groups.filter { it.key != "dms" }
                // A name counts as duplicate when two or more guild groups share it, whatever
                // their networks. Groups with no name are grouped under null, which filterNotNull
                // then drops.
                val duplicates = guilds.groupBy { it.displayName }.filter { it.value.size > 1 }.keys.filterNotNull().toSet()
                // The rail is a fixed 72 dp wide and takes the full height; the pane takes the
                // rest through weight.
                LazyColumn(Modifier.width(72.dp).fillMaxHeight()) {
                    // The DM entry is always present with the fixed key "dms", even when there are
                    // no direct messages.
                    item(key = "dms") {
                        PortalRailAction(stringResource(R.string.dickord_dms), "dickord_server_dms", state.selectedGroupKey == "dms", { viewModel.selectGroup("dms") }) {
                            Box(Modifier.padding(10.dp), content = S.lambda_1251676659)
                        }
                    }
                    // The rail's item content receives the guild list, the duplicate set, the
                    // selected key and the selection callback, so each cell can label and
                    // highlight itself.
                    val rail = DickordServerRailItemContent(guilds, duplicates, state.selectedGroupKey, viewModel::selectGroup)
                    // The key lambda maps an index to the key of the guild at that position in the
                    // list.
                    val railKey = DickordServerRailKeyLambda({ DickordServerRailKey()(it as DickordPortalGroup) }, guilds)
                    // Every key must be non-null and distinct from the others and from "dms",
                    // because the lazy list requires unique keys.
                    items(guilds.size, { railKey(it)!! }, DickordServerRailContentTypeLambda(DickordServerRailNullContentType(), guilds)) { rail(this, it) }
                }
                // The view model already replaces an unknown selection with "dms", so group is
                // null only when the state holds no group with that key. In that case the title
                // shows the pending text.
                val group = state.groups.firstOrNull { it.key == state.selectedGroupKey }
                // With no group, the pane lists nothing and falls through to the empty message.
                val items = group?.conversations.orEmpty()
                LazyColumn(Modifier.weight(1f)) {
                    item(key = "title") {
                        Text(
                            group?.let { if (it.key == "dms") stringResource(R.string.dickord_dms) else serverLabel(it, duplicates) } ?: stringResource(R.string.dickord_portal_pending),
                            Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium,
                        )
                    }
                    // The empty message differs only for the DM group; a missing group gets the
                    // generic empty text.
                    if (items.isEmpty()) item(key = "empty") {
                        Text(stringResource(if (group?.key == "dms") R.string.dickord_portal_no_dms else R.string.dickord_portal_empty), Modifier.padding(16.dp))
                    }
                    if (group != null) {
                        // Opening a chat or its info passes only the buffer id outward, while
                        // read, mute, pin and archive go to the view model with the whole
                        // conversation.
                        val pane = DickordGroupPaneItemContent(items, group, null, { onOpenChat(it.row.bufferId) }, { onOpenInfo(it.row.bufferId) }, viewModel::markRead,
                            viewModel::setMuted, viewModel::setPinned, viewModel::setArchived)
                        // Pane rows are keyed by buffer id, which is unique per conversation.
                        val paneKey = DickordGroupPaneKeyLambda({ (it as DickordPortalConversation).row.bufferId }, items)
                        items(items.size, { paneKey(it)!! }, DickordGroupPaneContentTypeLambda(DickordGroupPaneNullContentType(), items)) { pane(this, it) }
                    }
                }
            }
        }
    }
}
