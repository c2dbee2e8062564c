/*
 * Chat sound settings UI state, disabled with a default config unless given.
 */
package io.github.renvimex.motd.ui.settings

import io.github.renvimex.motd.data.prefs.ChatSoundConfig

data class ChatSoundSettingsUiState(
    val enabled: Boolean = false,
    val config: ChatSoundConfig = ChatSoundConfig(),
)
