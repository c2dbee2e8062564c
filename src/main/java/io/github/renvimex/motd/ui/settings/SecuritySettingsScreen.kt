/*
 * Shows four switches for link and media previews, backed by SecuritySettingsViewModel.previews.
 * Each switch writes through updatePreviews with a copy that changes only its own field. The
 * tracking-probe row is tagged as the TRACKING_PROBE settings target so that a given target can
 * point at it.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.ui.nav.SettingsTarget

/** What the app fetches from the links and media that others send. */
@Composable
fun SecuritySettingsScreen(
    target: SettingsTarget?,
    onBack: () -> Unit,
    viewModel: SecuritySettingsViewModel = hiltViewModel(),
) {
    val previews by viewModel.previews.collectAsStateWithLifecycle()
    SettingsScaffold(stringResource(R.string.settings_security), onBack) {
        SettingsSection(stringResource(R.string.settings_media_previews_section))
        // Only this row takes the settingsTarget modifier.
        SettingsSwitchRow(
            stringResource(R.string.settings_tracking_probe), stringResource(R.string.settings_tracking_probe_desc), previews.allowTrackingProbe,
            Modifier.settingsTarget(target, SettingsTarget.TRACKING_PROBE),
        ) { on -> viewModel.updatePreviews { it.copy(allowTrackingProbe = on) } }
        // The other switches carry no target modifier, so no target points at them.
        SettingsSwitchRow(stringResource(R.string.settings_show_link_previews), stringResource(R.string.settings_show_link_previews_desc), previews.enableLinkPreviews) { on ->
            viewModel.updatePreviews { it.copy(enableLinkPreviews = on) }
        }
        SettingsSwitchRow(stringResource(R.string.settings_show_images), stringResource(R.string.settings_show_images_desc), previews.enableImagePreviews) { on ->
            viewModel.updatePreviews { it.copy(enableImagePreviews = on) }
        }
        SettingsSwitchRow(stringResource(R.string.settings_show_gifs), stringResource(R.string.settings_show_gifs_desc), previews.enableGifPreviews) { on ->
            viewModel.updatePreviews { it.copy(enableGifPreviews = on) }
        }
    }
}
