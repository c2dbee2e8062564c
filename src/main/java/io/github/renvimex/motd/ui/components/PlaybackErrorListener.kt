/*
 * A Media3 player listener that sets a Compose boolean to true on any player error. Nothing here
 * sets it back to false.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class PlaybackErrorListener(
  private val playbackFailed: MutableState<Boolean>,
) : Player.Listener {
  override fun onPlayerError(error: PlaybackException) {
    playbackFailed.value = true
  }
}
