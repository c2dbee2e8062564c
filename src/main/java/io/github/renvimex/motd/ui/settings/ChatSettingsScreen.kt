/*
 * Shows the chat behaviour settings. A stateful entry collects the general settings, reply
 * settings and content preview settings from the view model, plus its audio cache events. It
 * passes the values to a stateless content composable and maps each callback to a transform on the
 * matching store. The content renders rows and reports every change only through those callbacks.
 * The auto-away message is edited as a local draft in a dialog and stored only on save.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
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
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.renvimex.motd.R
import io.github.renvimex.motd.audio.VoiceConfig
import io.github.renvimex.motd.avatar.AvatarConfig
import io.github.renvimex.motd.data.prefs.AUTO_AWAY_MINUTE_CHOICES
import io.github.renvimex.motd.data.prefs.ContentPreviewConfig
import io.github.renvimex.motd.data.prefs.FoolsMode
import io.github.renvimex.motd.data.prefs.PresenceMode
import io.github.renvimex.motd.data.prefs.ReplyConfig
import io.github.renvimex.motd.data.prefs.Settings
import io.github.renvimex.motd.ui.nav.SettingsTarget

/**
 * Wires the view model to ChatSettingsContent; callbacks it does not pass keep their no-op
 * defaults, so their rows do nothing here.
 */
@Composable
fun ChatSettingsScreen(
    target: SettingsTarget?,
    onBack: () -> Unit,
    onOpenTheme: () -> Unit,
    viewModel: ChatSettingsViewModel = hiltViewModel(),
) {
    // Each stream is collected separately, so a change in any one of them recomposes the content.
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val reply by viewModel.replyConfig.collectAsStateWithLifecycle()
    val previews by viewModel.contentPreviewConfig.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    // Resources are captured during composition because stringResource cannot be called inside the
    // effect's coroutine.
    val resources = LocalContext.current.resources
    // Keyed on the view model so collection starts once; any event other than CLEARED shows the
    // failure text.
    LaunchedEffect(viewModel) {
        viewModel.audioCacheEvents.collect {
            snackbar.showSnackbar(resources.getString(if (it == AudioCacheClearEvent.CLEARED) R.string.settings_audio_cache_cleared else R.string.settings_audio_cache_clear_failed))
        }
    }
    // Each change is sent as a transform of the current stored settings.
    val update = viewModel::updateSettings
    // Toggles compute the new value from the settings handed to the transform, not from the values
    // this screen last drew.
    ChatSettingsContent(
        settings = settings,
        replyConfig = reply,
        contentPreviewConfig = previews,
        voiceConfig = VoiceConfig(),
        avatarConfig = AvatarConfig(),
        onBack = onBack,
        onOpenTheme = onOpenTheme,
        onPresenceModeChange = { v -> update { it.copy(presenceMode = v) } },
        onAutoAwayMessageChange = { v -> update { it.copy(autoAwayMessage = v) } },
        onFoolsModeChange = { v -> update { it.copy(foolsMode = v) } },
        onToggleReply = { viewModel.updateReply { it.copy(includeReplyPrefix = !it.includeReplyPrefix) } },
        onTogglePreviewImage = { viewModel.updatePreviews { it.copy(enableImagePreviews = !it.enableImagePreviews) } },
        onTogglePreviewUrl = { viewModel.updatePreviews { it.copy(enableLinkPreviews = !it.enableLinkPreviews) } },
        onToggleShowRedacted = { update { it.copy(showRedactedMessages = !it.showRedactedMessages) } },
        onToggleComposerEmoji = { update { it.copy(showComposerEmoji = !it.showComposerEmoji) } },
        onToggleComposerFormatting = { update { it.copy(showComposerFormattingTools = !it.showComposerFormattingTools) } },
        onToggleAutoAway = { update { it.copy(autoAwayEnabled = !it.autoAwayEnabled) } },
        onAutoAwayMinutesChange = { v -> update { it.copy(autoAwayMinutes = v) } },
        onClearAudioCache = viewModel::clearAudioCache,
        target = target,
        snackbar = snackbar,
    )
}

/**
 * The chat behaviour settings. Callbacks whose settings have no store yet (read receipts and markers, typing,
 * audio and video previews, remote avatars, photo picker, compression, voice) show no row.
 */
