/*
 * Serializable navigation route for chat sound settings that carries no arguments.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data object ChatSoundSettingsRoute
