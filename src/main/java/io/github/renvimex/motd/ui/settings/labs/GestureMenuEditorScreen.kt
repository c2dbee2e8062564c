package io.github.renvimex.motd.ui.settings.labs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.ChatListRow
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.gesture.GestureMenuViolation
import io.github.renvimex.motd.gesture.GestureNode
import io.github.renvimex.motd.gesture.GestureProviderKind
import io.github.renvimex.motd.gesture.MAX_RING_SLICES
import io.github.renvimex.motd.gesture.defaultGestureMenu
import io.github.renvimex.motd.gesture.radial.GestureMenuPreview
import io.github.renvimex.motd.ui.settings.labs.GestureMenuEditorScreenSingletons as S

private val iconTokens = listOf(
    "attach" to R.string.gesture_icon_attach, "away" to R.string.gesture_icon_away, "bolt" to R.string.gesture_icon_bolt, "chat" to R.string.gesture_icon_chat,
    "dark_mode" to R.string.gesture_icon_dark_mode, "folder" to R.string.gesture_icon_folder, "globe" to R.string.gesture_icon_globe, "info" to R.string.gesture_icon_info,
    "light_mode" to R.string.gesture_icon_light_mode, "link" to R.string.gesture_icon_link, "mark_read" to R.string.gesture_icon_mark_read, "mention" to R.string.gesture_icon_mention,
    "menu" to R.string.gesture_icon_menu, "more" to R.string.gesture_icon_more, "network" to R.string.gesture_icon_network, "people" to R.string.gesture_icon_people,
    "person" to R.string.gesture_icon_person, "pin" to R.string.gesture_icon_pin, "power" to R.string.gesture_icon_power, "refresh" to R.string.gesture_icon_refresh,
    "search" to R.string.gesture_icon_search, "star" to R.string.gesture_icon_star, "unread" to R.string.gesture_icon_unread,
)

private fun providerLabel(kind: GestureProviderKind) = when (kind) {
    GestureProviderKind.PINNED_CHATS -> R.string.gesture_provider_pinned
    GestureProviderKind.UNREAD_CHATS -> R.string.gesture_provider_unread
    GestureProviderKind.RECENT_DMS -> R.string.gesture_provider_recent_dms
    GestureProviderKind.FRIENDS -> R.string.gesture_provider_friends
    GestureProviderKind.NETWORKS -> R.string.gesture_provider_networks
    GestureProviderKind.UNKNOWN -> R.string.gesture_provider_unknown
}

private fun violationText(v: GestureMenuViolation) = when (v) {
    is GestureMenuViolation.TooDeep -> R.string.gesture_editor_violation_depth
    is GestureMenuViolation.DuplicateId -> R.string.gesture_editor_violation_duplicate
    is GestureMenuViolation.BlankLabel -> R.string.gesture_editor_violation_label
    is GestureMenuViolation.RingOverflow -> R.string.gesture_editor_violation_ring
}

