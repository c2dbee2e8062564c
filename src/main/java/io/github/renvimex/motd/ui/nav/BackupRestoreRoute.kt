/*
 * Serializable route data; target is optional and defaults to null when not given.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class BackupRestoreRoute(
    val target: SettingsTarget? = null,
)
