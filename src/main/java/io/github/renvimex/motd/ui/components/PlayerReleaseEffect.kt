/*
 * A disposal result that detaches the error listener from the ExoPlayer and then releases the
 * player, in that order.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerReleaseEffect(
  private val player: ExoPlayer,
  private val listener: PlaybackErrorListener,
) : DisposableEffectResult {
  override fun dispose() {
    player.removeListener(listener)
    player.release()
  }
}
