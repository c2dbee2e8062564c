/*
 * Serializable navigation route that takes an optional SettingsTarget, which is null when none is
 * given.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class AboutRoute(val target: SettingsTarget? = null)
