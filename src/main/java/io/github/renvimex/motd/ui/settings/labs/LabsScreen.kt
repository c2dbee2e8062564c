package io.github.renvimex.motd.ui.settings.labs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.nav.AiLabsRoute
import io.github.renvimex.motd.ui.nav.GestureMenuEditorRoute
import io.github.renvimex.motd.ui.settings.SettingsNavigationRow
import io.github.renvimex.motd.ui.settings.SettingsScaffold
import io.github.renvimex.motd.ui.settings.SettingsSection
import io.github.renvimex.motd.ui.settings.SettingsSwitchRow

@Composable
fun LabsScreen(onBack: () -> Unit, onOpen: (Any) -> Unit, viewModel: LabsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    SettingsScaffold(stringResource(R.string.settings_labs), onBack) {
        LabsContent(state, viewModel::setGestures, viewModel::setGlobalFeed, viewModel::setDickord, {}, onOpen)
    }
}

/** The Labs switches; [onOpen] goes to the gesture editor or the AI settings. */
@Composable
fun LabsContent(
    state: LabsUiState,
    onSetGestures: (Boolean) -> Unit,
    onSetGlobalFeed: (Boolean) -> Unit,
    onSetDickord: (Boolean) -> Unit,
    onSetAgentwire: (Boolean) -> Unit,
    onOpen: (Any) -> Unit,
) {
    Text(stringResource(R.string.labs_intro), Modifier.padding(16.dp))
    SettingsSection(stringResource(R.string.labs_gestures_section))
    SettingsSwitchRow(stringResource(R.string.labs_gestures), stringResource(R.string.labs_gestures_desc), state.gestures, onCheckedChange = onSetGestures)
    ListItem(
        headlineContent = ComposableSingletonsLabsScreenKt.lambda_43480373,
        supportingContent = ComposableSingletonsLabsScreenKt.lambda_1239618674,
        modifier = Modifier.clickable { onOpen(GestureMenuEditorRoute) },
    )
    SettingsSection(stringResource(R.string.labs_feed_section))
    SettingsSwitchRow(stringResource(R.string.labs_global_feed), stringResource(R.string.labs_global_feed_desc), state.globalFeed, onCheckedChange = onSetGlobalFeed)
    SettingsSection(stringResource(R.string.labs_dickord_section))
    SettingsSwitchRow(stringResource(R.string.labs_dickord), stringResource(R.string.labs_dickord_desc), state.dickord, onCheckedChange = onSetDickord)
    SettingsSection(stringResource(R.string.labs_agentwire_section))
    SettingsSwitchRow(stringResource(R.string.labs_agentwire), stringResource(R.string.labs_agentwire_desc), state.agentwire, onCheckedChange = onSetAgentwire)
    val uri = LocalUriHandler.current
    val repo = stringResource(R.string.labs_agentwire_url)
    TextButton(onClick = { uri.openUri(repo) }, Modifier.padding(horizontal = 8.dp)) { ComposableSingletonsLabsScreenKt.lambda_1700588630() }
    SettingsNavigationRow(stringResource(R.string.labs_ai), summary = stringResource(R.string.labs_ai_desc)) { onOpen(AiLabsRoute()) }
}

