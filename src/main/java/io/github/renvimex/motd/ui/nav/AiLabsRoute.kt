/*
 * Serializable navigation route that takes an optional SettingsTarget, which is null when left
 * out.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class AiLabsRoute(val target: SettingsTarget? = null)
