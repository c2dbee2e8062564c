package io.github.renvimex.motd.ui.chatlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.renvimex.motd.R
import io.github.renvimex.motd.irc.event.IrcClientState

/** The server drawer: feed, mark all read, the networks with their state and actions, and the app's entries. */
@Composable
fun ServerDrawerContent(
    rows: List<DrawerRow>,
    selectedNetworkId: Long?,
    feedUnreadCount: Int,
    feedMentionCount: Int,
    drawerFilterCount: Int,
    drawerGroupLatest: Boolean,
    onNetworkSelected: (Long) -> Unit,
    onDisconnect: (Long) -> Unit,
    onReconnect: (Long) -> Unit,
    onOpenServerMessages: (Long) -> Unit,
    onOpenNetworkSettings: (Long) -> Unit,
    onCreateNetwork: () -> Unit,
    onCreateInvite: () -> Unit,
    onScanInvite: (() -> Unit)?,
    onOpenSettings: (() -> Unit)?,
    onOpenFeed: (() -> Unit)? = null,
    onMarkAllRead: () -> Unit = {},
    onClearFilter: () -> Unit = {},
    onCommitNetworkOrder: (List<Long>) -> Unit = {},
) {
    val dragOrderIds = remember { mutableStateOf<List<Long>?>(null) }
    val draggedNetworkId = remember { mutableStateOf<Long?>(null) }
    val dragStartRows = remember { mutableStateOf(emptyList<DrawerRow>()) }
    val dragTotal = remember { mutableFloatStateOf(0f) }
    val dragPassedExtent = remember { mutableIntStateOf(0) }
    val latestDragOrder = rememberUpdatedState(dragOrderIds.value)
    val latestCommit = rememberUpdatedState(onCommitNetworkOrder)
    DisposableEffect(Unit) { LatestCommitDisposable(latestDragOrder, latestCommit) }
    val currentRows = rememberUpdatedState(rows)
    val rowPx = with(LocalDensity.current) { 56.dp.toPx() }
    val endDrag = remember { EndDragAction(onCommitNetworkOrder, dragOrderIds, draggedNetworkId, dragStartRows, dragTotal, dragPassedExtent) }
    val shown = dragOrderIds.value?.mapNotNull { id -> rows.firstOrNull { it.appNetworkId == id } } ?: rows
    var expanded by rememberSaveable { mutableStateOf<Long?>(null) }
    Column(Modifier.verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
        if (onOpenFeed != null) {
            NavigationDrawerItem(
                label = ServerDrawerSingletons.feedText,
                icon = ServerDrawerSingletons.feedIcon,
                badge = { if (feedUnreadCount > 0) Text(if (feedMentionCount > 0) "@$feedMentionCount · $feedUnreadCount" else "$feedUnreadCount") },
                selected = false,
                onClick = onOpenFeed,
            )
        }
        NavigationDrawerItem(label = ServerDrawerSingletons.markAllReadText, icon = ServerDrawerSingletons.markAllReadIcon, selected = false, onClick = onMarkAllRead)
        if (selectedNetworkId != null) {
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onClearFilter, content = ServerDrawerSingletons.clearFilterText)
                Text("$drawerFilterCount", style = MaterialTheme.typography.labelSmall)
            }
        }
        HorizontalDivider(Modifier.padding(vertical = 8.dp))
        Text(stringResource(R.string.drawer_networks), Modifier.padding(horizontal = 28.dp, vertical = 8.dp), style = MaterialTheme.typography.titleSmall)
        shown.forEach { row ->
            val id = row.appNetworkId
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onNetworkSelected(id) }
                    .pointerInput(id) {
                        detectDragGesturesAfterLongPress(
                            onDragStart = {
                                draggedNetworkId.value = id
                                dragStartRows.value = currentRows.value
                                dragOrderIds.value = currentRows.value.map { it.appNetworkId }
                            },
                            onDragEnd = endDrag,
                            onDragCancel = endDrag,
                            onDrag = { change, amount ->
                                change.consume()
                                dragTotal.floatValue += amount.y
                                val steps = (dragTotal.floatValue / rowPx).toInt()
                                val order = dragOrderIds.value
                                if (steps != dragPassedExtent.intValue && order != null) {
                                    val from = order.indexOf(id)
                                    val to = (from + steps - dragPassedExtent.intValue).coerceIn(0, order.lastIndex)
                                    dragOrderIds.value = order.toMutableList().apply { add(to, removeAt(from)) }
                                    dragPassedExtent.intValue = steps
                                }
                            },
                        )
                    }
                    .padding(start = 28.dp + (row.depth * 16).dp, end = 12.dp, top = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(row.displayName, style = if (id == selectedNetworkId) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodyLarge)
                    Text(drawerStateLabel(row), style = MaterialTheme.typography.labelSmall, modifier = Modifier.testTag("drawer_state_$id"))
                }
                if (row.mentionCount > 0) Badge(containerColor = MaterialTheme.colorScheme.error) { Text("@${row.mentionCount}") }
                if (row.unreadCount > 0) Badge(Modifier.padding(start = 4.dp)) { Text("${row.unreadCount}") }
                IconButton(
                    onClick = { expanded = if (expanded == id) null else id },
                    modifier = Modifier.testTag("drawer_expand_$id"),
                    content = if (expanded == id) ServerDrawerSingletons.arrowUpIcon else ServerDrawerSingletons.arrowDownIcon,
                )
            }
            if (expanded == id) {
                val live = row.state is IrcClientState.Ready || row.state == IrcClientState.Connecting || row.state == IrcClientState.Registering
                if (live) {
                    NavigationDrawerItem(label = ServerDrawerSingletons.disconnectText, icon = ServerDrawerSingletons.cloudOffIcon, selected = false, onClick = { onDisconnect(id) })
                } else {
                    NavigationDrawerItem(label = { Text(stringResource(R.string.drawer_reconnect)) }, icon = ServerDrawerSingletons.cloudIcon, selected = false, onClick = { onReconnect(id) })
                }
                NavigationDrawerItem(label = ServerDrawerSingletons.serverMessagesText, icon = ServerDrawerSingletons.terminalIcon, selected = false, onClick = { onOpenServerMessages(id) })
                NavigationDrawerItem(label = ServerDrawerSingletons.networkSettingsText, icon = ServerDrawerSingletons.networkSettingsIcon, selected = false, onClick = { onOpenNetworkSettings(id) })
            }
        }
        HorizontalDivider(Modifier.padding(vertical = 8.dp))
        NavigationDrawerItem(label = ServerDrawerSingletons.addNetworkText, icon = ServerDrawerSingletons.addIcon, selected = false, onClick = onCreateNetwork)
        NavigationDrawerItem(label = ServerDrawerSingletons.inviteCreateTitleText, icon = ServerDrawerSingletons.qrCodeIcon, selected = false, onClick = onCreateInvite)
        if (onScanInvite != null) {
            NavigationDrawerItem(label = ServerDrawerSingletons.inviteScanTitleText, icon = ServerDrawerSingletons.qrCodeScanIcon, selected = false, onClick = onScanInvite)
        }
        if (onOpenSettings != null) {
            NavigationDrawerItem(label = ServerDrawerSingletons.settingsText, icon = ServerDrawerSingletons.settingsIcon, selected = false, onClick = onOpenSettings)
        }
    }
}

