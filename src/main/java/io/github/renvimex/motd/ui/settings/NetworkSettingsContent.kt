/*
 * Settings for one network. NetworkSettingsScreen loads the network into the view model, turns
 * history resync outcomes into snackbar text, and wires each view model action into
 * NetworkSettingsContent. The content builds a list of keyed sections, leaving some out by network
 * role or avatar state, and shows them in a lazy list. Once loaded, it scrolls to the requested
 * target section. Field edits go through onEdit as state-to-state functions and are stored only
 * when saved. Dialogs come from local flags (leaving with unsaved changes, confirming deletion) or
 * from the view model's pending bouncer identity change.
 */
package io.github.renvimex.motd.ui.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.avatar.SelfAvatarSetting
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.data.db.ObfsMode
import io.github.renvimex.motd.data.prefs.HistorySyncDepth
import io.github.renvimex.motd.data.sync.HistorySyncOutcome
import io.github.renvimex.motd.irc.event.IrcClientState
import io.github.renvimex.motd.ui.nav.NetworkSettingsTarget
import io.github.renvimex.motd.ui.onboarding.AuthForm
import io.github.renvimex.motd.ui.onboarding.AuthStep
import io.github.renvimex.motd.ui.onboarding.ConnectionChoice
import io.github.renvimex.motd.ui.onboarding.Field
import io.github.renvimex.motd.ui.onboarding.OptionRow
import io.github.renvimex.motd.ui.onboarding.ServerForm
import io.github.renvimex.motd.ui.onboarding.ServerStep
import io.github.renvimex.motd.ui.onboarding.SwitchRow
import io.github.renvimex.motd.ui.onboarding.depthLabel

private val Slot = `ComposableSingletons$NetworkSettingsScreenKt`