@Composable
fun ChatSettingsContent(
    settings: Settings,
    replyConfig: ReplyConfig,
    contentPreviewConfig: ContentPreviewConfig,
    voiceConfig: VoiceConfig,
    avatarConfig: AvatarConfig,
    onBack: () -> Unit,
    onOpenTheme: () -> Unit,
    onPresenceModeChange: (PresenceMode) -> Unit,
    onAutoAwayMessageChange: (String) -> Unit,
    onFoolsModeChange: (FoolsMode) -> Unit,
    onToggleReply: () -> Unit,
    onTogglePreviewImage: () -> Unit,
    onTogglePreviewUrl: () -> Unit,
    onOpenCompression: () -> Unit = {},
    onOpenVoiceRecording: () -> Unit = {},
    onToggleReadReceipts: () -> Unit = {},
    onToggleReadMarkers: () -> Unit = {},
    onTypingIdleTimeoutChange: (Long) -> Unit = {},
    onTogglePreviewAudio: () -> Unit = {},
    onTogglePreviewVideo: () -> Unit = {},
    onRemoteAvatarsChange: (Boolean) -> Unit = {},
    onToggleUseSystemPhotoPicker: () -> Unit = {},
    onToggleCompressImages: () -> Unit = {},
    onToggleRecordVideoAudio: () -> Unit = {},
    onToggleVoiceNotes: () -> Unit = {},
    onVoiceRecordingQualityChange: (Int) -> Unit = {},
    onToggleVoiceReplyUploadEncoding: () -> Unit = {},
    onOpenEmojiShortcuts: () -> Unit = {},
    onToggleShowRedacted: () -> Unit = {},
    onToggleComposerEmoji: () -> Unit = {},
    onToggleComposerFormatting: () -> Unit = {},
    onToggleAutoAway: () -> Unit = {},
    onAutoAwayMinutesChange: (Int) -> Unit = {},
    onClearAudioCache: () -> Unit = {},
    target: SettingsTarget? = null,
    snackbar: SnackbarHostState = remember { SnackbarHostState() },
) {
    // Saveable, so an open message dialog reopens after a configuration change.
    var editingAway by rememberSaveable { mutableStateOf(false) }
    SettingsScaffold(stringResource(R.string.settings_chat), onBack, snackbar) {
        SettingsSection(stringResource(R.string.settings_conversation_section))
        SettingsNavigationRow(stringResource(R.string.settings_theme), summary = stringResource(R.string.settings_appearance_summary), onClick = onOpenTheme)
        SettingsSection(stringResource(R.string.settings_presence_title), Modifier.settingsTarget(target, SettingsTarget.PRESENCE))
        // The three presence modes in a fixed order; labels come from presenceNames, whose
        // getValue throws for a mode missing from that map.
        SettingsChoices(
            listOf(PresenceMode.ALL, PresenceMode.SMART, PresenceMode.HIDDEN), settings.presenceMode,
            { stringResource(presenceNames.getValue(it).first) }, { stringResource(presenceNames.getValue(it).second) },
            onSelect = onPresenceModeChange,
        )
        SettingsSwitchRow(
            stringResource(R.string.settings_show_redacted_messages), stringResource(R.string.settings_show_redacted_messages_desc),
            settings.showRedactedMessages,
        ) { onToggleShowRedacted() }
        // Read from the reply settings rather than the general settings, and changed through
        // updateReply.
        SettingsSwitchRow(
            stringResource(R.string.settings_reply_prefix), stringResource(R.string.settings_reply_prefix_desc),
            replyConfig.includeReplyPrefix, Modifier.settingsTarget(target, SettingsTarget.REPLIES),
        ) { onToggleReply() }
        SettingsSection(stringResource(R.string.settings_fools_mode), Modifier.settingsTarget(target, SettingsTarget.FOOLS))
        // Only these two fools modes are offered, collapse first.
        SettingsChoices(
            listOf(FoolsMode.COLLAPSE, FoolsMode.HIDE), settings.foolsMode,
            { stringResource(if (it == FoolsMode.HIDE) R.string.settings_fools_hide else R.string.settings_fools_collapse) },
            { stringResource(if (it == FoolsMode.HIDE) R.string.settings_fools_hide_desc else R.string.settings_fools_collapse_desc) },
            onSelect = onFoolsModeChange,
        )
        SettingsSection(stringResource(R.string.settings_media_previews_section), Modifier.settingsTarget(target, SettingsTarget.MEDIA_PREVIEWS))
        // Link and image preview switches read the content preview settings, not the general
        // settings.
        SettingsSwitchRow(
            stringResource(R.string.settings_show_link_previews), stringResource(R.string.settings_show_link_previews_desc),
            contentPreviewConfig.enableLinkPreviews,
        ) { onTogglePreviewUrl() }
        SettingsSwitchRow(
            stringResource(R.string.settings_show_images), stringResource(R.string.settings_show_images_desc),
            contentPreviewConfig.enableImagePreviews,
        ) { onTogglePreviewImage() }
        SettingsSection(stringResource(R.string.settings_composer_section), Modifier.settingsTarget(target, SettingsTarget.COMPOSER))
        SettingsSwitchRow(
            stringResource(R.string.settings_composer_emoji), stringResource(R.string.settings_composer_emoji_desc), settings.showComposerEmoji,
        ) { onToggleComposerEmoji() }
        SettingsSwitchRow(
            stringResource(R.string.settings_composer_formatting_tools), stringResource(R.string.settings_composer_formatting_tools_desc),
            settings.showComposerFormattingTools,
        ) { onToggleComposerFormatting() }
        // With auto-away off, the delay choices and the message row stay visible but disabled, and
        // keep their stored values.
        Column(Modifier.settingsTarget(target, SettingsTarget.AUTO_AWAY)) {
            SettingsSection(stringResource(R.string.settings_auto_away_section))
            SettingsSwitchRow(stringResource(R.string.settings_auto_away), stringResource(R.string.settings_auto_away_desc), settings.autoAwayEnabled) { onToggleAutoAway() }
            SettingsSection(stringResource(R.string.settings_auto_away_delay))
            // Each choice is labelled with its pluralised count, for example 5 picks the form for
            // 5 minutes.
            SettingsChoices(
                AUTO_AWAY_MINUTE_CHOICES, settings.autoAwayMinutes, { pluralStringResource(R.plurals.settings_auto_away_minutes, it, it) },
                enabled = settings.autoAwayEnabled, onSelect = onAutoAwayMinutesChange,
            )
            // A blank message gives a null summary, so the row shows only its title.
            SettingsNavigationRow(
                stringResource(R.string.settings_auto_away_message_title),
                summary = settings.autoAwayMessage.ifBlank { null },
                enabled = settings.autoAwayEnabled,
            ) { editingAway = true }
        }
        // Clearing reports back through the view model's audio cache events, shown as a snackbar
        // by the entry composable.
        SettingsNavigationRow(
            stringResource(R.string.settings_clear_audio_cache),
            summary = stringResource(R.string.settings_clear_audio_cache_desc),
            modifier = Modifier.settingsTarget(target, SettingsTarget.AUDIO_CACHE),
            onClick = onClearAudioCache,
        )
    }
    // The dialog is composed outside the scaffold content, over the whole screen.
    if (editingAway) {
        // The draft starts from the stored message when the dialog opens; cancelling discards it,
        // and saving stores it trimmed, so "  brb " becomes "brb" and a spaces-only draft stores
        // "".
        var message by rememberSaveable { mutableStateOf(settings.autoAwayMessage) }
        AlertDialog(
            onDismissRequest = { editingAway = false },
            title = ChatSettingsScreenSingletons.autoAwayTitleLambda,
            text = { OutlinedTextField(message, { message = it }, label = ChatSettingsScreenSingletons.autoAwayHintLambda, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { onAutoAwayMessageChange(message.trim()); editingAway = false }, content = ChatSettingsScreenSingletons.saveLambda)
            },
            dismissButton = { TextButton(onClick = { editingAway = false }, content = ChatSettingsScreenSingletons.cancelLambda) },
        )
    }
}

/**
 * Title and description resources for each presence mode, looked up in the presence choices above.
 */
private val presenceNames = mapOf(
    PresenceMode.ALL to (R.string.settings_presence_all to R.string.settings_presence_all_desc),
    PresenceMode.SMART to (R.string.settings_presence_smart to R.string.settings_presence_smart_desc),
    PresenceMode.HIDDEN to (R.string.settings_presence_hidden to R.string.settings_presence_hidden_desc),
)
