/*
 * Serializable route to chat settings; the target is null when omitted.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ChatSettingsRoute(
    val target: SettingsTarget? = null,
)
