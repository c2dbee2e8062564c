/*
 * Serializable navigation route to security settings; target is optional and defaults to null.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class SecuritySettingsRoute(val target: SettingsTarget? = null)