@Composable
fun NetworkSettingsScreen(
    networkId: Long,
    target: NetworkSettingsTarget?,
    onBack: () -> Unit,
    onOpenChat: (Long) -> Unit,
    onOpenBouncerNetworks: () -> Unit,
    onOpenNetworkTools: () -> Unit,
    onAccountSetup: (() -> Unit)?,
    viewModel: NetworkSettingsViewModel = hiltViewModel(),
) {
    // Keyed on networkId, so a different id loads that network again.
    LaunchedEffect(networkId) { viewModel.load(networkId) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val resources = LocalContext.current.resources
    // Keyed on the view model, so outcomes are collected once for as long as this screen is
    // composed. Resources are taken from the context because the text is built outside
    // composition.
    LaunchedEffect(viewModel) {
        viewModel.resyncOutcomes.collect { outcome ->
            val text = when (outcome) {
                HistorySyncOutcome.Unsupported -> resources.getString(R.string.network_settings_resync_unsupported)
                HistorySyncOutcome.Cancelled -> resources.getString(R.string.network_settings_resync_cancelled)
                HistorySyncOutcome.Failed -> resources.getString(R.string.network_settings_resync_failed)
                is HistorySyncOutcome.Partial -> resources.getString(R.string.network_settings_resync_partial) + " " +
                    resources.getQuantityString(R.plurals.network_settings_resync_fetched_messages, outcome.messages, outcome.messages)
                is HistorySyncOutcome.Fetched -> if (outcome.messages == 0) resources.getString(R.string.network_settings_resync_up_to_date) else
                    resources.getQuantityString(R.plurals.network_settings_resync_fetched_messages, outcome.messages, outcome.messages) + ", " +
                        resources.getQuantityString(R.plurals.network_settings_resync_fetched_chats, outcome.chats, outcome.chats)
            }
            // showSnackbar suspends until the snackbar goes away, and collect takes the next
            // outcome only after that, so outcomes are shown one at a time.
            snackbar.showSnackbar(text)
        }
    }
    // onResolveIdentity maps null to cancelling the change and a Boolean to save(remove). onDelete
    // hands onBack to the view model so it can leave the screen after deleting.
    NetworkSettingsContent(
        state = state, onBack = onBack, onServerChange = { s -> viewModel.edit { it.copy(server = s) } },
        onAuthChange = { a -> viewModel.edit { it.copy(auth = a) } }, onSave = { viewModel.save() }, onConnect = viewModel::connect,
        onEdit = viewModel::edit, onDisconnect = viewModel::disconnect, onDelete = { viewModel.delete(onBack) },
        onResolveIdentity = { remove -> if (remove == null) viewModel.cancelIdentityChange() else viewModel.save(remove) },
        onPublishAvatar = viewModel::publishAvatar, onUnmanageAvatar = viewModel::unmanageAvatar,
        onResync = viewModel::resync, onStopResync = viewModel::stopResync,
        onOpenBouncerNetworks = onOpenBouncerNetworks, onOpenServerMessages = { viewModel.openServerMessages(onOpenChat) },
        onOpenNetworkTools = onOpenNetworkTools, onAccountSetup = onAccountSetup, target = target, snackbar = snackbar,
    )
}

@Composable
fun NetworkSettingsContent(
    state: NetworkSettingsUiState,
    onBack: () -> Unit,
    onServerChange: (ServerForm) -> Unit,
    onAuthChange: (AuthForm) -> Unit,
    onSave: () -> Unit,
    onConnect: () -> Unit,
    onEdit: ((NetworkSettingsUiState) -> NetworkSettingsUiState) -> Unit = {},
    onDisconnect: () -> Unit = {},
    onDelete: () -> Unit = {},
    onResolveIdentity: (Boolean?) -> Unit = {},
    onPublishAvatar: (clear: Boolean) -> Unit = {},
    onUnmanageAvatar: () -> Unit = {},
    onResync: (HistorySyncDepth) -> Unit = {},
    onStopResync: () -> Unit = {},
    onOpenBouncerNetworks: () -> Unit = {},
    onOpenServerMessages: () -> Unit = {},
    onOpenNetworkTools: () -> Unit = {},
    onAccountSetup: (() -> Unit)? = null,
    target: NetworkSettingsTarget? = null,
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
) {
    var leaving by rememberSaveable { mutableStateOf(false) }
    var deleting by rememberSaveable { mutableStateOf(false) }
    // With unsaved changes, both the top bar back and system back open the leave dialog.
    // BackHandler is off otherwise, so system back works as usual.
    val back = { if (state.hasUnsavedChanges) leaving = true else onBack() }
    BackHandler(state.hasUnsavedChanges) { leaving = true }
    val entity = state.entity
    // Each section is a key and content pair. A takeIf that returns null leaves its section out.
    // Keys serve as lazy list item keys and as scroll targets, so they must be distinct.
    val sections = listOfNotNull(
        part("status") { StatusSection(state, onConnect, onDisconnect, onAccountSetup) },
        part(R.string.network_settings_general_section) {
            Heading(R.string.network_settings_general_section)
            SlotField(state.displayName, { v -> onEdit { it.copy(displayName = v) } }, Slot.`lambda$1205941270`)
            state.parentName?.let { parent ->
                ListItem(headlineContent = { Text("${stringResource(R.string.network_settings_managed_by)} $parent") }, supportingContent = Slot.`lambda$904519446`)
            }
            SwitchRow(stringResource(R.string.network_settings_autoconnect), state.autoConnect) { v -> onEdit { it.copy(autoConnect = v) } }
        },
        part(R.string.network_settings_identity_section) {
            Heading(R.string.network_settings_identity_section)
            ServerStep(state.server, onServerChange)
            if (state.isZnc) {
                // The username field shows a hint when the username contains a slash.
                Field(state.zncLogin.username, { v -> onEdit { it.copy(zncLogin = it.zncLogin.copy(username = v)) } }, R.string.bouncer_username, R.string.bouncer_znc_no_slash.takeIf { '/' in state.zncLogin.username })
                Field(state.zncLogin.network, { v -> onEdit { it.copy(zncLogin = it.zncLogin.copy(network = v)) } }, R.string.bouncer_znc_network)
                Field(state.zncLogin.password, { v -> onEdit { it.copy(zncLogin = it.zncLogin.copy(password = v)) } }, R.string.bouncer_password, secret = true)
            } else {
                // Only DIRECT networks get the network auth choice; any other role, or no entity
                // yet, gets the bouncer one.
                val choice = if (entity?.role == NetworkRole.DIRECT) ConnectionChoice.NETWORK else ConnectionChoice.BOUNCER
                AuthStep(choice, state.auth, onAuthChange) { alias -> onAuthChange(state.auth.copy(certAlias = alias)) }
            }
        }.takeIf { entity?.role != NetworkRole.BOUNCER_CHILD },
        part(NetworkSettingsTarget.CONNECTION) {
            Heading(R.string.network_settings_connection_section)
            Text(stringResource(R.string.network_settings_transport), style = MaterialTheme.typography.titleSmall)
            // Keyed on loaded, so the choice is re-read from wsUrl when loading finishes and stays
            // local after that. Choosing TCP clears wsUrl. Choosing WebSocket sets nothing, so
            // while the URL is blank the stored state still reads as TCP.
            var websocket by remember(state.loaded) { mutableStateOf(state.wsUrl.isNotBlank()) }
            OptionRow(!websocket, stringResource(R.string.network_settings_transport_tcp), stringResource(R.string.network_settings_transport_tcp_desc)) {
                websocket = false
                onEdit { it.copy(wsUrl = "") }
            }
            OptionRow(websocket, stringResource(R.string.network_settings_transport_websocket), stringResource(R.string.network_settings_transport_websocket_desc)) { websocket = true }
            if (websocket) SlotField(state.wsUrl, { v -> onEdit { it.copy(wsUrl = v) } }, Slot.`lambda$-1047384199`, Slot.`lambda$-735277992`, Slot.`lambda$-279622714`, KeyboardType.Uri)
        },
        part(NetworkSettingsTarget.ROUTING) { RoutingSection(state, onEdit) },
        part(NetworkSettingsTarget.PRESENCE) {
            Heading(R.string.network_settings_presence_section)
            val invalid: @Composable () -> Unit = { Text(stringResource(R.string.network_settings_initial_away_invalid)) }
            val desc: @Composable () -> Unit = { Text(stringResource(R.string.network_settings_initial_away_desc)) }
            // The supporting text switches to the invalid message and marks the field as an error
            // while initialAwayValid is false.
            SlotField(state.initialAwayMessage, { v -> onEdit { it.copy(initialAwayMessage = v) } }, Slot.`lambda$1403175212`, supporting = if (state.initialAwayValid) desc else invalid, isError = !state.initialAwayValid)
        },
        part("avatar") { AvatarSection(state, onEdit, onPublishAvatar, onUnmanageAvatar) }
            .takeIf { state.avatarPublishingAvailable || state.selfAvatar != SelfAvatarSetting.Unmanaged },
        part(NetworkSettingsTarget.TOOLS) {
            Heading(R.string.network_settings_tools_section)
            if (entity?.role == NetworkRole.BOUNCER_ROOT) ListItem(Slot.`lambda$1356685667`, Modifier.clickable(onClick = onOpenBouncerNetworks), supportingContent = Slot.`lambda$230686400`)
            ListItem(Slot.`lambda$1426421534`, Modifier.clickable(onClick = onOpenServerMessages))
            // Shows the stored message count, or nothing while it is null.
            ListItem(Slot.`lambda$-1855596788`, supportingContent = Slot.`lambda$-1609133783`, trailingContent = { Text(state.storedMessages?.toString().orEmpty()) })
            ListItem(Slot.`lambda$736061959`, Modifier.clickable(onClick = onOpenNetworkTools), supportingContent = Slot.`lambda$869250148`)
        },
        part(NetworkSettingsTarget.HISTORY) { ResyncSection(state, onResync, onStopResync) },
        part("danger") {
            Heading(R.string.network_settings_danger_section)
            TextButton({ deleting = true }, content = Slot.`lambda$759434431`)
        },
    )
    val listState = rememberLazyListState()
    // Finds the target by key and scrolls only once loaded, because loading can change which
    // sections exist. For example, with a non-child network, ROUTING is index 4 (status, general,
    // identity, connection, routing); for a bouncer child the identity section is left out, so
    // ROUTING is index 3. If no key matches, it does not scroll.
    LaunchedEffect(state.loaded, target) {
        val index = sections.indexOfFirst { it.first == target }
        if (state.loaded && index >= 0) listState.scrollToItem(index)
    }
    NetworkScaffold(
        title = entity?.name ?: stringResource(R.string.network_settings_title),
        onBack = back,
        actions = { TextButton(onSave, enabled = state.canSave, content = Slot.`lambda$1851163985`) },
        snackbar = snackbar,
        listState = listState,
    ) {
        // Each section is one lazy item, keyed so its state follows it when sections shift.
        items(sections, key = { it.first }) { (_, content) -> Column(Modifier.padding(vertical = 8.dp), content = content) }
    }
    // Three choices: save then leave (enabled only when canSave), stay, or leave without saving.
    // onBack is called right after onSave and does not wait for the save to finish.
    if (leaving) {
        AlertDialog(
            onDismissRequest = { leaving = false },
            title = Slot.`lambda$1647346251`,
            text = Slot.`lambda$545062506`,
            confirmButton = {
                TextButton({ leaving = false; onSave(); onBack() }, enabled = state.canSave, content = Slot.`lambda$-1577780750`)
                TextButton({ leaving = false }, content = Slot.`lambda$-1403196916`)
            },
            dismissButton = { TextButton({ leaving = false; onBack() }, content = Slot.`lambda$1316837749`) },
        )
    }
    if (deleting) {
        // A bouncer root gets its own deletion warning text.
        val message = if (entity?.role == NetworkRole.BOUNCER_ROOT) R.string.network_settings_delete_bouncer_confirm_message else R.string.network_settings_delete_confirm_message
        AlertDialog(
            onDismissRequest = { deleting = false },
            title = Slot.`lambda$471425027`,
            text = { Text(stringResource(message)) },
            confirmButton = { TextButton({ deleting = false; onDelete() }, content = Slot.`lambda$2090764778`) },
            dismissButton = { TextButton({ deleting = false }, content = Slot.`lambda$920283816`) },
        )
    }
    // Shown while the view model holds a pending change. The plural is chosen by change.mirrors.
    // The two confirm buttons pass false or true into save(remove), and a dismiss cancels the
    // change.
    state.pendingBouncerIdentityChange?.let { change ->
        AlertDialog(
            onDismissRequest = { onResolveIdentity(null) },
            title = Slot.`lambda$2051428259`,
            text = { Text(pluralStringResource(R.plurals.network_settings_bouncer_identity_message, change.mirrors, change.mirrors)) },
            confirmButton = {
                TextButton({ onResolveIdentity(false) }, content = Slot.`lambda$-1671692723`)
                TextButton({ onResolveIdentity(true) }, content = Slot.`lambda$634427530`)
            },
            dismissButton = { TextButton({ onResolveIdentity(null) }, content = Slot.`lambda$870536228`) },
        )
    }
}

/** One block of the settings list, under its scroll key. */
private fun part(key: Any, content: @Composable ColumnScope.() -> Unit) = key to content

/**
 * Section title in the primary colour.
 */
@Composable
private fun Heading(title: Int) = Text(stringResource(title), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)

/**
 * A single-line, full-width text field, with the keyboard type passed in.
 */
@Composable
private fun SlotField(
    value: String,
    onChange: (String) -> Unit,
    label: @Composable () -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    supporting: (@Composable () -> Unit)? = null,
    keyboard: KeyboardType = KeyboardType.Text,
    isError: Boolean = false,
) = OutlinedTextField(
    value, onChange, Modifier.fillMaxWidth(), label = label, placeholder = placeholder, supportingText = supporting, isError = isError,
    singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = keyboard),
)

