/*
 * Lays out the bouncer control screen. BouncerNetworksScreen binds the view model to a root
 * network and wraps its methods in one BouncerControlCallbacks. It hands state and callbacks to
 * BouncerNetworksContent, which shows a tab row, an offline or unverified notice, and the panel
 * for the selected tab. Panels and dialogs act only through BouncerControlCallbacks, whose entries
 * default to doing nothing. The file also holds shared pieces used by the panels and dialogs, plus
 * the unchecked casts that let entries of the three Slots holders be passed where composable
 * lambdas are expected.
 */
package io.github.renvimex.motd.ui.settings.bouncer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.bouncer.ChannelCommandFields
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.ui.settings.NetworkScaffold

/**
 * Aliases for the holders whose lambda$ members are passed as button content, titles and icons
 * across the bouncer screens.
 */
internal val NetworksSlots = `ComposableSingletons$BouncerNetworksScreenKt`
internal val PanelSlots = `ComposableSingletons$BouncerControlPanelsKt`
internal val DialogSlots = `ComposableSingletons$BouncerControlDialogsKt`

/**
 * A composable lambda under another function type. An explicit `as` checks the arity, which a
 * composable lambda reports as 2 whatever its receiver; this cast does not.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> unchecked(value: Any): T = value as T

/**
 * The Compose compiler wraps a given singleton's block literal in a lambda instance of its own, which the outer
 * instance's cast to a three-argument function refuses; the row slot is that inner instance.
 */
internal fun Any.rowLambda(): (RowScope, Composer, Int) -> Unit = unchecked(javaClass.getDeclaredField("_block").apply { isAccessible = true }.get(this)!!)

/**
 * Reinterprets a three-argument function as a RowScope composable with no runtime check. This is
 * how dialog confirm and cancel buttons take DialogSlots entries.
 */
internal fun rowSlot(slot: (RowScope, Composer, Int) -> Unit): @Composable RowScope.() -> Unit = unchecked(slot)

/**
 * Does the same for content without a receiver, used for dialog titles and field labels.
 */
internal fun slot(slot: (Composer, Int) -> Unit): @Composable () -> Unit = unchecked(slot)

/** What the bouncer screen's panels and dialogs ask of the view model; each defaults to nothing. */
internal class BouncerControlCallbacks(
    val onRefresh: () -> Unit = {},
    val onProbe: () -> Unit = {},
    val onDismissProbe: () -> Unit = {},
    val onConnectRoot: () -> Unit = {},
    val onSelectTab: (BouncerControlTab) -> Unit = {},
    val onToggleImport: (BouncerNetRow) -> Unit = {},
    val onDeleteNetwork: (BouncerNetRow) -> Unit = {},
    val onCreateNetwork: (BouncerNetworkDraft) -> Unit = {},
    val onUpdateNetwork: (BouncerNetRow, BouncerNetworkDraft) -> Unit = { _, _ -> },
    val onLoadChannels: (String?) -> Unit = {},
    val onPickNetwork: (String?) -> Unit = {},
    val onUpdateChannel: (String, ChannelCommandFields) -> Unit = { _, _ -> },
    val onDeleteChannel: (String) -> Unit = {},
    val onAddChannel: (String) -> Unit = {},
    val onRun: (List<String>, Boolean) -> Unit = { _, _ -> },
    val onDeleteUser: (String) -> Unit = {},
    val onConfirmUserDeletion: () -> Unit = {},
    val onCancelUserDeletion: () -> Unit = {},
    val onConsole: (String) -> Unit = {},
)