@Composable
fun GestureMenuEditorScreen(onBack: () -> Unit, viewModel: GestureMenuEditorViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    val chats by viewModel.chats.collectAsState()
    val networks by viewModel.networkChoices.collectAsState()
    var confirmExit by remember { mutableStateOf(false) }
    LaunchedEffect(state.saved) { if (state.saved) onBack() }
    val exit = { if (state.dirty) confirmExit = true else onBack() }
    BackHandler(onBack = exit)
    val callbacks = remember(viewModel) {
        GestureEditorCallbacks(
            viewModel::rename, viewModel::setIcon, viewModel::move, viewModel::indent, viewModel::add, viewModel::delete,
            viewModel::bind, viewModel::setProvider, viewModel::reset, viewModel::save,
        )
    }
    GestureMenuEditorContent(state, exit, callbacks, chats, networks)
    if (confirmExit) {
        AlertDialog(
            onDismissRequest = { confirmExit = false },
            title = { Text(stringResource(R.string.gesture_editor_unsaved)) },
            confirmButton = { TextButton(onClick = { confirmExit = false; onBack() }, content = S.`lambda$-477137793`) },
            dismissButton = { TextButton(onClick = { confirmExit = false }, content = S.`lambda$23064765`) },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GestureMenuEditorContent(
    state: GestureEditorUiState,
    onRequestExit: () -> Unit,
    callbacks: GestureEditorCallbacks,
    chats: List<ChatListRow> = emptyList(),
    networks: List<NetworkEntity> = emptyList(),
) {
    val renaming = remember { mutableStateOf<GestureNode?>(null) }
    val picking = remember { mutableStateOf<GestureNode?>(null) }
    val deleting = remember { mutableStateOf<GestureNode?>(null) }
    val binding = remember { mutableStateOf<GestureNode.Leaf?>(null) }
    val configuring = remember { mutableStateOf<GestureNode.Provider?>(null) }
    var resetting by remember { mutableStateOf(false) }
    var previewing by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.gesture_editor_title)) },
                navigationIcon = { IconButton(onClick = onRequestExit) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back)) } },
                actions = {
                    IconButton(onClick = { previewing = true }) { Icon(Icons.Outlined.Visibility, stringResource(R.string.settings_gesture_preview_scope)) }
                    TextButton(onClick = { resetting = true }, content = S.`lambda$-571535045`)
                    IconButton(onClick = callbacks.onSave, content = S.`lambda$-702280582`)
                },
            )
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            if (state.refused) Text(stringResource(R.string.gesture_editor_invalid), Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            val rows = state.rows
            LazyColumn {
                val item = GestureMenuEditorItem(rows, callbacks, renaming, picking, deleting, binding, configuring)
                val key = GestureMenuEditorKeyAt({ (it as GestureEditorRow).node.id }, rows)
                items(rows.size, { key(it)!! }, GestureMenuEditorContentTypeAt(GestureMenuEditorNullFunction, rows)) { item(this, it) }
            }
        }
    }
    if (previewing) GestureMenuPreview(remember(state.rows) { rootOf(state.rows, defaultGestureMenu()) }) { previewing = false }
    renaming.value?.let { node -> RenameDialog(node, renaming, callbacks) }
    picking.value?.let { node ->
        var icon by remember(node) { mutableStateOf(node.icon) }
        AlertDialog(
            onDismissRequest = { picking.value = null },
            title = S.`lambda$-517317147`,
            text = {
                Column(Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
                    iconTokens.forEach { (token, label) ->
                        Row(Modifier.selectable(icon == token) { icon = token }.padding(8.dp)) { RadioButton(icon == token, null); Text(stringResource(label), Modifier.padding(start = 8.dp)) }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { callbacks.onIcon(node.id, icon); picking.value = null }, content = S.`lambda$-1236928847`) },
            dismissButton = { TextButton(onClick = { picking.value = null }, content = S.`lambda$-2022926737`) },
        )
    }
    deleting.value?.let { node ->
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            title = S.`lambda$-909751592`,
            text = { Text(stringResource(R.string.gesture_editor_delete_message)) },
            confirmButton = { TextButton(onClick = { callbacks.onDelete(node.id); deleting.value = null }, content = S.`lambda$-477137793`) },
            dismissButton = { TextButton(onClick = { deleting.value = null }, content = S.`lambda$23064765`) },
        )
    }
    if (resetting) {
        AlertDialog(
            onDismissRequest = { resetting = false },
            title = S.`lambda$1761062069`,
            text = S.`lambda$2004598932`,
            confirmButton = { TextButton(onClick = { callbacks.onReset(); resetting = false }, content = S.`lambda$-1792664036`) },
            dismissButton = { TextButton(onClick = { resetting = false }, content = S.`lambda$-1305590310`) },
        )
    }
    binding.value?.let { leaf -> BindDialog(leaf, binding, callbacks, chats, networks) }
    configuring.value?.let { provider ->
        var kind by remember(provider) { mutableStateOf(provider.kind) }
        var limit by remember(provider) { mutableStateOf(provider.clampedLimit) }
        AlertDialog(
            onDismissRequest = { configuring.value = null },
            title = { Text(stringResource(R.string.gesture_editor_provider_title)) },
            text = {
                Column {
                    GestureProviderKind.entries.filter { it != GestureProviderKind.UNKNOWN }.forEach { k ->
                        Row(Modifier.selectable(kind == k) { kind = k }.padding(8.dp)) { RadioButton(kind == k, null); Text(stringResource(providerLabel(k)), Modifier.padding(start = 8.dp)) }
                    }
                    Row {
                        Text(stringResource(R.string.gesture_editor_provider_limit) + ": $limit", Modifier.padding(12.dp))
                        IconButton(onClick = { if (limit > 1) limit-- }, content = S.`lambda$-867154348`)
                        IconButton(onClick = { if (limit < MAX_RING_SLICES) limit++ }, content = S.`lambda$360804669`)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    callbacks.onProvider(provider.id, kind, limit)
                    configuring.value = null
                }, content = S.`lambda$-2041497312`)
            },
            dismissButton = { TextButton(onClick = { configuring.value = null }, content = S.`lambda$-1647340873`) },
        )
    }
}

