/*
 * Serializable avatar setting holding a mode and an optional url, which input may omit.
 */
package io.github.renvimex.motd.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class PortableSelfAvatarSetting(
    val mode: PortableSelfAvatarMode,
    val url: String? = null,
)
