/*
 * Holds composable lambdas for the chat settings screen: save and cancel labels typed for a
 * RowScope receiver, a title and a hint for the auto-away message, and a preview that draws
 * ChatSettingsContent with sample data. Because they are vals on an object, each lambda is built
 * once and every caller shares that same instance.
 */
package io.github.renvimex.motd.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.renvimex.motd.R
import io.github.renvimex.motd.audio.VoiceConfig
import io.github.renvimex.motd.avatar.AvatarConfig
import io.github.renvimex.motd.data.prefs.ContentPreviewConfig
import io.github.renvimex.motd.data.prefs.ReplyConfig
import io.github.renvimex.motd.data.prefs.Settings
import kotlin.collections.setOf

internal object ChatSettingsScreenSingletons {
    /**
     * Resolves the save label from string resources at composition time, so the text follows the
     * current locale.
     */
    val saveLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_save)) }

    val cancelLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.action_cancel)) }

    /**
     * Takes no receiver, so it fits slots typed () -> Unit rather than RowScope button content.
     */
    val autoAwayTitleLambda: @Composable () -> Unit = { Text(stringResource(R.string.settings_auto_away_message_title)) }

    val autoAwayHintLambda: @Composable () -> Unit = { Text(stringResource(R.string.settings_auto_away_message_hint)) }

    /**
     * Passes one ignored and two blocked users so those sections have entries to show. The other
     * configs use their defaults, and every callback does nothing, so interacting with the preview
     * changes no state.
     */
    val previewLambda: @Composable () -> Unit = {
        ChatSettingsContent(
            settings =
                Settings(
                    ignoredUsers = setOf("alice"),
                    blockedUsers = setOf("bob", "carol"),
                ),
            replyConfig = ReplyConfig(),
            contentPreviewConfig = ContentPreviewConfig(),
            voiceConfig = VoiceConfig(),
            avatarConfig = AvatarConfig(),
            onBack = {},
            onOpenTheme = {},
            onOpenCompression = {},
            onOpenVoiceRecording = {},
            onPresenceModeChange = {},
            onToggleReadReceipts = {},
            onToggleReadMarkers = {},
            onTypingIdleTimeoutChange = {},
            onAutoAwayMessageChange = {},
            onFoolsModeChange = {},
            onToggleReply = {},
            onTogglePreviewImage = {},
            onTogglePreviewAudio = {},
            onTogglePreviewVideo = {},
            onTogglePreviewUrl = {},
            onRemoteAvatarsChange = {},
            onToggleUseSystemPhotoPicker = {},
            onToggleCompressImages = {},
            onToggleRecordVideoAudio = {},
            onToggleVoiceNotes = {},
            onVoiceRecordingQualityChange = {},
            onToggleVoiceReplyUploadEncoding = {},
            onOpenEmojiShortcuts = {},
        )
    }
}
