/*
 * Gathers the settings, appearance, avatar and content-preview values for the main screen. Every
 * field has a default, so an instance can be built before any data arrives.
 */
package io.github.renvimex.motd

import io.github.renvimex.motd.avatar.AvatarConfig
import io.github.renvimex.motd.avatar.AvatarRecord
import io.github.renvimex.motd.data.prefs.AppearanceConfig
import io.github.renvimex.motd.data.prefs.ContentPreviewConfig
import io.github.renvimex.motd.data.prefs.Settings

internal data class MainActivityUiState(
    val settings: Settings = Settings(),
    val appearance: AppearanceConfig = AppearanceConfig(),
    val avatarConfig: AvatarConfig = AvatarConfig(),
    val avatarRecords: List<AvatarRecord> = emptyList(),
    val contentPreviews: ContentPreviewConfig = ContentPreviewConfig(
        enableImagePreviews = false,
        enableLinkPreviews = false,
        enableGifPreviews = false,
        allowTrackingProbe = false,
    ),
)