@Composable
private fun RenameDialog(node: GestureNode, renaming: MutableState<GestureNode?>, callbacks: GestureEditorCallbacks) {
    var label by remember(node) { mutableStateOf(node.label) }
    AlertDialog(
        onDismissRequest = { renaming.value = null },
        title = S.`lambda$-997854377`,
        text = { OutlinedTextField(label, { label = it }, Modifier.testTag("gesture_rename_field"), label = { Text(stringResource(R.string.gesture_editor_rename_label)) }, singleLine = true) },
        confirmButton = { TextButton(onClick = { callbacks.onRename(node.id, label); renaming.value = null }, content = S.`lambda$-1236928847`) },
        dismissButton = { TextButton(onClick = { renaming.value = null }, content = S.`lambda$937132620`) },
    )
}

@Composable
private fun BindDialog(leaf: GestureNode.Leaf, binding: MutableState<GestureNode.Leaf?>, callbacks: GestureEditorCallbacks, chats: List<ChatListRow>, networks: List<NetworkEntity>) {
    var draft by remember(leaf) { mutableStateOf(leaf.action.toDraft()) }
    AlertDialog(
        onDismissRequest = { binding.value = null },
        title = { Text(stringResource(R.string.gesture_editor_action_title)) },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                GestureActionFamily.entries.forEach { f ->
                    Row(Modifier.selectable(draft.family == f) { draft = draft.copy(family = f) }.padding(4.dp)) { RadioButton(draft.family == f, null); Text(stringResource(f.label), Modifier.padding(start = 8.dp)) }
                }
                val f = draft.family
                if (f == GestureActionFamily.OPEN_CHAT || f == GestureActionFamily.CHANNEL_INFO) {
                    Text(stringResource(R.string.gesture_editor_chat_picker), style = MaterialTheme.typography.titleSmall)
                    if (chats.isEmpty()) Text(stringResource(R.string.gesture_editor_no_chats))
                    chats.forEach { c -> Row(Modifier.selectable(draft.bufferId == c.bufferId) { draft = draft.copy(bufferId = c.bufferId) }.padding(4.dp)) { RadioButton(draft.bufferId == c.bufferId, null); Text(c.displayName) } }
                }
                if (f in setOf(GestureActionFamily.JOIN_CHANNEL, GestureActionFamily.START_QUERY, GestureActionFamily.DISCONNECT, GestureActionFamily.RECONNECT)) {
                    Text(stringResource(R.string.gesture_editor_network_picker), style = MaterialTheme.typography.titleSmall)
                    if (networks.isEmpty()) Text(stringResource(R.string.gesture_editor_no_networks))
                    networks.forEach { n -> Row(Modifier.selectable(draft.networkId == n.id) { draft = draft.copy(networkId = n.id) }.padding(4.dp)) { RadioButton(draft.networkId == n.id, null); Text(n.name) } }
                }
                val field = when (f) {
                    GestureActionFamily.JOIN_CHANNEL -> R.string.gesture_editor_field_channel
                    GestureActionFamily.START_QUERY, GestureActionFamily.INSERT_MENTION -> R.string.gesture_editor_field_nick
                    GestureActionFamily.INSERT_SNIPPET -> R.string.gesture_editor_field_text
                    GestureActionFamily.TOGGLE_AWAY -> R.string.gesture_editor_field_away
                    else -> null
                }
                field?.let { OutlinedTextField(draft.text, { draft = draft.copy(text = it) }, label = { Text(stringResource(field)) }) }
                if (f == GestureActionFamily.JOIN_CHANNEL) OutlinedTextField(draft.secondary, { draft = draft.copy(secondary = it) }, label = { Text(stringResource(R.string.gesture_editor_field_key)) })
            }
        },
        confirmButton = {
            val action = draft.toAction()
            TextButton(onClick = { action?.let { callbacks.onBind(leaf.id, it) }; binding.value = null }, enabled = action != null, content = S.`lambda$-1236928847`)
        },
        dismissButton = { TextButton(onClick = { binding.value = null }, content = S.`lambda$-2022926737`) },
    )
}