/**
 * A failed connection also shows its reason in red. When disconnected or failed there is one
 * button; otherwise there are two, where the first also calls onConnect and the second
 * disconnects. The account setup button appears only when a callback is given.
 */
@Composable
private fun StatusSection(state: NetworkSettingsUiState, onConnect: () -> Unit, onDisconnect: () -> Unit, onAccountSetup: (() -> Unit)?) {
    Text(networkStatusText(state.connState), style = MaterialTheme.typography.titleMedium)
    (state.connState as? IrcClientState.Failed)?.let { Text(it.reason, color = MaterialTheme.colorScheme.error) }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (state.connState == IrcClientState.Disconnected || state.connState is IrcClientState.Failed) {
            OutlinedButton(onConnect, content = Slot.`lambda$-2090002864`)
        } else {
            OutlinedButton(onConnect, content = Slot.`lambda$-461805895`)
            OutlinedButton(onDisconnect, content = Slot.`lambda$90608345`)
        }
        if (onAccountSetup != null) OutlinedButton(onAccountSetup, content = Slot.`lambda$362322423`)
    }
}

@Composable
private fun RoutingSection(state: NetworkSettingsUiState, onEdit: ((NetworkSettingsUiState) -> NetworkSettingsUiState) -> Unit) {
    Heading(R.string.network_settings_routing)
    Text(stringResource(R.string.network_settings_obfs_section_desc), style = MaterialTheme.typography.bodySmall)
    // The four routing modes. Choosing one only sets obfsMode; the fields below follow from it.
    listOf(
        Triple(ObfsMode.NONE, R.string.network_settings_obfs_mode_none, null),
        Triple(ObfsMode.SOCKS5, R.string.network_settings_obfs_mode_socks5, R.string.network_settings_obfs_dns_note),
        Triple(ObfsMode.TOR, R.string.network_settings_obfs_mode_tor, R.string.network_settings_obfs_tor_desc),
        Triple(ObfsMode.EMBEDDED_REALITY, R.string.network_settings_obfs_mode_reality, R.string.network_settings_obfs_reality_desc),
    ).forEach { (mode, title, desc) ->
        OptionRow(state.obfsMode == mode, stringResource(title), desc?.let { stringResource(it) }) { onEdit { it.copy(obfsMode = mode) } }
    }
    when (state.obfsMode) {
        ObfsMode.SOCKS5 -> {
            SlotField(state.proxyHost, { v -> onEdit { it.copy(proxyHost = v) } }, Slot.`lambda$-848021467`, Slot.`lambda$566493478`, keyboard = KeyboardType.Uri)
            // Non-digits are dropped as typed: "80a80" becomes "8080".
            SlotField(state.proxyPort, { v -> onEdit { it.copy(proxyPort = v.filter(Char::isDigit)) } }, Slot.`lambda$-451431922`, Slot.`lambda$1687764687`, keyboard = KeyboardType.Number)
        }
        ObfsMode.EMBEDDED_REALITY -> {
            // A link error replaces the help text and marks the field as an error.
            val error = state.vlessLinkError
            val help: @Composable () -> Unit = { Text(error ?: stringResource(R.string.network_settings_reality_ingress_help)) }
            SlotField(state.obfsLink, { v -> onEdit { it.copy(obfsLink = v) } }, Slot.`lambda$336876454`, Slot.`lambda$1751391399`, help, KeyboardType.Uri, error != null)
        }
        else -> Unit
    }
}