/** The bouncer's networks and its BouncerServ controls, for the root network [rootNetworkId]. */
@Composable
fun BouncerNetworksScreen(rootNetworkId: Long, importAllByDefault: Boolean, onBack: () -> Unit, viewModel: BouncerNetworksViewModel = hiltViewModel()) {
    // Keyed on rootNetworkId, so bind runs again only when the root changes. importAllByDefault is
    // read only at that moment.
    LaunchedEffect(rootNetworkId) { viewModel.bind(rootNetworkId, importAllByDefault) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Flag for the create dialog, held with plain remember, so it is not kept across recreation.
    var creating by remember { mutableStateOf(false) }
    // Built once per view model, so the panels get the same callbacks object on every
    // recomposition. Each entry, lambda or method reference, forwards straight to the view model.
    val callbacks = remember(viewModel) {
        BouncerControlCallbacks(
            onRefresh = { viewModel.refresh() }, onProbe = { viewModel.probe() }, onDismissProbe = viewModel::dismissProbe,
            onConnectRoot = { viewModel.connectRoot() }, onSelectTab = viewModel::selectTab, onToggleImport = { viewModel.toggleImport(it) },
            onDeleteNetwork = viewModel::deleteNetwork, onCreateNetwork = viewModel::createNetwork, onUpdateNetwork = viewModel::updateNetwork,
            onLoadChannels = viewModel::loadChannels, onPickNetwork = viewModel::pickNetwork, onUpdateChannel = viewModel::updateChannel, onDeleteChannel = viewModel::deleteChannel,
            onAddChannel = { viewModel.addChannel(it) }, onRun = { args, perNetwork -> viewModel.run(args, perNetwork) },
            onDeleteUser = viewModel::deleteUser, onConfirmUserDeletion = viewModel::confirmUserDeletion,
            onCancelUserDeletion = viewModel::cancelUserDeletion, onConsole = viewModel::console,
        )
    }
    // Adding a network goes through the local creating flag rather than a callback, so only this
    // screen can open the create dialog.
    BouncerNetworksContent(state, { creating = true }, callbacks, onBack)
    // Passes null as the row, so the dialog asks for an address. FormDialog calls onDismiss before
    // onSave, which clears creating first.
    if (creating) NetworkDialog(null, { creating = false }) { callbacks.onCreateNetwork(it) }
}

@Composable
internal fun BouncerNetworksContent(
    uiState: BouncerNetworksUiState,
    onAddToBouncerClick: () -> Unit,
    callbacks: BouncerControlCallbacks,
    onBack: () -> Unit = {},
) {
    // The row being edited. It is passed into networksPanel so a row's Edit item can open the
    // dialog further down.
    val editRow = remember { mutableStateOf<BouncerNetRow?>(null) }
    // The refresh action sits in the top bar and is never disabled, even while the root is
    // offline.
    NetworkScaffold(stringResource(R.string.bouncer_control_title), onBack, actions = { IconButton(callbacks.onRefresh, content = NetworksSlots.`lambda$1337177266`) }) {
        item {
            // The selected index is the enum's ordinal, so the tab order must follow
            // BouncerControlTab.entries.
            PrimaryScrollableTabRow(uiState.tab.ordinal, edgePadding = 0.dp) {
                BouncerControlTab.entries.forEach { tab ->
                    val label = when (tab) {
                        BouncerControlTab.NETWORKS -> R.string.bouncer_tab_networks
                        BouncerControlTab.CHANNELS -> R.string.bouncer_tab_channels
                        BouncerControlTab.ACCOUNT -> R.string.bouncer_tab_account
                        BouncerControlTab.ADMIN -> R.string.bouncer_tab_admin
                        BouncerControlTab.CONSOLE -> R.string.bouncer_tab_console
                    }
                    Tab(uiState.tab == tab, { callbacks.onSelectTab(tab) }, text = { Text(stringResource(label)) })
                }
            }
            // Any root state other than Ready shows the cached-data note and a connect button.
            if (uiState.rootState !is IrcClientState.Ready) {
                Text(stringResource(R.string.bouncer_offline_cached), Modifier.padding(top = 8.dp))
                Button(callbacks.onConnectRoot, content = NetworksSlots.`lambda$-1547256415`)
            }
            // Shown only when capabilities are known and unverified and the probe notice has not
            // been dismissed. Null capabilities hide it.
            if (uiState.bouncerCapabilities?.verified == false && !uiState.probeDismissed) {
                Text(stringResource(R.string.bouncer_console_unverified), Modifier.padding(top = 8.dp))
                Row {
                    TextButton(callbacks.onProbe, content = NetworksSlots.`lambda$-1712029172`)
                    TextButton(callbacks.onDismissProbe, content = NetworksSlots.`lambda$-318579954`)
                }
            }
        }
        // NETWORKS, CHANNELS and CONSOLE add their own lazy items, while ACCOUNT and ADMIN each
        // render as a single item.
        when (uiState.tab) {
            BouncerControlTab.NETWORKS -> networksPanel(uiState, onAddToBouncerClick, callbacks, editRow)
            BouncerControlTab.CHANNELS -> channelsPanel(uiState, callbacks)
            BouncerControlTab.ACCOUNT -> item { AccountPanel(uiState, callbacks) }
            BouncerControlTab.ADMIN -> item { AdminPanel(uiState, callbacks) }
            BouncerControlTab.CONSOLE -> consolePanel(uiState, callbacks)
        }
    }
    // Editing passes the row, so the dialog prefills its name. Closing sets the edit state back to
    // null.
    editRow.value?.let { row -> NetworkDialog(row, { editRow.value = null }) { callbacks.onUpdateNetwork(row, it) } }
    // A deletion pending in the view model raises a final confirm with the user name before the
    // message. Both the outside tap and the cancel button call onCancelUserDeletion.
    uiState.pendingUserDeletion?.let { pending ->
        AlertDialog(
            onDismissRequest = callbacks.onCancelUserDeletion,
            title = NetworksSlots.`lambda$1336250909`,
            text = { Text("${pending.username}: ${stringResource(R.string.bouncer_user_delete_final_message)}") },
            confirmButton = { TextButton(callbacks.onConfirmUserDeletion, content = NetworksSlots.`lambda$1054483652`) },
            dismissButton = { TextButton(callbacks.onCancelUserDeletion, content = NetworksSlots.`lambda$-1694399742`) },
        )
    }
}

private fun LazyListScope.networksPanel(state: BouncerNetworksUiState, onAdd: () -> Unit, callbacks: BouncerControlCallbacks, editRow: MutableState<BouncerNetRow?>) {
    // Emits a header item first, then one item per network keyed through NetworksPanelKeyAt with
    // each row's netId, then the add button.
    item(content = NetworksSlots.`lambda$548829408`)
    val rows = state.networks
    // Row controls and the add button are enabled only while the root connection is Ready.
    val enabled = state.rootState is IrcClientState.Ready
    // The item content object is cast to the item lambda type that items() expects.
    @Suppress("UNCHECKED_CAST")
    items(
        rows.size,
        NetworksPanelKeyAt({ it.netId }, rows),
        NetworksPanelContentTypeAt(NetworksPanelDefaultKey, rows),
        NetworksPanelItemContent(rows, enabled, state, callbacks, editRow) as @Composable LazyItemScope.(Int) -> Unit,
    )
    item {
        // The add button shows unless capabilities are known and do not support "network create",
        // so null capabilities still show it. It is also disabled while a command is busy.
        if (state.bouncerCapabilities?.supports("network create") != false) {
            Button(onAdd, Modifier.padding(vertical = 8.dp), enabled = enabled && !state.commandBusy, content = NetworksSlots.`lambda$-155216871`)
        }
    }
}

/** One bouncer network: shown in the app or not, with edit and delete in its menu. */
@Composable
internal fun BouncerRow(row: BouncerNetRow, enabled: Boolean, onToggleImport: (BouncerNetRow) -> Unit, onEdit: (BouncerNetRow) -> Unit, onDelete: (BouncerNetRow) -> Unit) {
    // Menu and delete-confirmation flags live per row in remember.
    var menu by remember { mutableStateOf(false) }
    var confirming by remember { mutableStateOf(false) }
    // The switch is on whenever childNetworkId is set. The supporting line joins host and
    // bouncerState, skipping nulls, so a row with only a host shows just the host.
    ListItem(
        headlineContent = { Text(row.name) },
        supportingContent = { Text(listOfNotNull(row.host, row.bouncerState).joinToString(" · ")) },
        leadingContent = { Switch(row.childNetworkId != null, { onToggleImport(row) }, enabled = enabled) },
        trailingContent = {
            IconButton({ menu = true }, enabled = enabled, content = NetworksSlots.`lambda$-1085519083`)
            DropdownMenu(menu, { menu = false }) {
                DropdownMenuItem(NetworksSlots.`lambda$-460526708`, { menu = false; onEdit(row) }, leadingIcon = NetworksSlots.`lambda$-1127371927`)
                // Delete only closes the menu and opens the confirm dialog. onDelete runs solely
                // from that dialog's confirm button.
                DropdownMenuItem(NetworksSlots.`lambda$-430349003`, { menu = false; confirming = true }, leadingIcon = NetworksSlots.`lambda$-1318477358`)
            }
        },
    )
    if (confirming) {
        AlertDialog(
            onDismissRequest = { confirming = false },
            title = NetworksSlots.`lambda$-194444490`,
            text = { Text(stringResource(R.string.bouncer_delete_confirm_message)) },
            confirmButton = { TextButton({ confirming = false; onDelete(row) }, content = NetworksSlots.`lambda$620286127`) },
            dismissButton = { TextButton({ confirming = false }, content = NetworksSlots.`lambda$-2075532111`) },
        )
    }
}

/** [BouncerRow] for a caller that holds the composer itself (the networks list's item content). */
@JvmName("bouncerRowWithComposer")
internal fun BouncerRow(row: BouncerNetRow, enabled: Boolean, onToggleImport: (BouncerNetRow) -> Unit, onEdit: (BouncerNetRow) -> Unit, onDelete: (BouncerNetRow) -> Unit, composer: Composer, changed: Int) {
    // Wraps the composable BouncerRow call in a composable lambda, so it can be run with a
    // composer supplied from outside.
    val body: @Composable () -> Unit = { BouncerRow(row, enabled, onToggleImport, onEdit, onDelete) }
    // Invokes the lambda as a plain (Composer, Int) function with the caller's composer, passing
    // only the lowest bit of changed.
    unchecked<(Composer, Int) -> Unit>(body).invoke(composer, changed and 1)
}

/** The bouncer networks as chips, to pick the one a per-network command applies to. */
@Composable
internal fun NetworkChips(state: BouncerNetworksUiState, label: @Composable () -> Unit, onPick: (String?) -> Unit) {
    // The label is emitted before the chip row, not inside it.
    label()
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Tapping the selected chip passes null and clears the pick, while tapping another passes
        // its name. With "net1" picked, tapping net1 sends null and tapping net2 sends "net2".
        state.networks.forEach { row ->
            FilterChip(state.channelNetwork == row.name, { onPick(row.name.takeIf { it != state.channelNetwork }) }, { Text(row.name) })
        }
    }
}

