/*
 * Serializable navigation route that opens the editor for one chat sound cue.
 */
package io.github.renvimex.motd.ui.nav

import kotlinx.serialization.Serializable

@Serializable
data class ChatSoundCueEditorRoute(val cue: ChatSoundCue)