@Composable
private fun AvatarSection(
    state: NetworkSettingsUiState,
    onEdit: ((NetworkSettingsUiState) -> NetworkSettingsUiState) -> Unit,
    onPublish: (Boolean) -> Unit,
    onUnmanage: () -> Unit,
) {
    Heading(R.string.network_settings_avatar_section)
    if (!state.avatarPublishingAvailable) Text(stringResource(R.string.network_settings_avatar_unavailable), style = MaterialTheme.typography.bodySmall)
    SlotField(state.avatarInput, { v -> onEdit { it.copy(avatarInput = v) } }, Slot.`lambda$1659132789`, keyboard = KeyboardType.Uri)
    if (state.avatarPublishError) Text(stringResource(R.string.network_settings_avatar_publish_failed), color = MaterialTheme.colorScheme.error)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Publishing a value needs both availability and a non-blank input. Clearing (true) needs
        // only availability. Unmanaging needs an avatar that is currently managed.
        OutlinedButton({ onPublish(false) }, enabled = state.avatarPublishingAvailable && state.avatarInput.isNotBlank(), content = Slot.`lambda$2029282939`)
        OutlinedButton({ onPublish(true) }, enabled = state.avatarPublishingAvailable, content = Slot.`lambda$-1553902834`)
        OutlinedButton(onUnmanage, enabled = state.selfAvatar != SelfAvatarSetting.Unmanaged, content = Slot.`lambda$1753408531`)
    }
}

