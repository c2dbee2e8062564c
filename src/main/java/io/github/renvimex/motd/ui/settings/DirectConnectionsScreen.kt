package io.github.renvimex.motd.ui.settings

import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R

/** What direct (DCC) transfers disclose, and the recent transfers, which the DCC controller lists once it keeps them. */
@Composable
fun DirectConnectionsScreen(onBack: () -> Unit) {
    SettingsScaffold(stringResource(R.string.settings_direct_connections), onBack) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.settings_direct_connections_disclosure)) },
            supportingContent = { Text(stringResource(R.string.settings_direct_connections_disclosure_desc)) },
        )
        SettingsSection(stringResource(R.string.settings_direct_connections_recent))
        ListItem(
            headlineContent = { Text(stringResource(R.string.settings_direct_connections_empty)) },
            supportingContent = { Text(stringResource(R.string.settings_direct_connections_empty_desc)) },
        )
    }
}