/** A row: its label, what it is, its rule breaks, and a menu of edits. */
@Composable
fun GestureEditorRowItem(row: GestureEditorRow, callbacks: GestureEditorCallbacks, onRename: () -> Unit, onPick: () -> Unit, onDelete: () -> Unit, onBindOrConfigure: () -> Unit) {
    var menu by remember { mutableStateOf(false) }
    val node = row.node
    val kind = when (node) {
        is GestureNode.Submenu -> null
        is GestureNode.Leaf -> stringResource(node.action.toDraft().family.label)
        is GestureNode.Provider -> stringResource(providerLabel(node.kind)) + " · ${node.clampedLimit}"
    }
    ListItem(
        headlineContent = { Text(node.label.ifBlank { stringResource(R.string.gesture_editor_unknown) }) },
        supportingContent = {
            Column {
                kind?.let { Text(it) }
                row.violations.forEach { Text(stringResource(violationText(it)), color = MaterialTheme.colorScheme.error) }
            }
        },
        modifier = Modifier.padding(start = (row.depth * 24).dp).clickable(enabled = node !is GestureNode.Submenu, onClick = onBindOrConfigure).testTag("gesture_row_${node.id}"),
        trailingContent = {
            IconButton(onClick = { menu = true }, Modifier.testTag("gesture_row_menu_${node.id}"), content = S.`lambda$569935443`)
            DropdownMenu(menu, { menu = false }) {
                val item = @Composable { text: @Composable () -> Unit, icon: @Composable () -> Unit, enabled: Boolean, action: () -> Unit ->
                    DropdownMenuItem(text, { menu = false; action() }, leadingIcon = icon, enabled = enabled)
                }
                item(S.`lambda$-997854377`, S.`lambda$1188847962`, true, onRename)
                item(S.`lambda$863381518`, S.`lambda$2045321553`, true, onPick)
                item(S.`lambda$-1134455282`, S.`lambda$47484753`, row.canMoveUp) { callbacks.onMove(node.id, false) }
                item(S.`lambda$-37137393`, S.`lambda$1144802642`, row.canMoveDown) { callbacks.onMove(node.id, true) }
                item(S.`lambda$1060180496`, S.`lambda$-2052846765`, row.canIndent) { callbacks.onIndent(node.id, true) }
                item(S.`lambda$-2137468911`, S.`lambda$-955528876`, row.canOutdent) { callbacks.onIndent(node.id, false) }
                item(S.`lambda$-1040151022`, S.`lambda$141789013`, true) { callbacks.onAdd(node.id, 0) }
                item(S.`lambda$901148937`, S.`lambda$-1420810868`, true) { callbacks.onAdd(node.id, 1) }
                item(S.`lambda$-1040960118`, S.`lambda$932047373`, true) { callbacks.onAdd(node.id, 2) }
                item(S.`lambda$57166867`, S.`lambda$1239106902`, true, onDelete)
            }
        },
    )
}
