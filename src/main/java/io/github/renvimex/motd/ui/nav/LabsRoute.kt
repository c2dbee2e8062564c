/*
 * Serializable route data with an optional SettingsTarget that is null when omitted.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class LabsRoute(val target: SettingsTarget? = null)