@Composable
private fun drawerStateLabel(row: DrawerRow): String = when (val state = row.state) {
    is IrcClientState.Ready -> stringResource(R.string.drawer_state_connected) + (row.nick?.let { " · $it" } ?: "")
    IrcClientState.Connecting -> stringResource(R.string.drawer_state_connecting)
    IrcClientState.Registering -> stringResource(R.string.drawer_state_registering)
    is IrcClientState.Failed -> state.reason
    else -> stringResource(R.string.drawer_state_disconnected)
}

/** Ends a network drag: a changed order is committed, and the drag state is cleared. */
internal fun endDrag(
    onCommitNetworkOrder: (List<Long>) -> Unit,
    dragOrderIds: MutableState<List<Long>?>,
    draggedNetworkId: MutableState<Long?>,
    dragStartRows: MutableState<List<DrawerRow>>,
    dragTotal: MutableFloatState,
    dragPassedExtent: MutableIntState,
) {
    val order = dragOrderIds.value
    if (order != null && order != dragStartRows.value.map { it.appNetworkId }) onCommitNetworkOrder(order)
    dragOrderIds.value = null
    draggedNetworkId.value = null
    dragStartRows.value = emptyList()
    dragTotal.floatValue = 0f
    dragPassedExtent.intValue = 0
}

/** A square drawer shortcut with its icon over its label. */
@Composable
internal fun DrawerActionTile(icon: ImageVector, label: String, contentDescription: String?, onClick: () -> Unit, modifier: Modifier) {
    Column(modifier.clickable(onClick = onClick).padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, contentDescription)
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}
