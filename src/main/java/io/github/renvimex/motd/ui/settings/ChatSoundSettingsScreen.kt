/*
 * Provides the chat-sound list screen and a per-cue editor, both backed by the same
 * ChatSoundSettingsViewModel state. The list shows a master switch, one row per cue naming its
 * current sound, and a volume slider. The editor picks an audio document through the system
 * picker, keeps a persistable read grant on it and stores its URI, or clears it back to the
 * built-in sound. It can also play a preview. Both screens stop playing previews when their
 * lifecycle reaches ON_STOP.
 */
package io.github.renvimex.motd.ui.settings

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AudioFile
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Restore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.data.prefs.ChatSoundConfig
import io.github.renvimex.motd.ui.nav.ChatSoundCue

@Composable
fun ChatSoundSettingsScreen(
    onBack: () -> Unit,
    onEditCue: (ChatSoundCue) -> Unit,
    viewModel: ChatSoundSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Playing previews stop when this screen stops, as in the cue editor.
    StopPreviewsOnLeave(viewModel::stopPreviews)
    SettingsScaffold(stringResource(R.string.settings_chat_sounds), onBack) {
        // The master switch also enables or disables every cue row below it.
        SettingsSwitchRow(stringResource(R.string.settings_chat_sounds), stringResource(R.string.settings_chat_sounds_desc), state.enabled, onCheckedChange = viewModel::setEnabled)
        // One row per ChatSoundCue entry, in declaration order.
        ChatSoundCue.entries.forEach { cue ->
            SettingsNavigationRow(stringResource(cueName(cue)), Icons.Filled.AudioFile, soundName(state.config, cue), enabled = state.enabled) { onEditCue(cue) }
        }
        // Volume is kept as a percentage in 0..100.
        PercentSlider(R.string.settings_chat_sound_volume, state.config.volumePercent, 0..100, viewModel::setVolume)
    }
}

/** One cue: its sound file or the built-in sound, with a preview. */
@Composable
fun ChatSoundCueEditorScreen(
    cue: ChatSoundCue,
    onBack: () -> Unit,
    viewModel: ChatSoundSettingsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val resolver = LocalContext.current.contentResolver
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        // Keeps read access to the document across restarts. If the grant fails, the error is
        // ignored and the URI is still stored.
        runCatching { resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }
        viewModel.setSound(cue, uri.toString())
    }
    StopPreviewsOnLeave(viewModel::stopPreviews)
    SettingsScaffold(stringResource(cueName(cue)), onBack) {
        SettingsNavigationRow(stringResource(R.string.settings_chat_sound_choose), Icons.Filled.AudioFile, soundName(state.config, cue)) {
            // Filters the picker to audio MIME types.
            pick.launch(arrayOf("audio/*"))
        }
        // Storing null selects the built-in sound.
        SettingsNavigationRow(stringResource(R.string.settings_chat_sound_use_builtin), Icons.Filled.Restore) { viewModel.setSound(cue, null) }
        SettingsNavigationRow(stringResource(R.string.settings_chat_sound_preview), Icons.Filled.PlayArrow) { viewModel.preview(cue) }
    }
}

/**
 * SEND gets the send name, and any other cue gets the receive name.
 */
private fun cueName(cue: ChatSoundCue) = if (cue == ChatSoundCue.SEND) R.string.settings_chat_sound_send else R.string.settings_chat_sound_receive

@Composable
private fun soundName(config: ChatSoundConfig, cue: ChatSoundCue): String =
    (if (cue == ChatSoundCue.SEND) config.sendSoundUri else config.receiveSoundUri)?.let { Uri.parse(it).lastPathSegment?.substringAfterLast('/') }
        ?: stringResource(R.string.settings_chat_sound_builtin)

/** Stops a playing preview when the screen stops or leaves. */
@Composable
private fun StopPreviewsOnLeave(onStop: () -> Unit) {
    val owner = LocalLifecycleOwner.current
    // Holds the newest callback, so the observer always calls the current one without being
    // re-registered on recomposition.
    val latest = rememberUpdatedState(onStop)
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer.
    DisposableEffect(owner) {
        // Only ON_STOP triggers the callback, and other lifecycle events are ignored.
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_STOP) latest.value() }
        owner.lifecycle.addObserver(observer)
        // The effect's dispose result is given the owner, the observer and the callback holder.
        StopChatSoundPreviewsOnLeaveDisposable(owner, observer, latest)
    }
}
