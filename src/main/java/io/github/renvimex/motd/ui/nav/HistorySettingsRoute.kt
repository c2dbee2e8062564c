/*
 * Serializable route with an optional SettingsTarget, null by default; SettingsTarget must itself
 * be serializable.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable data class HistorySettingsRoute(val target: SettingsTarget? = null)
