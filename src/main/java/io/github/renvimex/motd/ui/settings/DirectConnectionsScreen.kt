/*
 * Shows a fixed disclosure about direct transfers above a list of recent transfers, with an
 * empty-state item when there are none. Each row can reject or remove its transfer through the
 * view model by id. Because the view model drops removed entries, a removed row leaves the list on
 * the next emission.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.chat.DccTransferRow

/** What direct (DCC) transfers disclose, and the recent transfers (an offer is accepted from its chat, where its destination is chosen). */
@Composable
fun DirectConnectionsScreen(onBack: () -> Unit, viewModel: DirectConnectionsViewModel = hiltViewModel()) {
    // collectAsState keeps collecting for as long as this screen is in composition.
    val transfers by viewModel.transfers.collectAsState()
    SettingsScaffold(stringResource(R.string.settings_direct_connections), onBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.settings_direct_connections_disclosure)) },
            supportingContent = { Text(stringResource(R.string.settings_direct_connections_disclosure_desc)) },
        )
        SettingsSection(stringResource(R.string.settings_direct_connections_recent))
        if (transfers.isEmpty()) ListItem(
            headlineContent = { Text(stringResource(R.string.settings_direct_connections_empty)) },
            supportingContent = { Text(stringResource(R.string.settings_direct_connections_empty_desc)) },
        )
        transfers.forEach { t -> DccTransferRow(t, null, { viewModel.reject(t.id) }, { viewModel.remove(t.id) }) }
    }
}