@Composable
private fun ResyncSection(state: NetworkSettingsUiState, onResync: (HistorySyncDepth) -> Unit, onStop: () -> Unit) {
    Heading(R.string.network_settings_resync_history)
    Text(stringResource(R.string.network_settings_resync_history_desc), style = MaterialTheme.typography.bodySmall)
    // While a resync runs, only progress and a stop button are shown; the early return hides the
    // depth choices.
    if (state.historySyncRunning) {
        Text(stringResource(R.string.network_settings_resync_running))
        LinearProgressIndicator(Modifier.fillMaxWidth().padding(vertical = 8.dp))
        OutlinedButton(onStop) { Text(stringResource(R.string.network_settings_resync_stop)) }
        return
    }
    Text(stringResource(R.string.network_settings_resync_history_window), style = MaterialTheme.typography.titleSmall)
    // A known estimate shows as "label: value". With no estimate, the none text appears for every
    // depth except EVERYTHING, which gets no supporting line. Rows start a resync only while the
    // connection is Ready.
    HistorySyncDepth.entries.forEach { depth ->
        val estimate = state.syncEstimates[depth]?.let { "${stringResource(R.string.network_settings_resync_estimate)}: $it" }
            ?: stringResource(R.string.network_settings_resync_estimate_none).takeIf { depth != HistorySyncDepth.EVERYTHING }
        ListItem(
            headlineContent = { Text(stringResource(depthLabel(depth))) },
            supportingContent = estimate?.let { { Text(it) } },
            modifier = Modifier.clickable(enabled = state.connState is IrcClientState.Ready) { onResync(depth) },
        )
    }
}
