/*
 * Holds an optional Lottie composition and a progress function, and exposes a caption flag that
 * reads Compose state on each access.
 */
package io.github.renvimex.motd.ui.components

import androidx.compose.runtime.State
import com.airbnb.lottie.LottieComposition

internal class GhostRowsPlayback(
  val composition: LottieComposition?,
  val progress: () -> Float,
  private val captionCue: State<Boolean>,
) {
  val captionDue: Boolean
    get() = captionCue.value
}
