/*
 * Draws the history settings: the database's size and message count with the size the chosen
 * retention would leave, a retention picker whose changes stay a draft until applied, an automatic
 * compaction threshold, and a manual compaction row. Every value comes from the view model's
 * single state. Compaction results arrive as one true or false on a separate flow and are shown as
 * snackbars. While the database is still being measured, an analysing line takes the place of the
 * numbers.
 */
package io.github.renvimex.motd.ui.settings

import android.text.format.Formatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.AUTO_COMPACT_MB_CHOICES
import io.github.renvimex.motd.data.prefs.HistoryRetention
import io.github.renvimex.motd.ui.nav.SettingsTarget

/**
 * Looked up by HistoryRetention ordinal, so the pairs must follow the enum's declaration order
 * with one pair per entry; an entry without a pair throws when the choices are drawn.
 */
private val retentionNames = listOf(
    R.string.settings_history_retention_off to R.string.settings_history_retention_off_desc,
    R.string.settings_history_retention_compact to R.string.settings_history_retention_compact_desc,
    R.string.settings_history_retention_balanced to R.string.settings_history_retention_balanced_desc,
    R.string.settings_history_retention_generous to R.string.settings_history_retention_generous_desc,
    R.string.settings_history_retention_custom to R.string.settings_history_retention_custom_desc,
)

/** The database's size, the retention with the size it would leave, automatic and manual compaction. */
@Composable
fun HistorySettingsScreen(
    target: SettingsTarget?,
    onBack: () -> Unit,
    viewModel: HistorySettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the same host survives recomposition; the scaffold shows the snackbars in it.
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the view model, so collection starts once and is cancelled when the screen leaves
    // composition; true gives the compacted message and false the failure message.
    LaunchedEffect(viewModel) {
        viewModel.compacted.collect { snackbar.showSnackbar(context.getString(if (it) R.string.settings_database_compacted else R.string.settings_database_compact_failed)) }
    }
    // Byte counts use the platform's short file size format in the context's locale.
    val size: (Long) -> String = { Formatter.formatShortFileSize(context, it) }
    // These are the planned settings with any draft applied, which can differ from the stored
    // ones.
    val settings = state.settings
    SettingsScaffold(stringResource(R.string.settings_history), onBack, snackbar) {
        SettingsSection(stringResource(R.string.settings_history_overview_section))
        val profile = state.profile
        if (profile == null) {
            ListItem(headlineContent = { Text(stringResource(R.string.settings_retention_planner_analyzing)) })
        } else {
            // The message count is the row count of the table named messages, or 0 when no such
            // table is reported.
            val messages = profile.tables.firstOrNull { it.name == "messages" }?.rows ?: 0L
            ListItem(headlineContent = { Text(stringResource(R.string.settings_history_db_size)) }, trailingContent = { Text(size(profile.totalBytes)) })
            ListItem(headlineContent = { Text(stringResource(R.string.settings_history_messages)) }, trailingContent = { Text("$messages") })
            // With no retention limit the projection is null, and the trailing text says so
            // instead of giving a size.
            ListItem(
                headlineContent = { Text(stringResource(R.string.settings_history_projected)) },
                supportingContent = { Text(stringResource(R.string.settings_retention_planner_note)) },
                trailingContent = { Text(state.projection?.let { size(it.bytes) } ?: stringResource(R.string.settings_history_projected_off)) },
            )
        }
        Column(Modifier.settingsTarget(target, SettingsTarget.RETENTION)) {
            SettingsSection(stringResource(R.string.settings_history_retention))
            Text(stringResource(R.string.settings_history_retention_desc), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
            // Picking an option only changes the draft; nothing is stored until Apply.
            SettingsChoices(
                HistoryRetention.entries, settings.historyRetention,
                { stringResource(retentionNames[it.ordinal].first) }, { stringResource(retentionNames[it.ordinal].second) },
            ) { viewModel.choose(it) }
            if (settings.historyRetention == HistoryRetention.CUSTOM) {
                // Edits keep only digits and at most seven of them, so "12a34" becomes 1234 and no
                // value reaches ten million; an edit with no digits left is ignored and the field
                // shows the previous number again.
                OutlinedTextField(
                    "${settings.historyRetentionCustomRows}",
                    { text -> text.filter(Char::isDigit).take(7).toIntOrNull()?.let { viewModel.choose(HistoryRetention.CUSTOM, it) } },
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    label = { Text(stringResource(R.string.settings_history_retention_custom_value)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
            }
            // Enabled only while the draft's retention or row count differs from the stored one.
            Button(onClick = { viewModel.apply() }, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), enabled = state.changed) {
                Text(stringResource(R.string.settings_history_apply))
            }
        }
        Column(Modifier.settingsTarget(target, SettingsTarget.AUTO_COMPACT)) {
            SettingsSection(stringResource(R.string.settings_auto_compact))
            Text(stringResource(R.string.settings_auto_compact_desc), Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
            // A choice of 0 is labelled as off and any other value as megabytes; changes here are
            // stored at once, without the Apply step.
            SettingsChoices(
                AUTO_COMPACT_MB_CHOICES, settings.autoCompactMb,
                { if (it == 0) stringResource(R.string.settings_auto_compact_off) else stringResource(R.string.settings_auto_compact_mb, it) },
            ) { viewModel.setAutoCompact(it) }
        }
        // Disabled while the pruner reports a compaction running, so no second run starts from
        // here; the outcome appears as a snackbar.
        SettingsNavigationRow(
            stringResource(if (state.compacting) R.string.settings_compact_database_running else R.string.settings_compact_database),
            summary = stringResource(if (state.compacting) R.string.settings_compact_database_running_desc else R.string.settings_compact_database_desc),
            modifier = Modifier.settingsTarget(target, SettingsTarget.COMPACT_DATABASE),
            enabled = !state.compacting,
        ) { viewModel.compact() }
    }
}
