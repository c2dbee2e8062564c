/*
 * Serializable backup record pairing a network export id with its avatar setting.
 */
package io.github.renvimex.motd.data.backup

import kotlinx.serialization.Serializable

@Serializable
data class PortableSelfAvatar(
    val networkExportId: String,
    val setting: PortableSelfAvatarSetting,
)