/**
 * Secret fields are masked with PasswordVisualTransformation, and every field fills the dialog's
 * width.
 */
@Composable
internal fun DialogField(value: String, onChange: (String) -> Unit, label: @Composable () -> Unit, secret: Boolean = false, supporting: (@Composable () -> Unit)? = null, singleLine: Boolean = true) =
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = label, supportingText = supporting, singleLine = singleLine,
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
    )

/**
 * Confirm calls onDismiss and then onConfirm, so each dialog's own close path runs on save too.
 * Cancel and tapping outside call onDismiss alone, and content is stacked with 4 dp spacing.
 */
@Composable
internal fun FormDialog(
    title: @Composable () -> Unit,
    confirm: @Composable RowScope.() -> Unit,
    cancel: @Composable RowScope.() -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) = AlertDialog(
    onDismissRequest = onDismiss,
    title = title,
    text = { Column(verticalArrangement = Arrangement.spacedBy(4.dp), content = content) },
    confirmButton = { TextButton({ onDismiss(); onConfirm() }, enabled = confirmEnabled, content = confirm) },
    dismissButton = { TextButton(onDismiss, content = cancel) },
)

/** BouncerServ's answer to the last command of a panel. */
@Composable
internal fun Replies(state: BouncerNetworksUiState) {
    // Lists every reply line in order as small text. An empty list shows nothing.
    state.replies.forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
}
