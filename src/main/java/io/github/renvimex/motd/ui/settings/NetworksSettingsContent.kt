/*
 * Shared building blocks of the network screens, plus the list of all networks. NetworkScaffold
 * gives each screen a top bar and a padded lazy list, networkSection adds a titled column as one
 * list item, and networkStatusText words a connection state. NetworksSettingsScreen reads the
 * networks, bouncer kinds and connection states from its ViewModel and hands them to
 * NetworksSettingsContent. That function takes plain values, so it can be drawn without a
 * ViewModel.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.db.NetworkEntity
import io.github.renvimex.motd.data.db.NetworkRole
import io.github.renvimex.motd.irc.event.IrcClientState

private val Slots = `ComposableSingletons$NetworksSettingsScreenKt`

/** The frame of the network screens: a top bar with back, title and actions over a lazy list. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NetworkScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
    listState: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit,
) {
    // The Scaffold padding is applied before the side margin, so the list clears the top bar and
    // then keeps 16 dp at each side.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back)) } },
                actions = actions,
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), listState, content = content)
    }
}

/** A section title inside a network screen's list. */
internal fun LazyListScope.networkSection(title: Int, content: @Composable ColumnScope.() -> Unit = {}) = item(key = title) {
    // The item key is the title resource, so one list can hold each section title only once.
    androidx.compose.foundation.layout.Column(Modifier.padding(vertical = 8.dp)) {
        Text(stringResource(title), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
        content()
    }
}

/** The state of a connection as the network screens word it. */
@Composable
internal fun networkStatusText(state: IrcClientState?): String = stringResource(
    when (state) {
        is IrcClientState.Ready -> R.string.network_settings_status_connected
        // Connecting and Registering are compared as single objects. Null and any state not listed
        // read as disconnected.
        IrcClientState.Connecting -> R.string.network_settings_status_connecting
        IrcClientState.Registering -> R.string.network_settings_status_registering
        is IrcClientState.Failed -> R.string.network_settings_status_failed
        else -> R.string.network_settings_status_disconnected
    },
)

@Composable
fun NetworksSettingsScreen(
    onBack: () -> Unit,
    onSelect: (Long) -> Unit,
    onAdd: () -> Unit,
    onScanInvite: (() -> Unit)? = null,
    viewModel: NetworksSettingsViewModel = hiltViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least started.
    val networks by viewModel.networks.collectAsStateWithLifecycle()
    val kinds by viewModel.kinds.collectAsStateWithLifecycle()
    val states by viewModel.states.collectAsStateWithLifecycle()
    NetworksSettingsContent(networks, onBack, onSelect, onAdd, onScanInvite, kinds, states)
}

@Composable
fun NetworksSettingsContent(
    networks: List<NetworkEntity>,
    onBack: () -> Unit,
    onSelect: (Long) -> Unit,
    onAdd: () -> Unit,
    onScanInvite: (() -> Unit)? = null,
    kinds: Map<Long, String> = emptyMap(),
    states: Map<Long, IrcClientState> = emptyMap(),
) {
    NetworkScaffold(stringResource(R.string.settings_networks), onBack) {
        // The add button is always shown, and the scan button only when a scan handler was passed.
        item {
            Row(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onAdd, content = Slots.`lambda$1862600578`)
                if (onScanInvite != null) OutlinedButton(onScanInvite, content = Slots.`lambda$550236238`)
            }
        }
        // With no networks, a single placeholder item stands in for the rows.
        if (networks.isEmpty()) item { Slots.`lambda$1984872598`() }
        // Rows are keyed by network id, so each row keeps its identity when the list changes.
        items(networks, key = { it.id }) { network ->
            val suffix = when {
                // The bouncer-child check comes first, so a child that also has a kind entry still
                // shows the via suffix. Kinds other than soju and znc get no suffix.
                network.role == NetworkRole.BOUNCER_CHILD -> stringResource(R.string.settings_network_via_suffix)
                kinds[network.id] == "soju" -> stringResource(R.string.settings_network_soju_suffix)
                kinds[network.id] == "znc" -> stringResource(R.string.settings_network_znc_suffix)
                else -> null
            }
            // A network with no entry in states shows as disconnected.
            ListItem(
                headlineContent = { Text(listOfNotNull(network.name, suffix).joinToString(" ")) },
                supportingContent = { Text("${network.host}:${network.port} · ${networkStatusText(states[network.id])}") },
                modifier = Modifier.clickable { onSelect(network.id) },
            )
        }
    }
}
